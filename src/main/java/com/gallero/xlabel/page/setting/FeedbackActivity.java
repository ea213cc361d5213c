/*
 * Sends the trimmed text of et_feedback through SettingApi, closing on success and showing the
 * server's message on failure.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;
import android.widget.EditText;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.SettingApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.library.base.util.http.Http;

/** Sends the signed-in user's feedback to the app server. */
public class FeedbackActivity extends XlabelActivity {
    @Override
    protected int layoutId() {
        return R.layout.activity_feedback;
    }

    public void onSubmitClick(View view) {
        // Trimmed, so a box of only spaces counts as empty and is not sent.
        String content = ((EditText) findViewById(R.id.et_feedback)).getText().toString().trim();
        if (content.isEmpty()) {
            XlabelToastUtil.show(R.string.tip_please_input_feedback);
            return;
        }
        Http.createApi(SettingApi.class).feedback(content).enqueue(new DefaultCallBack<DefaultResult>() {
            @Override
            public void success(DefaultResult result) {
                XlabelToastUtil.show(R.string.tip_feedback_success);
                finish();
            }

            @Override
            public void fail(String code, String msg) {
                // The screen stays open with the text kept, so the user can send it again.
                XlabelToastUtil.show(msg);
            }
        });
    }
}
