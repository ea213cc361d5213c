/*
 * Binds the print-settings dialog's views into the target's fields: the print-count input, cancel
 * and confirm buttons, print-speed seek bar and print-density selector. Both buttons send clicks
 * to one onBtnClick method, which has to tell them apart by view id; reset clears the same five
 * fields again.
 */
package com.gallero.xlabel.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class PrintConfigDialog$$ViewInjector<T extends PrintConfigDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEtPrintCount = finder.castView(finder.findRequiredView(source, R.id.et_print_count, "field 'mEtPrintCount'"), R.id.et_print_count, "field 'mEtPrintCount'");
        View view;
        // The cancel view is looked up once and used twice, for the field and for the click
        // listener, so its description string names both field and method.
        view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onBtnClick'");
        target.mBtnCancel = finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
        // The debouncing listener drops a click that comes right after another one, so a fast
        // double tap does not run onBtnClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onBtnClick(clickedView);
            }
        });
        // Confirm is wired the same way as cancel and calls the same onBtnClick, which branches on
        // the clicked view's id.
        view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onBtnClick'");
        target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onBtnClick(clickedView);
            }
        });
        target.mSeekBarPrintSpeed = finder.castView(finder.findRequiredView(source, R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'"), R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'");
        target.mSelectorBtnPrintDensity = finder.castView(finder.findRequiredView(source, R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'"), R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'");
    }

    /**
     * Clears only the fields; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mEtPrintCount = null;
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mSeekBarPrintSpeed = null;
        target.mSelectorBtnPrintDensity = null;
    }
}
