/*
 * Fetches the banner list asynchronously and passes the result, or the failure, to the attached
 * view if there is one.
 */
package com.gallero.xlabel.worker.online_data;

import com.gallero.xlabel.api.OnlineDataApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.dto.online_data.BannerResult;
import com.library.base.util.http.Http;

/** Fetches the app server's banners; a failure hands on its message and code. */
public class BannerWorker extends BannerV2P.Presenter {
    @Override
    public void getBannerList() {
        // A new API proxy is made for each call.
        Http.createApi(OnlineDataApi.class).getBannerList().enqueue(new DefaultCallBack<BannerResult>() {
            @Override
            public void success(BannerResult result) {
                if (v != null) v.getBannerSuccess(result);
            }

            @Override
            public void fail(String code, String msg) {
                // The callback's code becomes the view's type argument and goes second, after the
                // message, to match the parameter order of getBannerFailed.
                if (v != null) v.getBannerFailed(msg, code);
            }
        });
    }
}
