/*
 * Contract for a version check: the presenter asks for the newest version, and the view hears that
 * the app is current, that a newer APK exists, or that the check failed.
 */
package com.gallero.xlabel.worker.version;

import com.gallero.xlabel.config.XlabelPresenter;

public interface VersionV2P {
    interface XView {
        void isNewestVersion();

        /** apkLink: the full address of the newer APK. */
        void notNewestVersion(String apkLink);

        void getNewestVersionErrors();
    }

    abstract class Presenter extends XlabelPresenter<XView> {
        public abstract void detectNewestVersion();
    }
}
