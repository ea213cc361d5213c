/*
 * Works in one of two modes, chosen by the extras that createRegister or createForgetPassword
 * build. The mode sets the title, is sent with the code request, and picks register or
 * resetPassword. onBtnClick checks the phone for both buttons, then for submit checks the code and
 * the password. Each request ends in Answer, which hides the loading and either runs its Runnable
 * or shows the server's message.
 */
package com.gallero.xlabel.page.auth;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.TextCheckUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.util.text_filter.ChineseFilter;
import com.gallero.xlabel.util.text_filter.SpaceFilterUtil;
import com.library.base.util.LoadingUtil;
import com.library.base.util.http.Http;

/**
 * Registers a phone account or sets its new password, with the verification code the server
 * sends to the phone; then opens sign-in with the phone filled in.
 */
public class AuthStep1Activity extends XlabelActivity {
    private static final String EXTRA_TYPE = "auth_type";
    /**
     * The two values of EXTRA_TYPE; the same number is passed to sendCode.
     */
    private static final int TYPE_REGISTER = 1;
    private static final int TYPE_FORGET_PASSWORD = 2;

    /**
     * A single API instance serves the code request and the submit request.
     */
    private final AuthApi authApi = Http.createApi(AuthApi.class);
    private int type;
    private EditText etPhone;
    private EditText etCode;
    private EditText etPassword;

    public static Bundle createRegister() {
        return create(TYPE_REGISTER);
    }

    public static Bundle createForgetPassword() {
        return create(TYPE_FORGET_PASSWORD);
    }

    private static Bundle create(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TYPE, type);
        return bundle;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_auth_step1;
    }

    @Override
    protected void receiveDataFromPreActivity(Bundle extras) {
        super.receiveDataFromPreActivity(extras);
        // getInt gives 0 when the extra is missing, which is neither mode, so the title becomes
        // forget password and submit calls resetPassword.
        type = extras.getInt(EXTRA_TYPE);
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        ((TextView) findViewById(R.id.tv_title)).setText(type == TYPE_REGISTER ? R.string.auth_register : R.string.auth_forget_password);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        // Input stops at 11 characters, and onBtnClick still demands exactly 11, so a 10-digit
        // entry gets tip_phone_error.
        etPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // Passwords are capped at 30 characters and also pass through the two project filters as
        // they are typed.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), new ChineseFilter(), new SpaceFilterUtil()});
    }

    public void onBtnClick(View view) {
        final String phone = etPhone.getText().toString().trim();
        // Checked before the button is known, so both the code request and the submit need a
        // full-length phone.
        if (phone.length() != 11) {
            XlabelToastUtil.show(R.string.tip_phone_error);
            return;
        }
        if (view.getId() == R.id.btn_get_code) {
            // Only the phone is needed for a code; the reply's success shows tip_code_sent, and a
            // failure shows the server's message.
            authApi.sendCode(phone, type).enqueue(new Answer(() -> XlabelToastUtil.show(R.string.tip_code_sent)));
            return;
        }
        String code = etCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The code is only checked for being non-empty here; the server decides whether it is
        // right.
        if (TextUtils.isEmpty(code)) {
            XlabelToastUtil.show(R.string.tip_please_input_code);
            return;
        }
        // Whether the password is accepted rests on TextCheckUtil.isPasswordInfo.
        if (!TextCheckUtil.isPasswordInfo(password)) {
            XlabelToastUtil.show(R.string.tip_password_error);
            return;
        }
        // Shown only for submit and hidden by Answer on either outcome.
        LoadingUtil.show();
        (type == TYPE_REGISTER ? authApi.register(phone, code, password) : authApi.resetPassword(phone, code, password))
                .enqueue(new Answer(() -> {
                    XlabelToastUtil.show(type == TYPE_REGISTER ? R.string.tip_register_success : R.string.tip_reset_success);
                    Bundle bundle = new Bundle();
                    // The phone is passed to LoginActivity under this key.
                    bundle.putString("INTENT_PHONE_KEY", phone);
                    gotoActivity(LoginActivity.class, bundle);
                }));
    }

    /** Hides the loading, then runs done, or shows the server's message. */
    private static class Answer extends DefaultCallBack<DefaultResult> {
        /**
         * Runs only on success, after the loading is hidden.
         */
        private final Runnable done;

        Answer(Runnable done) {
            this.done = done;
        }

        @Override
        public void success(DefaultResult result) {
            LoadingUtil.hidden();
            done.run();
        }

        @Override
        public void fail(String code, String msg) {
            LoadingUtil.hidden();
            XlabelToastUtil.show("" + msg);
        }
    }
}
