/*
 * Fetches the newest app version from the server and tells v whether the app is current, outdated
 * or the check failed. The call is enqueued, so the answer arrives later in a callback, and v is
 * checked for null at that moment.
 */
package com.gallero.xlabel.worker.version;

import com.library.base.util.http.Http;
import com.gallero.xlabel.api.VersionApi;
import com.gallero.xlabel.config.DefaultCallBack;
import com.gallero.xlabel.config.XlabelConfig;
import com.gallero.xlabel.dto.version.NewestVersionResult;

public class VersionWorker extends VersionV2P.Presenter {
    private VersionApi versionApi = Http.createApi(VersionApi.class);

    /**
     * 检测最新版本号
     */
    @Override
    public void detectNewestVersion() {
        versionApi.getNewestVersion().enqueue(new DefaultCallBack<NewestVersionResult>() {
            @Override
            public void success(NewestVersionResult result) {
                if (result.isOk()) {
                    // Exact match with the hard-coded version; any other value, higher or lower,
                    // counts as outdated.
                    if ("3.2.5".equals(result.getModel().getAndroidVersion())) {
                        if (null != v) {
                            v.isNewestVersion();
                        }
                    } else {
                        if (null != v) {
                            // The URL is the server URL and the APK path joined with no separator
                            // added.
                            v.notNewestVersion(XlabelConfig.getServerUrl() + result.getModel().getAndroidApk());
                        }
                    }
                } else {
                    if (null != v) {
                        v.getNewestVersionErrors();
                    }
                }
            }

            @Override
            public void fail(String code, String msg) {
                if (null != v) {
                    v.getNewestVersionErrors();
                }
            }
        });
    }
}
