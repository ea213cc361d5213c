/*
 * Builds the density choices and shows the stored density and speed. On confirm it checks the copy
 * count, stores both settings in Hawk and passes the count and density on.
 */
package com.gallero.xlabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.PrintConfigBean;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.widget.SelectorBtn;
import com.library.base.util.StringUtil;
import com.orhanobut.hawk.Hawk;

import java.util.Arrays;

import butterknife.ButterKnife;

/**
 * Asks for the copies, speed and density of a print. Confirm hands a PrintConfigBean to the
 * listener given to the constructor and closes; speed and density are kept for the next print.
 */
public class PrintConfigDialog extends Dialog {
    public interface OnPrintConfigListener {
        void onPrintConfig(PrintConfigBean printConfig);
    }

    /**
     * Filled by ButterKnife.inject in the constructor, so they are null before it runs.
     */
    EditText mEtPrintCount;
    TextView mBtnCancel;
    TextView mBtnConfirm;
    SeekBar mSeekBarPrintSpeed;
    SelectorBtn mSelectorBtnPrintDensity;

    private final OnPrintConfigListener listener;

    public PrintConfigDialog(Context context, OnPrintConfigListener listener) {
        super(context);
        this.listener = listener;
        setContentView(R.layout.dialog_print_config);
        ButterKnife.inject(this);
        // Values 1 to 3 are what PrintConfigBean expects: 3 (dark) becomes ZPL 30 and ESC/POS step
        // 1.
        mSelectorBtnPrintDensity.setData(Arrays.asList(
                new SelectorBtn.Bean(context.getString(R.string.density_light), 1),
                new SelectorBtn.Bean(context.getString(R.string.density_normal), 2),
                new SelectorBtn.Bean(context.getString(R.string.density_dark), 3)));
        // With nothing stored, density starts at 2 (normal) and speed at 3.
        mSelectorBtnPrintDensity.setValue(Hawk.get("print_density", 2));
        mSeekBarPrintSpeed.setProgress(Hawk.get("print_speed", 3));
    }

    public void onBtnClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            int count = StringUtil.toInt(mEtPrintCount.getText().toString());
            // A count below 1 shows a toast and keeps the dialog open, so nothing is stored or
            // printed.
            if (count < 1) {
                XlabelToastUtil.show(R.string.print_count_error);
                return;
            }
            // Stored only after the count passes. Speed is kept here but is not part of
            // PrintConfigBean.
            Hawk.put("print_density", mSelectorBtnPrintDensity.getValue());
            Hawk.put("print_speed", mSeekBarPrintSpeed.getProgress());
            listener.onPrintConfig(new PrintConfigBean(count, mSelectorBtnPrintDensity.getValue()));
        }
        // Any other view, such as cancel, only closes the dialog.
        dismiss();
    }
}
