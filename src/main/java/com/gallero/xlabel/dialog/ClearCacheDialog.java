/*
 * Asks whether to clear the cache. Yes calls onClearCache, and no or a tap beside the box calls
 * onCancel, on a listener that must be set before either.
 */
package com.gallero.xlabel.dialog;

import android.content.Context;

import com.gallero.xlabel.R;

public class ClearCacheDialog extends TipsDialog {
    public interface OnClearCacheListener {
        void onClearCache();

        void onCancel();
    }

    private OnClearCacheListener listener;

    public ClearCacheDialog(Context context) {
        super(context, R.string.tip_clear_cache);
    }

    public void setOnClearCacheListener(OnClearCacheListener listener) {
        this.listener = listener;
    }

    @Override
    void onPositive() {
        listener.onClearCache();
    }

    @Override
    void onNegative() {
        listener.onCancel();
    }
}
