/*
 * Asks SettingApi for the company details and loads their image into iv_about_company with Glide;
 * a failed request shows the server's message.
 */
package com.gallero.xlabel.page.setting;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.gallero.xlabel.R;
import com.gallero.xlabel.api.SettingApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dto.other.AboutCompanyResult;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.library.base.util.http.Http;

/** The company's picture, which the app server names. */
public class AboutCompanyActivity extends XlabelActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_about_company;
    }

    @Override
    protected void initComponent() {
        Http.createApi(SettingApi.class).getAboutCompany().enqueue(new DefaultCallBack<AboutCompanyResult>() {
            @Override
            public void success(AboutCompanyResult result) {
                // The reply can arrive after the screen has closed, and Glide.with refuses a
                // destroyed activity, so the load is skipped then.
                if (isDestroyed()) return;
                Glide.with(AboutCompanyActivity.this).load(result.getData().getAboutImg())
                        .into((ImageView) findViewById(R.id.iv_about_company));
            }

            @Override
            public void fail(String code, String msg) {
                // No destroyed check here: the toast does not touch the activity's views.
                XlabelToastUtil.show(msg);
            }
        });
    }
}
