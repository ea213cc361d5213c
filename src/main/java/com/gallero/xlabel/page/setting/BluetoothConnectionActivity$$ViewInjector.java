/*
 * Binds BluetoothConnectionActivity's device list, current-device name and the connected and
 * disconnected layouts to their layout ids, and sends clicks on the disconnect and refresh buttons
 * to the activity's onClick. inject looks up each view with findRequiredView, so a layout missing
 * any of these ids fails when binding runs rather than later at first use. reset sets the four
 * view fields back to null but leaves the click listeners on the buttons.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class BluetoothConnectionActivity$$ViewInjector<T extends BluetoothConnectionActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // field 'mDeviceList'
    target.mDeviceList =
        finder.castView(finder.findRequiredView(source, R.id.device_list, "field 'mDeviceList'"), R.id.device_list, "field 'mDeviceList'");

    // field 'mTvCurrentBleName'
    target.mTvCurrentBleName =
        finder.castView(finder.findRequiredView(source, R.id.tv_current_ble_name, "field 'mTvCurrentBleName'"), R.id.tv_current_ble_name, "field 'mTvCurrentBleName'");

    // field 'mLayoutConnected'
    target.mLayoutConnected =
        finder.castView(finder.findRequiredView(source, R.id.layout_connected, "field 'mLayoutConnected'"), R.id.layout_connected, "field 'mLayoutConnected'");

    // field 'mLayoutDisconnected'
    target.mLayoutDisconnected =
        finder.castView(finder.findRequiredView(source, R.id.layout_disconnected, "field 'mLayoutDisconnected'"), R.id.layout_disconnected, "field 'mLayoutDisconnected'");

    // method 'onClick'
    ((View) finder.findRequiredView(source, R.id.btn_disconnect, "method 'onClick'"))
        .setOnClickListener(
            new DebouncingOnClickListener() {
              // DebouncingOnClickListener ignores clicks that come in quick succession, so a
              // double tap on disconnect calls onClick once.
              @Override public void doClick(
                   View view
              ) {
                target.onClick(view);
              }
            }
    );

    // method 'onClick'
    ((View) finder.findRequiredView(source, R.id.btn_refresh, "method 'onClick'"))
        .setOnClickListener(
            new DebouncingOnClickListener() {
              // Both buttons share the activity's onClick, which tells them apart by view id.
              @Override public void doClick(
                   View view
              ) {
                target.onClick(view);
              }
            }
    );
  }

  @Override public void reset(T activity) {
    activity.mDeviceList = null;
    activity.mTvCurrentBleName = null;
    activity.mLayoutConnected = null;
    activity.mLayoutDisconnected = null;
  }
}
