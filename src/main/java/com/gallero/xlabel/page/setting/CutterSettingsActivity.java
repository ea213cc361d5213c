/*
 * Edits one stored setting, cutter_after_copies, through two switches. 0 shows both modes off, 1
 * shows mode 1, and any other value shows mode 2 with that number as the copies count.
 * initComponent reads the value and sets the switches and the copies row to match, and the switch
 * listeners stop both modes from staying on together. onDestroy writes the choice back, so it is
 * saved only when the screen is destroyed.
 */
package com.gallero.xlabel.page.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.widget.SwitchBtn;

public class CutterSettingsActivity extends XlabelActivity {
    SwitchBtn mCutterMode1;
    SwitchBtn mCutterMode2;
    LinearLayout mLayoutCutterCopy;
    EditText mCutterCopies;

    @Override
    protected int layoutId() {
        return R.layout.activity_cutter_setting;
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // A missing value defaults to 0, which turns both modes off. For example, a stored 3 turns
        // mode 1 off, turns mode 2 on and fills the copies field with 3.
        int value = Hawk.get("cutter_after_copies", 0);
        if (value == 0) {
            mCutterMode1.setSwitch(false);
            setCutterMode2(false, 0);
        } else if (value == 1) {
            mCutterMode1.setSwitch(true);
            setCutterMode2(false, 0);
        } else {
            mCutterMode1.setSwitch(false);
            setCutterMode2(true, value);
        }

        mCutterMode1.setOnSwitchListener(new SwitchBtn.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isSwitch) {
                if (isSwitch) {
                    // Passing -1 hides the copies row without touching the text, since only
                    // positive values are written into the field.
                    setCutterMode2(false, -1);
                }
            }
        });

        mCutterMode2.setOnSwitchListener(new SwitchBtn.OnSwitchListener() {
            @Override
            public void onSwitch(boolean isSwitch) {
                if (isSwitch) {
                    mCutterMode1.setSwitch(false);
                    mLayoutCutterCopy.setVisibility(View.VISIBLE);
                } else {
                    mLayoutCutterCopy.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void setCutterMode2(boolean isSwitch, int value) {
        mCutterMode2.setSwitch(isSwitch);
        if (isSwitch) {
            mLayoutCutterCopy.setVisibility(View.VISIBLE);
            if (value > 0) {
                mCutterCopies.setText(value + "");
            }
        } else {
            mLayoutCutterCopy.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mode 1 wins if both switches are on. A copies entry of 1 is saved as 1 and reads back as
     * mode 1, and 0 reads back as off. Mode 2 with an empty copies field keeps the stored value.
     */
    private void saveCutterMode() {
        if (mCutterMode1.isSwitch()) {
            Hawk.put("cutter_after_copies",  1);
        } else if (mCutterMode2.isSwitch()) {
            if (!TextUtils.isEmpty(mCutterCopies.getText())) {
                Hawk.put("cutter_after_copies", Integer.parseInt(mCutterCopies.getText().toString()));
            }
        } else {
            Hawk.put("cutter_after_copies", 0);
        }
    }

    @Override
    protected void onDestroy() {
        saveCutterMode();
        super.onDestroy();
    }
}
