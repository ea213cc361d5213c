/*
 * Contract for loading banners: the presenter fetches the list, and the view gets either the
 * result or a failure message with its type.
 */
package com.gallero.xlabel.worker.online_data;

import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.dto.online_data.BannerResult;

public interface BannerV2P {
    interface IView {
        void getBannerSuccess(BannerResult result);

        void getBannerFailed(String message, String type);
    }

    abstract class Presenter extends XlabelPresenter<IView> {
        public abstract void getBannerList();
    }
}
