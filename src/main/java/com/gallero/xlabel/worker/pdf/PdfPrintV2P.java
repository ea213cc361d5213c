/*
 * Contract for printing a range of a PDF's pages. The presenter takes the template and print
 * settings, the PdfView holding the document, and a start and end page, then tells the view of
 * success or of a failure with a numeric code and a message.
 */
package com.gallero.xlabel.worker.pdf;

import android.content.Context;

import com.gallero.xlabel.bean.PrintConfigBean;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.widget.pdf.PdfView;

public interface PdfPrintV2P {
    interface IView {
        void printSuccess();

        /** code 1: no printer connected; 2: sending failed. */
        void printFailure(int code, String msg);
    }

    abstract class Presenter extends XlabelPresenter<IView> {
        /** Pages count from 0. */
        public abstract void print(Context ctx, TemplateConfigBean templateConfig, PrintConfigBean printConfig,
                                   PdfView pdfView, int startPage, int endPage);
    }
}
