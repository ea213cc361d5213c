/*
 * Stand-in for the app maker's base library (com.library.base), which is not served: log calls
 * handed on to android.util.Log.
 */
package com.library.base.util;

import android.util.Log;

public class LogUtil {
    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
