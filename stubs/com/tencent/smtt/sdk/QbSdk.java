/*
 * Stand-in for the X5 web core (com.tencent.smtt), a browser engine that is not served: no core
 * is loaded, so the app's web pages use the system WebView; the callback is told so at once.
 */
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** true when the X5 core was loaded, false when the system WebView is used. */
        void onViewInitFinished(boolean isX5Core);
    }

    public static void initX5Environment(Context context, PreInitCallback callback) {
        callback.onCoreInitFinished();
        callback.onViewInitFinished(false);
    }
}
