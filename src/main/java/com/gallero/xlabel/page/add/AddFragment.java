/*
 * Form for creating a new label template. initComponent fills the selectors and adjust buttons
 * with defaults and keeps the gap or black-label panel in step with the chosen paper type.
 * refreshUI proposes an unused name and clears width and height. onCreateTemplateClick reads and
 * checks the fields, then passes a TemplateConfigBean to TemplateEditActivity under
 * "data_template_config". The injected views must be set before initComponent runs, because every
 * step here uses them.
 */
package com.gallero.xlabel.page.add;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.library.base.util.StringUtil;
import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.TemplateConfigBean;
import com.gallero.xlabel.bean.TemplateSaveBean;
import com.gallero.xlabel.config.XlabelData;
import com.gallero.xlabel.config.XlabelFragment;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.widget.AdjustmentV2Btn;
import com.gallero.xlabel.widget.SelectorBtn;

import org.litepal.LitePal;

import java.util.List;

public class AddFragment extends XlabelFragment {

    EditText mEtLabelName;
    EditText mEtLabelWidth;
    EditText mEtLabelHeight;
    TextView mEtLabelContentGap;
    AdjustmentV2Btn mAdjbtnLabelGap;
    SelectorBtn mSelectorBtnPrintDirection;
    SelectorBtn mSelectorBtnPaperType;
    EditText mEtBlackLabelContentGap;
    AdjustmentV2Btn mAdjbtnBlackLabelGap;
    EditText mEtBlackLabelContentOffset;
    AdjustmentV2Btn mAdjbtnBlackLabelOffset;
    ConstraintLayout mClBlackLabel;
    ConstraintLayout mClGap;

    private XlabelData xlabelData = null;

    @Override
    protected int layoutId() {
        return R.layout.fragment_add;
    }

    @Override
    protected void initComponent() {
        // Starts with direction 0, paper type 1 and a label gap of 2.0, and a black-label gap of
        // 2.54 within 0 to 25.4 with an offset of 0. The 0 to 25.4 range matches the check in
        // onCreateTemplateClick.
        xlabelData = new XlabelData();
        mSelectorBtnPrintDirection.setData(xlabelData.getPrintDirection(getContext()));
        mSelectorBtnPrintDirection.setValue(0);

        mSelectorBtnPaperType.setData(xlabelData.getPaperType(getContext()));
        mSelectorBtnPaperType.setValue(1);

        mAdjbtnLabelGap.setContentView(mEtLabelContentGap);
        mAdjbtnLabelGap.setValue(2.0f);
        mAdjbtnBlackLabelGap.setContentView(mEtBlackLabelContentGap);
        mAdjbtnBlackLabelGap.setValue(2.54f);
        mAdjbtnBlackLabelGap.setMinValue(0f);
        mAdjbtnBlackLabelGap.setMaxValue(25.4f);
        mAdjbtnBlackLabelOffset.setContentView(mEtBlackLabelContentOffset);
        mAdjbtnBlackLabelOffset.setValue(0f);
        // Called once here so the panels match the default paper type before the user changes
        // anything.
        paperTypeRefreshUI(mSelectorBtnPaperType.getValue());
        mSelectorBtnPaperType.setOnSelectChangedListener(new SelectorBtn.OnSelectChangedListener() {
            @Override
            public void onSelected(SelectorBtn.Bean bean) {
                paperTypeRefreshUI(bean.getValue());
            }
        });
    }

    /**
     * Paper types 1 and 4 show the gap panel and 3 shows the black-label panel. Type 2 and any
     * other value hide both.
     */
    private void paperTypeRefreshUI(int value) {
        if (value == 1) {
            mClBlackLabel.setVisibility(View.GONE);
            mClGap.setVisibility(View.VISIBLE);
        } else if (value == 2) {
            mClBlackLabel.setVisibility(View.GONE);
            mClGap.setVisibility(View.GONE);
        } else if (value == 3) {
            mClBlackLabel.setVisibility(View.VISIBLE);
            mClGap.setVisibility(View.GONE);
        } else if (value == 4) {
            mClBlackLabel.setVisibility(View.GONE);
            mClGap.setVisibility(View.VISIBLE);
        } else {
            mClBlackLabel.setVisibility(View.GONE);
            mClGap.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshUI() {
        // title starts as null, so the search below always runs. It makes up to 1000 LitePal
        // queries, one per candidate name.
        String title = null;
        if (StringUtil.isEmpty(title)) {
            // Picks the first unused name. If NewLabel_1 and NewLabel_2 exist, i=3 gives
            // NewLabel_3; if all 1000 are taken, plain NewLabel is used.
            for (int i = 1; i <= 1000; i++) {
                String templateTitle = getString(R.string.NewLabel) + "_" + i;
                List<TemplateSaveBean> templateEditBeans = LitePal.where("name=?", templateTitle).find(TemplateSaveBean.class);
                if (templateEditBeans.size() == 0) {
                    title = templateTitle;
                    break;
                }
            }
            if (StringUtil.isEmpty(title)) {
                title = getString(R.string.NewLabel);
            }
        }

        mEtLabelWidth.setText("");
        mEtLabelHeight.setText("");
        mEtLabelName.setText(title);
    }


    public void onCreateTemplateClick(View view) {
        String labelName = mEtLabelName.getText().toString().trim();
        String labelWidth = mEtLabelWidth.getText().toString().trim();
        if (StringUtil.isEmpty(labelWidth)) {
            XlabelToastUtil.show(R.string.LabelWidthHeightNotNull);
            return;
        }
        String labelHeight = mEtLabelHeight.getText().toString().trim();
        if (StringUtil.isEmpty(labelHeight)) {
            XlabelToastUtil.show(R.string.LabelWidthHeightNotNull);
            return;
        }
        // How StringUtil.toInt handles text that is not a number decides what the range checks
        // below see.
        int iLabelWidth = StringUtil.toInt(labelWidth);
        int iLabelHeight = StringUtil.toInt(labelHeight);
        // The label gap is read and stored whatever the paper type, even when its panel is hidden.
        float labelGap = mAdjbtnLabelGap.getValue();
        int printDirection = mSelectorBtnPrintDirection.getValue();

        int paperType = mSelectorBtnPaperType.getValue();
        float blackGap = mAdjbtnBlackLabelGap.getValue();
        float blackOffset = mAdjbtnBlackLabelOffset.getValue();


        String templateTitle = labelName;
        // A blank name gets the same first-free NewLabel_i search as refreshUI. It runs before the
        // range checks, so these queries also happen for input that is then rejected.
        if (StringUtil.isEmpty(templateTitle)) {
            for (int i = 1; i <= 1000; i++) {
                String s = getString(R.string.NewLabel) + "_" + i;
                List<TemplateSaveBean> templateEditBeans = LitePal.where("name=?", s).find(TemplateSaveBean.class);
                if (templateEditBeans.size() == 0) {
                    templateTitle = s;
                    break;
                }
            }
            if (StringUtil.isEmpty(templateTitle)) {
                templateTitle = getString(R.string.NewLabel);
            }
        }

        // Width must be 1 to 108 and height 1 to 200; for example width 120 is rejected with the
        // width message.
        if (!(iLabelWidth > 0 && iLabelWidth <= 108)) {
            XlabelToastUtil.show(R.string.please_enter_the_correct_width);
            return;
        }
        if (!(iLabelHeight > 0 && iLabelHeight <= 200)) {
            XlabelToastUtil.show(R.string.Please_enter_the_correct_height);
            return;
        }

        // The black-label values are checked only for paper type 3. The offset may not exceed the
        // label height: with height 30, offset 35 fails and 30 passes.
        if (paperType == 3) {
            if (blackGap < 0 || blackGap > 25.4f) {
                XlabelToastUtil.show(R.string.black_label_parameter_error);
                return;
            }
            if (blackOffset < 0 || blackOffset > iLabelHeight) {
                XlabelToastUtil.show(R.string.black_label_parameter_error);
                return;
            }
        }

        TemplateConfigBean templateConfigBean = new TemplateConfigBean(templateTitle, iLabelWidth, iLabelHeight, labelGap, printDirection, paperType, blackGap, blackOffset);

        Bundle bundle = new Bundle();
        bundle.putSerializable("data_template_config", templateConfigBean);
        // The bean is passed under "data_template_config", which the edit screen must read under
        // the same key.
        gotoActivityNotClose(TemplateEditActivity.class, bundle);

    }
}
