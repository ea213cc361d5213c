/*
 * Stand-in for the app maker's base library (com.library.base), which is not served: a dialog
 * with a spinning progress bar that the user cannot cancel.
 */
package com.library.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }
}
