/*
 * Finds rv_font_list in source, casts it to the field's type and stores it in mRvFontList; reset
 * clears the field.
 */
package com.gallero.xlabel.page.setting;

import butterknife.ButterKnife;

import com.gallero.xlabel.R;

/**
 * Binds the font list of FontManagementActivity.
 */
public class FontManagementActivity$$ViewInjector<T extends FontManagementActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // castView fails with the quoted description if the view is not of the field's type.
    target.mRvFontList =
        finder.castView(finder.findRequiredView(source, R.id.rv_font_list, "field 'mRvFontList'"), R.id.rv_font_list, "field 'mRvFontList'");
  }

  @Override public void reset(T target) {
    target.mRvFontList = null;
  }
}
