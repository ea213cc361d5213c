/*
 * Binds the Wi-Fi connection screen's views to its fields and its connect and disconnect buttons
 * to its click handler. inject looks up each view by id in the source, casts it to the field's
 * type and stores it. The two buttons each get their own DebouncingOnClickListener, and both call
 * target.onClick, which tells them apart by view id. reset clears the view fields again.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class WifiConnectionActivity$$ViewInjector<T extends com.gallero.xlabel.page.setting.WifiConnectionActivity> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the source, and the quoted description
    // names the field in that error. A layout change that drops one of these ids therefore fails
    // here, not later with a null field.
    view = finder.findRequiredView(source, R.id.ip_address, "field 'mIpAddress'");
    target.mIpAddress = finder.castView(view, R.id.ip_address, "field 'mIpAddress'");
    view = finder.findRequiredView(source, R.id.ip_list, "field 'mIpList'");
    target.mIpList = finder.castView(view, R.id.ip_list, "field 'mIpList'");
    view = finder.findRequiredView(source, R.id.tv_current_ip_address, "field 'mTvCurrentIpAddress'");
    target.mTvCurrentIpAddress = finder.castView(view, R.id.tv_current_ip_address, "field 'mTvCurrentIpAddress'");
    view = finder.findRequiredView(source, R.id.layout_connected, "field 'mLayoutConnected'");
    target.mLayoutConnected = finder.castView(view, R.id.layout_connected, "field 'mLayoutConnected'");
    view = finder.findRequiredView(source, R.id.layout_connect, "field 'mLayoutConnect'");
    target.mLayoutConnect = finder.castView(view, R.id.layout_connect, "field 'mLayoutConnect'");
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.btn_disconnect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_connect, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay on the button views.
   */
  @Override public void reset(T target) {
    target.mIpAddress = null;
    target.mIpList = null;
    target.mTvCurrentIpAddress = null;
    target.mLayoutConnected = null;
    target.mLayoutConnect = null;
    target.mSearch = null;
  }
}
