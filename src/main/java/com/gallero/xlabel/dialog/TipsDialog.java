/*
 * Shared yes/no dialog: the constructor sets the question and one click listener on three views.
 * onClick dismisses the dialog, then picks the hook.
 */
package com.gallero.xlabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.gallero.xlabel.R;

/** A question on dialog_logout_tips: yes calls onPositive; no or a tap beside it, onNegative. */
abstract class TipsDialog extends Dialog implements View.OnClickListener {
    TipsDialog(Context context, int question) {
        super(context);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_logout_tips);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // A clear background and a full-screen window let rl_layout cover the screen, so a tap
        // beside the box reaches it.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(question);
        for (int id : new int[]{R.id.btn_positive, R.id.btn_negative, R.id.rl_layout}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        dismiss();
        // Only btn_positive leads to onPositive, while btn_negative and rl_layout both lead to
        // onNegative. Back closes the dialog without onClick, so neither hook runs.
        if (view.getId() == R.id.btn_positive) {
            onPositive();
        } else {
            onNegative();
        }
    }

    abstract void onPositive();

    abstract void onNegative();
}
