/*
 * Wraps a PopupWindow made by the nested builder. setView and size collect the content view and
 * the dimensions, and create applies them. The wrapper then shows or dismisses that one window.
 */
package com.gallero.xlabel.widget;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/** A PopupWindow showing one view, made by its PopupWindowBuilder. */
public class CustomPopWindow {
    private final PopupWindow popupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    /**
     * Returns this, so showing can be chained straight after create.
     */
    public CustomPopWindow showAtLocation(View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
        return this;
    }

    public void dissmiss() {
        popupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final Context context;
        private View view;
        /**
         * Width and height stay 0 when size is never called.
         */
        private int width;
        private int height;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        public PopupWindowBuilder setView(View view) {
            this.view = view;
            return this;
        }

        /** Width and height in pixels, or ViewGroup.LayoutParams.MATCH_PARENT / WRAP_CONTENT. */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public CustomPopWindow create() {
            PopupWindow popupWindow = new PopupWindow(context);
            popupWindow.setContentView(view);
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            // The window gets no background of its own, so what shows is the content view's
            // drawing.
            popupWindow.setBackgroundDrawable(null);
            return new CustomPopWindow(popupWindow);
        }
    }
}
