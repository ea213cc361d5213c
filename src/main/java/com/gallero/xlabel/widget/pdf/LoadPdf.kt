/*
 * Loads the PDF on the calling dispatcher. Only when loading succeeds does it record the path and,
 * on the main thread, install a fresh pager adapter and notify the page listener.
 */
package com.gallero.xlabel.widget.pdf

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfView.loadPdf(file: String) {
    if (pdfRender.load(file)) {
        pdfFile = file
        withContext(Dispatchers.Main) {
            adapter = PdfPagerAdapter(this@loadPdf)
            viewPager.adapter = adapter
            pageListener?.onSetupView(this@loadPdf)
        }
    }
}
