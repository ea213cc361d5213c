/*
 * Tells the user of a new version. Yes calls onConfirm, and no or a tap beside the box calls
 * onExit, on the listener set beforehand.
 */
package com.gallero.xlabel.dialog;

import android.content.Context;

import com.gallero.xlabel.R;

public class UpgradeTipsDialog extends TipsDialog {
    public interface OnUpgradeListener {
        void onConfirm();

        void onExit();
    }

    private OnUpgradeListener listener;

    public UpgradeTipsDialog(Context context) {
        super(context, R.string.tip_new_version);
    }

    public void setOnUpgradeListener(OnUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    void onPositive() {
        listener.onConfirm();
    }

    @Override
    void onNegative() {
        listener.onExit();
    }
}
