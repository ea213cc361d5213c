/*
 * Contract for printing one template page. The presenter takes the template and print settings
 * with the TemplatePageView to print, then tells the view of success or of a failure with a
 * numeric code and a message.
 */
package com.gallero.xlabel.worker.template;

import android.content.Context;

import com.gallero.xlabel.bean.PrintConfigBean;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.widget.TemplatePageView;

public interface TemplatePrintV2P {
    interface IView {
        void printSuccess();

        /** code 1: no printer connected or it does not answer; 2: sending failed. */
        void printFailure(int code, String message);
    }

    abstract class Presenter extends XlabelPresenter<IView> {
        public abstract void print(Context ctx, TemplateConfigBean templateConfig, PrintConfigBean printConfig, TemplatePageView templatePage);
    }
}
