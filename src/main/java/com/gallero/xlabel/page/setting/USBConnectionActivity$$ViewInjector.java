/*
 * Connects a USBConnectionActivity to its views: inject requires all three ids in source and
 * throws with the quoted description if one is missing or of the wrong type, and reset drops the
 * two view references afterwards.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.gallero.xlabel.R;

/**
 * Binds USBConnectionActivity's connected layout and address text. The disconnect button's click
 * calls the no-argument onClick.
 */
public class USBConnectionActivity$$ViewInjector<T extends com.gallero.xlabel.page.setting.USBConnectionActivity>
        implements ButterKnife.Injector<T> {

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mLayoutConnected = finder.castView(finder.findRequiredView(source, R.id.layout_connected, "field 'mLayoutConnected'"), R.id.layout_connected, "field 'mLayoutConnected'");
        target.mTvCurrentUsbAddress = finder.castView(finder.findRequiredView(source, R.id.tv_current_usb_address, "field 'mTvCurrentUsbAddress'"), R.id.tv_current_usb_address, "field 'mTvCurrentUsbAddress'");
        View disconnectView;
        disconnectView = finder.findRequiredView(source, R.id.btn_disconnect, "method 'onClick'");
        disconnectView.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    /**
     * Only the two view fields are nulled; the debouncing listener stays on the disconnect button.
     */
    @Override
    public void reset(T target) {
        target.mLayoutConnected = null;
        target.mTvCurrentUsbAddress = null;
    }
}
