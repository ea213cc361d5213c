/*
 * Binds the template screen's tab layout, banner and connection status icon to the fragment's
 * fields. Clicks on the status icon go through a DebouncingOnClickListener to
 * deviceConnectStatusClick. Each lookup uses findRequiredView, so a missing id fails at inject
 * time; reset nulls the three fields but leaves the click listener on the icon.
 */
package com.gallero.xlabel.page.template;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class TemplateFragment$$ViewInjector<T extends com.gallero.xlabel.page.template.TemplateFragment> implements ButterKnife.Injector<T>{
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_template_layout, "field 'mTabTemplateLayout'");
    target.mTabTemplateLayout = finder.castView(view, R.id.tab_template_layout, "field 'mTabTemplateLayout'");
    // The status icon is bound both as a field and as a click target, so its description names
    // both the field and the method.
    view = finder.findRequiredView(source, R.id.device_connect_status, "field 'mDeviceConnectStatus' and method 'deviceConnectStatusClick'");
    target.mDeviceConnectStatus = finder.castView(view, R.id.device_connect_status, "field 'mDeviceConnectStatus'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.deviceConnectStatusClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.banner, "field 'mXlabelBannerLayout'");
    target.mXlabelBannerLayout = finder.castView(view, R.id.banner, "field 'mXlabelBannerLayout'");
  }

  @Override public void reset(T target) {
    target.mTabTemplateLayout = null;
    target.mDeviceConnectStatus = null;
    target.mXlabelBannerLayout = null;
  }
}
