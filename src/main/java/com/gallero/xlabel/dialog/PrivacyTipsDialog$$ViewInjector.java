/*
 * Binds PrivacyTipsDialog's views. inject stores tv_content in mContent and routes cancel and
 * confirm through one shared listener to onBtnClick; reset clears mContent only.
 */
package com.gallero.xlabel.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

/**
 * Binds the consent text and sends cancel and confirm to onBtnClick.
 */
public class PrivacyTipsDialog$$ViewInjector<T extends PrivacyTipsDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the field, when the layout lacks tv_content.
        target.mContent = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field 'mContent'"), R.id.tv_content, "field 'mContent'");
        // A debouncing listener ignores further clicks until the current one has been handled, so
        // a quick double tap calls onBtnClick once.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onBtnClick(clickedView);
            }
        };
        ((View) finder.findRequiredView(source, R.id.btn_cancel, "method 'onBtnClick'")).setOnClickListener(click);
        ((View) finder.findRequiredView(source, R.id.btn_confirm, "method 'onBtnClick'")).setOnClickListener(click);
    }

    @Override public void reset(T target) {
        target.mContent = null;
    }
}
