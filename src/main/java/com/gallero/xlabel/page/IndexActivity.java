package com.gallero.xlabel.page;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.page.setting.SettingFragment;

/** The main screen; for now it holds the settings page. */
public class IndexActivity extends XlabelActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_index;
    }

    @Override
    protected void initComponent() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new SettingFragment()).commit();
        }
    }
}
