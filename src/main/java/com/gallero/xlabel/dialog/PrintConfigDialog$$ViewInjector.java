package com.gallero.xlabel.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;
import com.gallero.xlabel.widget.SelectorBtn;

/**
 * Binds the dialog's views and click handlers. Each view is required: a missing id or a view of
 * another type throws while injecting, and the quoted field name appears in that error.
 */
public class PrintConfigDialog$$ViewInjector<T extends PrintConfigDialog> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        target.mEtPrintCount = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_print_count, "field 'mEtPrintCount'"), R.id.et_print_count, "field 'mEtPrintCount'");
        View view;
        view = (View) finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel' and method 'onBtnClick'");
        target.mBtnCancel = (TextView) finder.castView(view, R.id.btn_cancel, "field 'mBtnCancel'");
        // Cancel and confirm both go to onBtnClick, which must tell them apart by view id. The
        // debouncing listener drops a repeat click that arrives before the first has been handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onBtnClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm' and method 'onBtnClick'");
        target.mBtnConfirm = (TextView) finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onBtnClick(clickedView);
            }
        });
        target.mSeekBarPrintSpeed = (SeekBar) finder.castView((View) finder.findRequiredView(source, R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'"), R.id.seek_bar_print_speed, "field 'mSeekBarPrintSpeed'");
        // This id comes from com.gallero.xpbarcode.R, not this module's R.
        target.mSelectorBtnPrintDensity = (SelectorBtn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'"), com.gallero.xpbarcode.R.id.selector_btn_print_density, "field 'mSelectorBtnPrintDensity'");
    }

    /**
     * Must null exactly the fields set in inject. Listeners stay attached to their views.
     */
    @Override public void reset(T target) {
        target.mEtPrintCount = null;
        target.mBtnCancel = null;
        target.mBtnConfirm = null;
        target.mSeekBarPrintSpeed = null;
        target.mSelectorBtnPrintDensity = null;
    }
}
