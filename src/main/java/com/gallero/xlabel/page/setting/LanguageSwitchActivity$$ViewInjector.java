/*
 * Binds LanguageSwitchActivity's six language rows and six check-mark images by id, and clears
 * them in reset. Each row is found once, stored in its field and given a debouncing listener that
 * forwards the click to the activity's onClick, which picks the language from the view id. The
 * images only get fields and no listeners, because the activity toggles their visibility itself.
 * findRequiredView fails with the given description if any id is absent.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class LanguageSwitchActivity$$ViewInjector<T extends LanguageSwitchActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each clickable view is fetched once and reused for both the field cast and the listener, so
    // field and listener always refer to the same view. The description names both the field and
    // the method, so a missing id reports both.
    view = finder.findRequiredView(source, R.id.btn_following_system_language, "field 'mBtnFollowingSystemLanguage' and method 'onClick'");
    target.mBtnFollowingSystemLanguage = finder.castView(view, R.id.btn_following_system_language, "field 'mBtnFollowingSystemLanguage'");
    // All six rows share one target method, so every language choice goes through the same onClick
    // switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_traditional_chinese, "field 'mBtnTraditionalChinese' and method 'onClick'");
    target.mBtnTraditionalChinese = finder.castView(view, R.id.btn_traditional_chinese, "field 'mBtnTraditionalChinese'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_english, "field 'mBtnEnglish' and method 'onClick'");
    target.mBtnEnglish = finder.castView(view, R.id.btn_english, "field 'mBtnEnglish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_simplified_chinese, "field 'mBtnSimplifiedChinese' and method 'onClick'");
    target.mBtnSimplifiedChinese = finder.castView(view, R.id.btn_simplified_chinese, "field 'mBtnSimplifiedChinese'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    // Indicator images are only stored, never clicked; their order relative to the buttons has no
    // effect, because each lookup is independent.
    target.mIvFollowingSystemLanguage = finder.castView(finder.findRequiredView(source, R.id.iv_following_system_language, "field 'mIvFollowingSystemLanguage'"), R.id.iv_following_system_language, "field 'mIvFollowingSystemLanguage'");
    target.mIvSimplifiedChinese = finder.castView(finder.findRequiredView(source, R.id.iv_simplified_chinese, "field 'mIvSimplifiedChinese'"), R.id.iv_simplified_chinese, "field 'mIvSimplifiedChinese'");
    target.mIvTraditionalChinese = finder.castView(finder.findRequiredView(source, R.id.iv_traditional_chinese, "field 'mIvTraditionalChinese'"), R.id.iv_traditional_chinese, "field 'mIvTraditionalChinese'");
    target.mIvEnglish = finder.castView(finder.findRequiredView(source, R.id.iv_english, "field 'mIvEnglish'"), R.id.iv_english, "field 'mIvEnglish'");
    target.mIvKorean = finder.castView(finder.findRequiredView(source, R.id.iv_korean, "field 'mIvKorean'"), R.id.iv_korean, "field 'mIvKorean'");
    // The Korean and Japanese rows are bound after the image fields but wired exactly like the
    // first four rows.
    view = finder.findRequiredView(source, R.id.btn_korean, "field 'mBtnKorean' and method 'onClick'");
    target.mBtnKorean = finder.castView(view, R.id.btn_korean, "field 'mBtnKorean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
    target.mIvJapanese = finder.castView(finder.findRequiredView(source, R.id.iv_japanese, "field 'mIvJapanese'"), R.id.iv_japanese, "field 'mIvJapanese'");
    view = finder.findRequiredView(source, R.id.btn_japanese, "field 'mBtnJapanese' and method 'onClick'");
    target.mBtnJapanese = finder.castView(view, R.id.btn_japanese, "field 'mBtnJapanese'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears all twelve fields; the listeners set in inject remain attached to the views.
   */
  @Override public void reset(T target) {
    target.mBtnFollowingSystemLanguage = null;
    target.mBtnTraditionalChinese = null;
    target.mBtnEnglish = null;
    target.mBtnSimplifiedChinese = null;
    target.mIvFollowingSystemLanguage = null;
    target.mIvSimplifiedChinese = null;
    target.mIvTraditionalChinese = null;
    target.mIvEnglish = null;
    target.mIvKorean = null;
    target.mBtnKorean = null;
    target.mIvJapanese = null;
    target.mBtnJapanese = null;
  }
}
