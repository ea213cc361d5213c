/*
 * Presents four ways to reach a printer: USB is connected in place, while Bluetooth, network and
 * cloud each open their own screen. The USB attempt runs through a UsbConnectWorker registered as
 * this activity's presenter, which reports back through the ConnectDeviceV2P.XView callbacks. On
 * success the loading indicator is hidden, a toast confirms the connection and the screen closes.
 * On failure the indicator is hidden and the worker's message is shown, so the user can pick
 * another method.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;

import com.library.base.util.LoadingUtil;
import com.gallero.xlabel.R;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.connectDevice.ConnectDeviceV2P;
import com.gallero.xlabel.worker.connectDevice.UsbConnectWorker;

public class DeviceConnectionActivity extends XlabelActivity implements ConnectDeviceV2P.XView {
    /**
     * Created only in initData, so the USB click handler depends on initData having run first.
     */
    private UsbConnectWorker usbConnectWorker;

    @Override
    protected int layoutId() {
        return R.layout.activity_device_connection;
    }

    @Override
    protected void initData() {
        super.initData();
        usbConnectWorker = new UsbConnectWorker();
        addPresenter(usbConnectWorker);
    }

    public void onUsBConnectionClick(View view) {
        // The application context is passed, so the worker gets a context that outlives this
        // activity.
        usbConnectWorker.connect(getApplicationContext());
    }

    public void onBluetoothConnectionClick(View view) {
        gotoActivity(BluetoothConnectionActivity.class, null);
    }

    public void onNetworkConnectionClick(View view) {
        gotoActivity(WifiConnectionActivity.class, null);
    }

    public void onCloudConnectionClick(View view) {
        gotoActivity(CloudConnectionActivity.class, null);
    }

    @Override
    public void connectSuccess() {
        LoadingUtil.hidden();

        XlabelToastUtil.show(R.string.be_connected_successfully);
        finish();
    }

    @Override
    public void disconnectSuccess() {

    }

    @Override
    public void connectFailure(String message) {
        // The screen stays open after a failure, so another connection method can be tried
        // straight away.
        LoadingUtil.hidden();

        XlabelToastUtil.show(message);
    }

    @Override
    public void disconnectFailure(String message) {

    }
}
