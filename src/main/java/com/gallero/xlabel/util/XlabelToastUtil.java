/*
 * Shows a short toast through the application context, from either a string resource id or a ready
 * text.
 */
package com.gallero.xlabel.util;

import android.widget.Toast;

import com.gallero.xlabel.config.XlabelApplication;

public class XlabelToastUtil {
    public static void show(int resId) {
        show(XlabelApplication.getInstance().getString(resId));
    }

    public static void show(String message) {
        Toast.makeText(XlabelApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
    }
}
