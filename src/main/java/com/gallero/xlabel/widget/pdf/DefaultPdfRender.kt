/*
 * Wraps the platform PdfRenderer to open a PDF file and draw its pages into white-filled bitmaps,
 * optionally binarized or dithered afterwards. load must succeed before pages can be read; until
 * then the page count is 0, page bitmaps are null and page sizes are 0x0. close releases the
 * renderer and returns to that empty state.
 */
package com.gallero.xlabel.widget.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.Log
import android.util.Size

import com.gallero.xlabel.util.ImgUtil
import com.gallero.xlabel.widget.pdf.PdfView.RenderMode

import java.io.File
import java.io.IOException

import kotlin.math.min

class DefaultPdfRender(val pdfView: PdfView) : PdfRender {
    private var render: PdfRenderer? = null
    private val TAG = DefaultPdfRender::class.java.name

    /**
     * Returns false on IOException, and render keeps any earlier renderer; else the earlier one is
     * closed.
     */
    override fun load(file: String) = try {
        val descriptor = ParcelFileDescriptor.open(File(file), ParcelFileDescriptor.MODE_READ_ONLY)
        // If the renderer cannot be built, the descriptor is closed here; the earlier renderer is
        // replaced only after the new one opens.
        val loaded = try { PdfRenderer(descriptor) } catch (e: IOException) { descriptor.close(); throw e }
        render?.close()
        render = loaded
        true
    } catch (e: IOException) {
        false
    }

    override fun getPageCount(): Int {
        return render?.pageCount ?: 0
    }

    override fun getPageWithSize(index: Int, dstWidth: Int, dstHeight: Int, matrix: Matrix?): Bitmap? {
        val page = render?.openPage(index)
        var bitmap: Bitmap? = null
        if (page != null) {
            Log.i(TAG, "page $index size = ${page.width} x ${page.height}")
            // A zero dimension falls back to the page's own size for that axis.
            val ww = if (dstWidth == 0) page.width else dstWidth
            val hh = if (dstHeight == 0) page.height else dstHeight
            // Prefilled with white, so areas the page does not paint stay white.
            bitmap = Bitmap.createBitmap(IntArray(ww * hh) { Color.WHITE }, ww, hh, Bitmap.Config.ARGB_8888)
            val mat = matrix ?: Matrix()
            // A caller's matrix is used as given; otherwise the page is fitted by its smaller
            // ratio, e.g. a 612x792 page into 300x300 scales by 0.379 to about 232x300, placed at
            // the top left.
            if (mat != matrix) {
                val scale = min(ww.toFloat() / page.width, hh.toFloat() / page.height)
                mat.postScale(scale, scale)
            }
            page.render(bitmap, null, mat, PdfRenderer.Page.RENDER_MODE_FOR_PRINT)
            page.close()
        }
        return bitmap
    }

    override fun getPageWithSizeAndMode(index: Int, dstWidth: Int, dstHeight: Int, matrix: Matrix?, mode: RenderMode): Bitmap? {
        return when (mode) {
            RenderMode.None -> getPageWithSize(index, dstWidth, dstHeight, matrix)
            RenderMode.Binarization -> getPageWithSize(index, dstWidth, dstHeight, matrix)?.run { ImgUtil().bitmap2Binary(this) }
            RenderMode.Dithering -> getPageWithSize(index, dstWidth, dstHeight, matrix)?.run { ImgUtil().bitmap2Dithering(this, 128) }
        }
    }

    override fun getPageSize(index: Int): Size {
        val page = render?.openPage(index)
        val size: Size = if (page != null) {
            // The page is closed right after reading its size, since the renderer keeps only one
            // page open at a time.
            Size(page.width, page.height).apply { page.close() }
        } else {
            Size(0, 0)
        }
        return size
    }

    override fun close() {
        render?.close()
        render = null
    }
}
