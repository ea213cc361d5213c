/*
 * Asks whether to log out. Yes calls onLogout, and no or a tap beside the box calls onCancel, on
 * the listener set beforehand.
 */
package com.gallero.xlabel.dialog;

import android.content.Context;

import com.gallero.xlabel.R;

public class LogoutTipsDialog extends TipsDialog {
    public interface OnLogoutListener {
        void onLogout();

        void onCancel();
    }

    private OnLogoutListener listener;

    public LogoutTipsDialog(Context context) {
        super(context, R.string.tip_logout);
    }

    public void setOnLogoutListener(OnLogoutListener listener) {
        this.listener = listener;
    }

    @Override
    void onPositive() {
        listener.onLogout();
    }

    @Override
    void onNegative() {
        listener.onCancel();
    }
}
