/*
 * Stand-in for the zbar scanner library (cn.bertsir.zbar, a camera scanner, not served). There
 * is no camera here: startScan keeps the scan's settings and callback, and whatever stands in for
 * the camera (a test) hands the callback what was read.
 */
package cn.bertsir.zbar;

import android.app.Activity;

import cn.bertsir.zbar.Qr.ScanResult;

public class QrManager {
    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }

    private static final QrManager instance = new QrManager();

    private QrConfig config;
    private OnScanResultCallback resultCallback;

    public static QrManager getInstance() {
        return instance;
    }

    public QrManager init(QrConfig config) {
        this.config = config;
        return this;
    }

    public void startScan(Activity activity, OnScanResultCallback callback) {
        resultCallback = callback;
    }

    /** The callback of the last scan started, the one the camera would call. */
    public OnScanResultCallback getResultCallback() {
        return resultCallback;
    }
}
