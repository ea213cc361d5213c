/*
 * Binds the label-creation form to AddFragment's fields. These are three text inputs for name,
 * width and height, the gap display and adjust button, the print-direction and paper-type
 * selectors, and the black-label gap and offset inputs with their adjust buttons. It also binds
 * the two containers that the fragment shows or hides by paper type. The create-template button is
 * not kept in a field; it only gets a debounced click listener that calls onCreateTemplateClick.
 * reset nulls exactly the fields set in inject.
 */
package com.gallero.xlabel.page.add;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;

public class AddFragment$$ViewInjector<T extends AddFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // Each findRequiredView fails with its description text if the layout has no view with
        // that id, and castView then casts it to the field's declared type.
        target.mEtLabelName = finder.castView(finder.findRequiredView(source, R.id.et_label_name, "field 'mEtLabelName'"), R.id.et_label_name, "field 'mEtLabelName'");
        target.mEtLabelWidth = finder.castView(finder.findRequiredView(source, R.id.et_label_width, "field 'mEtLabelWidth'"), R.id.et_label_width, "field 'mEtLabelWidth'");
        target.mEtLabelHeight = finder.castView(finder.findRequiredView(source, R.id.et_label_height, "field 'mEtLabelHeight'"), R.id.et_label_height, "field 'mEtLabelHeight'");
        // mEtLabelContentGap is declared as a TextView, unlike the other content fields, and the
        // fragment hands it to mAdjbtnLabelGap as that button's content view.
        target.mEtLabelContentGap = finder.castView(finder.findRequiredView(source, R.id.et_label_content_gap, "field 'mEtLabelContentGap'"), R.id.et_label_content_gap, "field 'mEtLabelContentGap'");
        target.mAdjbtnLabelGap = finder.castView(finder.findRequiredView(source, R.id.adjbtn_label_gap, "field 'mAdjbtnLabelGap'"), R.id.adjbtn_label_gap, "field 'mAdjbtnLabelGap'");
        target.mSelectorBtnPrintDirection = finder.castView(finder.findRequiredView(source, R.id.selector_btn_print_direction, "field 'mSelectorBtnPrintDirection'"), R.id.selector_btn_print_direction, "field 'mSelectorBtnPrintDirection'");
        target.mSelectorBtnPaperType = finder.castView(finder.findRequiredView(source, R.id.selector_btn_paper_type, "field 'mSelectorBtnPaperType'"), R.id.selector_btn_paper_type, "field 'mSelectorBtnPaperType'");
        target.mEtBlackLabelContentGap = finder.castView(finder.findRequiredView(source, R.id.et_black_label_content_gap, "field 'mEtBlackLabelContentGap'"), R.id.et_black_label_content_gap, "field 'mEtBlackLabelContentGap'");
        target.mAdjbtnBlackLabelGap = finder.castView(finder.findRequiredView(source, R.id.adjbtn_black_label_gap, "field 'mAdjbtnBlackLabelGap'"), R.id.adjbtn_black_label_gap, "field 'mAdjbtnBlackLabelGap'");
        target.mEtBlackLabelContentOffset = finder.castView(finder.findRequiredView(source, R.id.et_black_label_content_offset, "field 'mEtBlackLabelContentOffset'"), R.id.et_black_label_content_offset, "field 'mEtBlackLabelContentOffset'");
        target.mAdjbtnBlackLabelOffset = finder.castView(finder.findRequiredView(source, R.id.adjbtn_black_label_offset, "field 'mAdjbtnBlackLabelOffset'"), R.id.adjbtn_black_label_offset, "field 'mAdjbtnBlackLabelOffset'");
        // These two containers are the views paperTypeRefreshUI toggles, so both ids must exist in
        // fragment_add.
        target.mClBlackLabel = finder.castView(finder.findRequiredView(source, R.id.cl_black_label, "field 'mClBlackLabel'"), R.id.cl_black_label, "field 'mClBlackLabel'");
        target.mClGap = finder.castView(finder.findRequiredView(source, R.id.cl_gap, "field 'mClGap'"), R.id.cl_gap, "field 'mClGap'");
        ((View) finder.findRequiredView(source, R.id.btn_create_template, "method 'onCreateTemplateClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
            // The debouncing listener drops a click that comes right after another, so one tap
            // cannot open the template editor twice.
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onCreateTemplateClick(clickedView);
            }
        });
    }

    /**
     * Only the fields are cleared; the listener on the create button stays attached to the view.
     */
    @Override public void reset(T target) {
        target.mEtLabelName = null;
        target.mEtLabelWidth = null;
        target.mEtLabelHeight = null;
        target.mEtLabelContentGap = null;
        target.mAdjbtnLabelGap = null;
        target.mSelectorBtnPrintDirection = null;
        target.mSelectorBtnPaperType = null;
        target.mEtBlackLabelContentGap = null;
        target.mAdjbtnBlackLabelGap = null;
        target.mEtBlackLabelContentOffset = null;
        target.mAdjbtnBlackLabelOffset = null;
        target.mClBlackLabel = null;
        target.mClGap = null;
    }
}
