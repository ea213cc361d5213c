/*
 * Shows the USB printer's address and lets the user disconnect it through UsbConnectWorker.
 * initComponent reads the address once from XlabelPrintUtil, and a null address hides the
 * connected section. onClick shows a loading indicator and starts the disconnect. The worker's
 * callbacks hide the indicator, and a successful disconnect closes the screen.
 */
package com.gallero.xlabel.page.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.connectDevice.ConnectDeviceV2P;
import com.gallero.xlabel.worker.connectDevice.UsbConnectWorker;
import com.library.base.util.LoadingUtil;

/**
 * The USB printer in use: its address, and a button that disconnects it and closes the screen.
 */
public class USBConnectionActivity extends XlabelActivity implements ConnectDeviceV2P.XView {
    LinearLayout mLayoutConnected;
    TextView mTvCurrentUsbAddress;

    private UsbConnectWorker usbConnectWorker;

    @Override
    protected int layoutId() {
        return R.layout.activity_usb_connection;
    }

    @Override
    protected void initData() {
        super.initData();
        addPresenter(usbConnectWorker = new UsbConnectWorker());
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        String address = XlabelPrintUtil.getInstance().getConnectedUsbAddress();
        // getConnectedUsbAddress is null unless the local port is USB.
        mLayoutConnected.setVisibility(address == null ? View.GONE : View.VISIBLE);
        mTvCurrentUsbAddress.setText(address);
    }

    public void onClick() {
        LoadingUtil.show();
        usbConnectWorker.disconnect(this);
    }

    @Override
    public void connectSuccess() {
        LoadingUtil.hidden();
        XlabelToastUtil.show(R.string.be_connected_successfully);
    }

    @Override
    public void connectFailure(String message) {
        LoadingUtil.hidden();
        XlabelToastUtil.show(message);
    }

    @Override
    public void disconnectSuccess() {
        LoadingUtil.hidden();
        XlabelToastUtil.show(R.string.DisconnectedSuccessfully);
        // With the printer gone, the screen has nothing left to show.
        finish();
    }

    @Override
    public void disconnectFailure(String message) {
        LoadingUtil.hidden();
        XlabelToastUtil.show(message);
    }
}
