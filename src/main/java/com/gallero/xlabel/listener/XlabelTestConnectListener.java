package com.gallero.xlabel.listener;

/**
 * Result of XlabelPrintUtil.testConnected, on the main thread.
 */
public interface XlabelTestConnectListener {
    void onSuccess();

    void onFailure();
}
