package com.gallero.xlabel.worker.connectDevice;

import android.app.Activity;

import com.gallero.xlabel.util.XlabelPrintUtil;

/**
 * Connects to a Bluetooth printer by its address.
 */
public class BluetoothConnectWorker extends ConnectDeviceV2P.Presenter {
    public void connect(Activity activity, String address, String name) {
        XlabelPrintUtil.getInstance().connectBluetooth(address, name, connectCallback(activity));
    }
}
