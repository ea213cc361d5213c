/*
 * Binds CutterSettingsActivity's two mode switches, the copies row and the copies input to their
 * layout ids with findRequiredView, so a layout missing one of them fails as soon as binding runs.
 * reset sets the same four fields back to null when the binding is released.
 */
package com.gallero.xlabel.page.setting;

import butterknife.ButterKnife;

import com.gallero.xlabel.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class CutterSettingsActivity$$ViewInjector<T extends CutterSettingsActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // field 'mCutterMode1'
    target.mCutterMode1 =
        finder.castView(finder.findRequiredView(source, R.id.sw_cutter_mode1, "field 'mCutterMode1'"), R.id.sw_cutter_mode1, "field 'mCutterMode1'");

    // field 'mCutterMode2'
    target.mCutterMode2 =
        finder.castView(finder.findRequiredView(source, R.id.sw_cutter_mode2, "field 'mCutterMode2'"), R.id.sw_cutter_mode2, "field 'mCutterMode2'");

    // field 'mLayoutCutterCopy'
    target.mLayoutCutterCopy =
        finder.castView(finder.findRequiredView(source, R.id.layout_cutter_copy, "field 'mLayoutCutterCopy'"), R.id.layout_cutter_copy, "field 'mLayoutCutterCopy'");

    // field 'mCutterCopies'
    target.mCutterCopies =
        finder.castView(finder.findRequiredView(source, R.id.cutter_copy, "field 'mCutterCopies'"), R.id.cutter_copy, "field 'mCutterCopies'");
  }

  @Override public void reset(T activity) {
    activity.mCutterMode1 = null;
    activity.mCutterMode2 = null;
    activity.mLayoutCutterCopy = null;
    activity.mCutterCopies = null;
  }
}
