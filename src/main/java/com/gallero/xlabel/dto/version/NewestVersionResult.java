package com.gallero.xlabel.dto.version;

import com.gallero.xlabel.config.DefaultResult;

/** The newest release: its Android version name and the server path of its APK. */
public class NewestVersionResult extends DefaultResult {
    private Model model;

    public Model getModel() {
        return model;
    }

    public static class Model {
        private String androidVersion;
        private String androidApk;

        public String getAndroidVersion() {
            return androidVersion;
        }

        public String getAndroidApk() {
            return androidApk;
        }
    }
}
