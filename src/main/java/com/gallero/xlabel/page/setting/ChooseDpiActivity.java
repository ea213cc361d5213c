/*
 * Shows the stored resolution as the checked button and saves the user's choice the moment it
 * changes, then closes.
 */
package com.gallero.xlabel.page.setting;

import android.widget.RadioGroup;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.orhanobut.hawk.Hawk;

/** The printer's resolution: Hawk "device_dpi" 1 is 203 dpi, 2 is 300 dpi. */
public class ChooseDpiActivity extends XlabelActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_choose_dpi;
    }

    @Override
    protected void initComponent() {
        RadioGroup group = findViewById(R.id.rg_dpi);
        // A missing key defaults to 1, so 203 dpi is checked until 300 has been chosen once.
        group.check(Hawk.get("device_dpi", 1) == 2 ? R.id.rb_dpi_300 : R.id.rb_dpi_203);
        // Set after check above, so the initial check neither saves nor finishes; any id other
        // than rb_dpi_300 stores 1.
        group.setOnCheckedChangeListener((g, id) -> {
            Hawk.put("device_dpi", id == R.id.rb_dpi_300 ? 2 : 1);
            finish();
        });
    }
}
