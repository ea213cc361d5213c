package com.gallero.xlabel.worker.auth;

import android.app.Activity;

import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.auth.LoginResult;
import com.library.base.util.http.Http;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Signs in through the app server: by phone and password, by the code of WeChat's reply or by
 * the openid of QQ's reply.
 */
public class LoginWorker extends LoginV2P.Presenter {
    private final AuthApi authApi = Http.createApi(AuthApi.class);

    @Override
    public void login(String phone, String password) {
        send(authApi.login(phone, password));
    }

    @Override
    public void loginByWechat(Activity activity, String code) {
        send(authApi.loginByWechat(code));
    }

    /** response is QQ's reply, a JSONObject holding the openid. */
    @Override
    public void loginByQQ(Activity activity, Tencent tencent, Object response) {
        send(authApi.loginByQQ(((JSONObject) response).optString("openid")));
    }

    private void send(Call<LoginResult> call) {
        if (v != null) v.beginLoading();
        call.enqueue(new DefaultCallBack<LoginResult>() {
            @Override
            public void success(LoginResult result) {
                if (v == null) return;
                v.finishLoading();
                v.loginSuccess(result);
            }

            @Override
            public void fail(String code, String msg) {
                if (v == null) return;
                v.finishLoading();
                v.loginFailed(code, msg);
            }
        });
    }
}
