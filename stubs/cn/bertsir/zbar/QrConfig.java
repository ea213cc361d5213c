/*
 * Stand-in for the zbar scanner library (cn.bertsir.zbar, a camera scanner, not served): the
 * scanner screen's settings, kept by name.
 */
package cn.bertsir.zbar;

import java.util.HashMap;
import java.util.Map;

public class QrConfig {
    /**
     * Settings are only kept in this map and never read back, unlike the library's QrConfig, which
     * holds each setting with a getter its scanner screen reads.
     */
    private final Map<String, Object> settings;

    private QrConfig(Map<String, Object> settings) {
        this.settings = settings;
    }

    public static class Builder {
        private final Map<String, Object> settings = new HashMap<>();

        private Builder put(String name, Object value) {
            settings.put(name, value);
            return this;
        }

        public Builder setDesText(String text) { return put("desText", text); }
        public Builder setShowDes(boolean show) { return put("showDes", show); }
        public Builder setShowLight(boolean show) { return put("showLight", show); }
        public Builder setShowTitle(boolean show) { return put("showTitle", show); }
        public Builder setShowAlbum(boolean show) { return put("showAlbum", show); }
        public Builder setCornerColor(int color) { return put("cornerColor", color); }
        public Builder setLineColor(int color) { return put("lineColor", color); }
        public Builder setLineSpeed(int speed) { return put("lineSpeed", speed); }
        public Builder setScanType(int type) { return put("scanType", type); }
        public Builder setScanViewType(int type) { return put("scanViewType", type); }
        public Builder setCustombarcodeformat(int format) { return put("customBarcodeFormat", format); }
        public Builder setPlaySound(boolean play) { return put("playSound", play); }
        public Builder setNeedCrop(boolean crop) { return put("needCrop", crop); }
        public Builder setIsOnlyCenter(boolean onlyCenter) { return put("onlyCenter", onlyCenter); }
        public Builder setTitleText(String text) { return put("titleText", text); }
        public Builder setTitleBackgroudColor(int color) { return put("titleBackgroundColor", color); }
        public Builder setTitleTextColor(int color) { return put("titleTextColor", color); }
        public Builder setShowZoom(boolean show) { return put("showZoom", show); }
        public Builder setAutoZoom(boolean auto) { return put("autoZoom", auto); }
        public Builder setScreenOrientation(int orientation) { return put("screenOrientation", orientation); }
        public Builder setAutoLight(boolean auto) { return put("autoLight", auto); }
        public Builder setShowVibrator(boolean show) { return put("showVibrator", show); }

        public QrConfig create() {
            return new QrConfig(new HashMap<>(settings));
        }
    }
}
