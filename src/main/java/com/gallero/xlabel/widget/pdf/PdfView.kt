package com.gallero.xlabel.widget.pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import kotlinx.coroutines.*
import java.util.Collections

/** Draws the pages (from 0) of one PDF file; used from one thread at a time. */
interface PdfRender {
    fun load(file: String): Boolean
    fun getPageCount(): Int
    fun getPageWithSize(index: Int, dstWidth: Int, dstHeight: Int, matrix: Matrix?): Bitmap?
    fun getPageWithSizeAndMode(index: Int, dstWidth: Int, dstHeight: Int, matrix: Matrix?, mode: PdfView.RenderMode): Bitmap?
    fun getPageSize(index: Int): Size
    fun close()
}

/**
 * Shows the pages of a PDF file in a pager as renderMode draws them; pages for printing are drawn
 * at printSize (0: the page's own size). All drawing runs on one background thread.
 */
class PdfView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    enum class RenderMode { None, Binarization, Dithering }

    interface PageListener {
        fun onSetupView(pdfView: PdfView)
    }

    val viewPager = ViewPager(context).also { addView(it, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT) }
    var adapter: PdfPagerAdapter? = null
    var pdfRender: PdfRender = DefaultPdfRender(this)
    var pdfFile: String? = null
    var pageListener: PageListener? = null
    var printSize = Size(0, 0)
    var renderMode = RenderMode.None
        set(value) {
            field = value
            adapter?.run {
                pages.clear()
                notifyDataSetChanged()
            }
        }

    @OptIn(ExperimentalCoroutinesApi::class)
    private val renderThread = Dispatchers.IO.limitedParallelism(1)
    private val scope = CoroutineScope(SupervisorJob() + renderThread)

    internal fun launch(block: suspend PdfView.() -> Unit) = scope.launch { block() }

    fun load(file: String) {
        launch { loadPdf(file) }
    }

    fun cachePage(page: Int, bitmap: Bitmap) {
        adapter?.pages?.put(page, bitmap)
    }

    /** The page (-1: the one shown) for printing; not on the main thread. */
    fun getPrintBitmap(page: Int): Bitmap? = runBlocking(renderThread) {
        val index = if (page == -1) viewPager.currentItem else page
        pdfRender.getPageWithSizeAndMode(index, printSize.width, printSize.height, null, renderMode)
    }

    fun scrollToPage(page: Int, smoothScroll: Boolean) {
        viewPager.setCurrentItem(page, smoothScroll)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        launch { pdfRender.close() }
    }
}

/** The loaded file's pages, each drawn when first shown and kept (null while drawn). */
class PdfPagerAdapter(private val pdfView: PdfView) : PagerAdapter() {
    val pages: MutableMap<Int, Bitmap?> = Collections.synchronizedMap(HashMap())
    private val count = pdfView.pdfRender.getPageCount()

    override fun getCount() = count

    override fun isViewFromObject(view: View, obj: Any) = view === obj

    /** A change makes every page view anew. */
    override fun getItemPosition(obj: Any) = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val image = ImageView(container.context)
        val bitmap = pages[position]
        if (bitmap != null) {
            image.setImageBitmap(bitmap)
        } else if (!pages.containsKey(position)) {
            pages[position] = null
            pdfView.launch { renderPreviewBitmap(position) }
        }
        container.addView(image)
        return image
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
