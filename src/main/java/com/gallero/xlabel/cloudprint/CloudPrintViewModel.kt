/*
 * Uploads a bitmap or a file as a multipart print job for the cloud device that XlabelPrintUtil
 * reports as connected, and reports the outcome through optional callbacks. printBitmap and
 * printFile build a Param on the IO dispatcher, and doRequest serializes it, signs it and posts
 * the data through api. A returnCode of "200" means success. The coroutines run in a private scope
 * that onCleared cancels.
 */
package com.gallero.xlabel.cloudprint

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import com.google.gson.Gson
import com.library.base.util.LogUtil
import com.gallero.xlabel.cloudprint.model.Param
import com.gallero.xlabel.cloudprint.model.Response
import com.gallero.xlabel.util.XlabelPrintUtil
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okio.BufferedSink
import okio.Okio

class CloudPrintViewModel: ViewModel() {

    companion object {
        fun getViewModel(activity: FragmentActivity): CloudPrintViewModel {

            // Each call assigns the given activity to host, so host holds the latest caller, weakly
            // because the view model outlives a destroyed activity.
            return ViewModelProvider(activity, ViewModelProvider.AndroidViewModelFactory(activity.application))
                .get(CloudPrintViewModel::class.java).apply { host = WeakReference(activity) }
        }
    }

    private val TAG = CloudPrintViewModel::class.simpleName

    /**
     * Built from Kuaidi100.retrofit on first access, so nothing is created until the first print
     * request.
     */
    val api: Kuaidi100Service by lazy {
        return@lazy Kuaidi100.retrofit.create(Kuaidi100Service::class.java)
    }

    var host: Any? = null

    /**
     * SupervisorJob keeps one failed print from cancelling other prints in flight. Main.immediate
     * is only the default here, since both print methods launch on Dispatchers.IO.
     */
    private val viewModelScope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCleared() {
        super.onCleared()
        // Cancelling here stops unfinished uploads, so their success or fail callbacks do not run
        // after the view model is cleared.
        viewModelScope.close()
    }


    /**
     * The same millisecond timestamp string goes into the sign and into t, so the two always agree
     * for one request.
     */
    private suspend fun doRequest(inputStream: InputStream, length: Long, fileName: String, param: Param): Response {
        val paramStr = Gson().toJson(param)
        val time = System.currentTimeMillis().toString()
        val sign = Kuaidi100.printSign(paramStr, time)

        // The body is backed by a single stream, and writeTo drains it to the end. A second write
        // would find the stream already consumed, and length must equal the bytes the stream
        // yields.
        val requestFile = object : RequestBody() {

            override fun contentType(): MediaType? {
                return MediaType.parse("multipart/form-data")
            }

            override fun contentLength(): Long {
                return length
            }

            override fun writeTo(sink: BufferedSink) {
                val source = Okio.source(inputStream)
                sink.writeAll(source)
            }
        }

        // The data goes under the form field "file" with fileName as the part's filename.
        val formData = MultipartBody.Part.createFormData("file", fileName, requestFile)

        // The first parameter of printAttachment keeps its default value
        return api.printAttachment(key = Kuaidi100.key, sign = sign, t = time, param = paramStr, part = formData)
    }

    /**
     * Example: copy = 2 with width and height null sets copyNum to "2" and leaves width and height
     * unset on the Param.
     */
    fun printBitmap(bitmap: Bitmap, copy: Int = 1, width: Int? = null, height: Int? = null, success: (() -> Unit)? = null, fail: ((msg: String?) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val cloudPrintDevice = XlabelPrintUtil.getInstance().connectedCloudDevice
            val reqParam = Param(siid = cloudPrintDevice)
            reqParam.copyNum = copy.toString()
            width?.let { reqParam.width = it.toString() }
            height?.let { reqParam.height = it.toString() }

            val baos = ByteArrayOutputStream().also {
                // JPEG at quality 100 is written fully into memory before anything is sent, so the
                // whole encoded image is held as a byte array.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            val buffer = baos.toByteArray()
            val bais = ByteArrayInputStream(buffer)

            // The bytes are already copied at this point, so recycling is safe for the upload. The
            // caller's bitmap can't be drawn after this call returns.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }

            // The length comes from the same bytes that bais reads, so contentLength matches what
            // writeTo sends.
            // A network or HTTP failure goes to fail as well. Callbacks always run on the main
            // thread, whether the print succeeds or fails.
            val response = try {
                doRequest(bais, baos.size().toLong(), "test.png", reqParam)
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { fail?.invoke(e.message) }
                return@launch
            }
            withContext(Dispatchers.Main) {

                LogUtil.d(TAG, "response : ${response}")
                // Only the exact string "200" counts as success. Any other code, including null,
                // passes response.message to fail.
                if (response.returnCode == "200") {
                    success?.invoke()
                } else {
                    fail?.invoke(response.message)
                }
            }
        }
    }

    fun printFile(file: File, copy: Int = 1, width: Int? = null, height: Int? = null, success: (() -> Unit)? = null, fail: ((msg: String?) -> Unit)? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            val cloudPrintDevice = XlabelPrintUtil.getInstance().connectedCloudDevice
            val reqParam = Param(siid = cloudPrintDevice)
            reqParam.copyNum = copy.toString()
            width?.let { reqParam.width = it.toString() }
            height?.let { reqParam.height = it.toString() }

            val response = try {
                // use closes the file stream once doRequest returns or throws, and file.length()
                // supplies the content length for the streamed body.
                file.inputStream().use { doRequest(it, file.length(), file.name, reqParam) }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) { fail?.invoke(e.message) }
                return@launch
            }
            withContext(Dispatchers.Main) {

                LogUtil.d(TAG, "response : ${response}")
                if (response.returnCode == "200") {
                    success?.invoke()
                } else {
                    fail?.invoke(response.message)
                }
            }
        }
    }

    /**
     * close cancels the Job held in the context. That Job is the parent of every coroutine
     * launched through this scope.
     */
    class CloseableCoroutineScope(context: CoroutineContext) : Closeable, CoroutineScope {
        override val coroutineContext: CoroutineContext = context

        override fun close() {
            coroutineContext.cancel()
        }
    }
}
