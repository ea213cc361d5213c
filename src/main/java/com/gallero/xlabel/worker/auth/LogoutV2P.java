/*
 * Contract between a logout screen and its worker: the view hears when a logout starts, when it
 * ends and how it turned out, and the presenter exposes one logout call.
 */
package com.gallero.xlabel.worker.auth;

import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.config.XlabelPresenter;

public interface LogoutV2P {
    interface IView {
        void beginLoading();

        void finishLoading();

        void logoutSuccess(DefaultResult data);

        void logoutFailed(String code, String msg);

        void tokenExpire();
    }

    abstract class Presenter extends XlabelPresenter<IView> {
        public abstract void logout();
    }
}
