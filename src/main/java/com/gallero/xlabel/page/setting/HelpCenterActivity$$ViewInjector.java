/*
 * Binds four views of HelpCenterActivity by id when inject runs, and clears them again in reset.
 * findRequiredView fails if an id is missing from the source, and the description string names the
 * field in that error. Clicks on the choose-device row are forwarded to the activity's onClick.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class HelpCenterActivity$$ViewInjector<T extends HelpCenterActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.tabLayout = finder.castView(finder.findRequiredView(source, R.id.tab_layout, "field 'tabLayout'"), R.id.tab_layout, "field 'tabLayout'");
    target.viewPager = finder.castView(finder.findRequiredView(source, R.id.view_pager, "field 'viewPager'"), R.id.view_pager, "field 'viewPager'");
    View view;
    view = finder.findRequiredView(source, R.id.ll_choose_device, "field 'llChooseDevice' and method 'onClick'");
    target.llChooseDevice = finder.castView(view, R.id.ll_choose_device, "field 'llChooseDevice'");
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.tvCurrentDevice = finder.castView(finder.findRequiredView(source, R.id.tv_current_device, "field 'tvCurrentDevice'"), R.id.tv_current_device, "field 'tvCurrentDevice'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
    target.llChooseDevice = null;
    target.tvCurrentDevice = null;
  }
}
