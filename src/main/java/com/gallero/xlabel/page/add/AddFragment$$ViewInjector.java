package com.gallero.xlabel.page.add;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.gallero.xlabel.R;
import com.gallero.xlabel.widget.AdjustmentV2Btn;
import com.gallero.xlabel.widget.SelectorBtn;

/**
 * Binds the thirteen AddFragment fields. Every view is required, so a missing id or a wrong view
 * type throws during inject.
 */
public class AddFragment$$ViewInjector<T extends AddFragment> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // The name field and the create button use com.gallero.xlabel.R. All other ids come from
        // com.gallero.xpbarcode.R, so the layout must carry ids from both.
        target.mEtLabelName = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_label_name, "field 'mEtLabelName'"), R.id.et_label_name, "field 'mEtLabelName'");
        target.mEtLabelWidth = (EditText) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.et_label_width, "field 'mEtLabelWidth'"), com.gallero.xpbarcode.R.id.et_label_width, "field 'mEtLabelWidth'");
        target.mEtLabelHeight = (EditText) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.et_label_height, "field 'mEtLabelHeight'"), com.gallero.xpbarcode.R.id.et_label_height, "field 'mEtLabelHeight'");
        // Bound as a TextView, while the two black-label content views are bound as EditText.
        target.mEtLabelContentGap = (TextView) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.et_label_content_gap, "field 'mEtLabelContentGap'"), com.gallero.xpbarcode.R.id.et_label_content_gap, "field 'mEtLabelContentGap'");
        target.mAdjbtnLabelGap = (AdjustmentV2Btn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.adjbtn_label_gap, "field 'mAdjbtnLabelGap'"), com.gallero.xpbarcode.R.id.adjbtn_label_gap, "field 'mAdjbtnLabelGap'");
        target.mSelectorBtnPrintDirection = (SelectorBtn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.selector_btn_print_direction, "field 'mSelectorBtnPrintDirection'"), com.gallero.xpbarcode.R.id.selector_btn_print_direction, "field 'mSelectorBtnPrintDirection'");
        target.mSelectorBtnPaperType = (SelectorBtn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.selector_btn_paper_type, "field 'mSelectorBtnPaperType'"), com.gallero.xpbarcode.R.id.selector_btn_paper_type, "field 'mSelectorBtnPaperType'");
        target.mEtBlackLabelContentGap = (EditText) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.et_black_label_content_gap, "field 'mEtBlackLabelContentGap'"), com.gallero.xpbarcode.R.id.et_black_label_content_gap, "field 'mEtBlackLabelContentGap'");
        target.mAdjbtnBlackLabelGap = (AdjustmentV2Btn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.adjbtn_black_label_gap, "field 'mAdjbtnBlackLabelGap'"), com.gallero.xpbarcode.R.id.adjbtn_black_label_gap, "field 'mAdjbtnBlackLabelGap'");
        target.mEtBlackLabelContentOffset = (EditText) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.et_black_label_content_offset, "field 'mEtBlackLabelContentOffset'"), com.gallero.xpbarcode.R.id.et_black_label_content_offset, "field 'mEtBlackLabelContentOffset'");
        target.mAdjbtnBlackLabelOffset = (AdjustmentV2Btn) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.adjbtn_black_label_offset, "field 'mAdjbtnBlackLabelOffset'"), com.gallero.xpbarcode.R.id.adjbtn_black_label_offset, "field 'mAdjbtnBlackLabelOffset'");
        target.mClBlackLabel = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.cl_black_label, "field 'mClBlackLabel'"), com.gallero.xpbarcode.R.id.cl_black_label, "field 'mClBlackLabel'");
        target.mClGap = (ConstraintLayout) finder.castView((View) finder.findRequiredView(source, com.gallero.xpbarcode.R.id.cl_gap, "field 'mClGap'"), com.gallero.xpbarcode.R.id.cl_gap, "field 'mClGap'");
        ((View) finder.findRequiredView(source, R.id.btn_create_template, "method 'onCreateTemplateClick'")).setOnClickListener(
                new DebouncingOnClickListener() {
            // The create button is not kept in a field. It is only wired, debounced, to
            // onCreateTemplateClick.
            @Override public void doClick(
                    android.view.View clickedView
            ) {
                target.onCreateTemplateClick(clickedView);
            }
        });
    }

    /**
     * Nulls the same thirteen fields that inject sets. Add or remove fields in both places
     * together. The button's listener stays attached.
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
