/*
 * Stand-in for the app maker's base library (com.library.base), which is not served: shows one
 * LoadingDialog over the activity in front.
 */
package com.library.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.library.base.dialog.LoadingDialog;

public class LoadingUtil {
    private static Activity current;
    private static LoadingDialog dialog;

    /** Follows the activity in front; the application calls it once. */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { current = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { current = a; }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                if (dialog != null && dialog.getOwnerActivity() == a) {
                    dialog.dismiss();
                    dialog = null;
                }
                if (current == a) current = null;
            }
        });
    }

    public static void show() {
        if (current == null || current.isFinishing()) return;
        if (dialog != null && dialog.getOwnerActivity() != current) hidden();
        if (dialog == null) {
            dialog = new LoadingDialog(current);
            dialog.setOwnerActivity(current);
        }
        dialog.show();
    }

    public static void hidden() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
