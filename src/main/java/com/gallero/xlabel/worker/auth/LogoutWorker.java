/*
 * Sends the logout request asynchronously and reports to the attached view. It calls beginLoading
 * before the request, then finishLoading followed by either logoutSuccess with the server's result
 * or logoutFailed with its code and message. The view field v is checked at each step, so a view
 * that is not attached when the answer arrives gets nothing.
 */
package com.gallero.xlabel.worker.auth;

import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.DefaultResult;
import com.library.base.util.http.Http;

/** Ends the signed-in session on the app server. */
public class LogoutWorker extends LogoutV2P.Presenter {
    /**
     * Built once per worker and reused by every logout call.
     */
    private final AuthApi authApi = Http.createApi(AuthApi.class);

    @Override
    public void logout() {
        if (v != null) v.beginLoading();
        authApi.logout().enqueue(new DefaultCallBack<DefaultResult>() {
            @Override
            public void success(DefaultResult result) {
                if (v == null) return;
                // finishLoading comes before the outcome, so the loading state is cleared before
                // the screen reacts to success or failure.
                v.finishLoading();
                v.logoutSuccess(result);
            }

            @Override
            public void fail(String code, String msg) {
                if (v == null) return;
                v.finishLoading();
                v.logoutFailed(code, msg);
            }
        });
    }
}
