/*
 * The contract between the login screen and its presenter. The presenter signs in by phone and
 * password, by WeChat code or by QQ reply, and the view offers loading, success, failure and
 * token-expiry callbacks.
 */
package com.gallero.xlabel.worker.auth;

import android.app.Activity;

import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.dto.auth.LoginResult;
import com.tencent.tauth.Tencent;

public interface LoginV2P {
    interface IView {
        void beginLoading();

        void finishLoading();

        void loginSuccess(LoginResult result);

        void loginFailed(String code, String message);

        void tokenExpire();
    }

    abstract class Presenter extends XlabelPresenter<IView> {
        public abstract void login(String phone, String password);

        public abstract void loginByWechat(Activity activity, String code);

        public abstract void loginByQQ(Activity activity, Tencent tencent, Object response);
    }
}
