/*
 * Renders one page at the view's current size and render mode and caches it, then refreshes the
 * pager on the main thread. A page of -1 selects the pager's current item.
 */
package com.gallero.xlabel.widget.pdf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfView.renderPreviewBitmap(page: Int) {
    val index = when (page) {
        -1 -> {
            viewPager.currentItem
        }
        else -> {
            page
        }
    }

    pdfRender.getPageWithSizeAndMode(index, width, height, null, renderMode)?.let { bitmap ->
        cachePage(page, bitmap)
        withContext(Dispatchers.Main) {
            adapter?.notifyDataSetChanged()
        }
    }
}
