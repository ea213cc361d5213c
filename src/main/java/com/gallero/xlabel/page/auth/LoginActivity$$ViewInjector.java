/*
 * Looks up each of LoginActivity's views by id in source and stores it in the matching field;
 * reset nulls them all again. The quoted field text is the description ButterKnife puts in its
 * error when a required view is missing.
 */
package com.gallero.xlabel.page.auth;

import butterknife.ButterKnife;

import com.gallero.xlabel.R;

/**
 * Binds LoginActivity's fields; its clicks reach onBtnClick through android:onClick in
 * activity_login.
 */
public class LoginActivity$$ViewInjector<T extends LoginActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent, so a layout
        // without any of these ids fails at inject.
        target.ibWechatLogin = finder.findRequiredView(source, R.id.ib_wechat_login, "field 'ibWechatLogin'");
        target.ibQQLogin = finder.findRequiredView(source, R.id.ib_qq_login, "field 'ibQQLogin'");
        target.etLoginPhone = finder.findRequiredView(source, R.id.et_login_phone, "field 'etLoginPhone'");
        target.etLoginPassword = finder.findRequiredView(source, R.id.et_login_password, "field 'etLoginPassword'");
        target.tvForgetPassword = finder.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword'");
        target.btnLogin = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
        target.tvRegister = finder.findRequiredView(source, R.id.tv_register, "field 'tvRegister'");
        target.checkBox = finder.findRequiredView(source, R.id.cb_agreement, "field 'checkBox'");
    }

    @Override
    public void reset(T target) {
        // Clears every field set by inject, so the activity no longer holds the views after
        // unbinding.
        target.ibWechatLogin = null;
        target.ibQQLogin = null;
        target.etLoginPhone = null;
        target.etLoginPassword = null;
        target.tvForgetPassword = null;
        target.btnLogin = null;
        target.tvRegister = null;
        target.checkBox = null;
    }
}
