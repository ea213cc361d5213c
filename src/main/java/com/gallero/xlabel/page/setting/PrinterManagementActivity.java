/*
 * Shows the connected printer's kind and name, and offers to connect or disconnect. refresh()
 * reads all state from the XlabelPrintUtil singleton, a cloud printer taking precedence over a
 * local one. It runs on every resume, so the screen reflects a connection made in
 * DeviceConnectionActivity. Disconnecting a cloud printer only clears its name, synchronously; a
 * local one goes through the SDK's asynchronous disconnect.
 */
package com.gallero.xlabel.page.setting;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;

import net.posprinter.posprinterface.TaskCallback;

/** The connected printer (its connection and name or address) and its disconnection. */
public class PrinterManagementActivity extends XlabelActivity {
    private final XlabelPrintUtil printer = XlabelPrintUtil.getInstance();

    @Override
    protected int layoutId() {
        return R.layout.activity_printer_management;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        // A cloud printer counts as connected even when no local port is open.
        boolean cloud = printer.isConnectedByCloud(), connected = cloud || printer.isConnected();
        // in the order of XlabelPrintUtil.PortType
        int[] types = {R.string.printer_usb, R.string.printer_network, R.string.printer_bluetooth, R.string.printer_none};
        ((TextView) findViewById(R.id.tv_connect_type)).setText(cloud ? R.string.printer_cloud : types[printer.getPortType().ordinal()]);
        ((TextView) findViewById(R.id.tv_device_name)).setText(cloud ? printer.getConnectedCloudDevice()
                : printer.isBleDeviceConnected() ? printer.getConnectedBleName()
                : printer.isIpAddressConnected() ? printer.getConnectedIpAddress() : printer.getConnectedUsbAddress());
        // Exactly one of the two buttons shows, depending on connected.
        findViewById(R.id.btn_disconnect).setVisibility(connected ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_connect).setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    public void onConnectClick(View view) {
        startActivity(new Intent(this, DeviceConnectionActivity.class));
    }

    public void onDisconnectClick(View view) {
        if (printer.isConnectedByCloud()) {
            // Only clears the stored name; no port is involved, so there is no callback to wait
            // for.
            printer.disconnectCloud();
            refresh();
            XlabelToastUtil.show(R.string.DisconnectedSuccessfully);
            return;
        }
        printer.disconnect(new TaskCallback() {
            @Override
            public void OnSucceed() {
                refresh();
                XlabelToastUtil.show(R.string.DisconnectedSuccessfully);
            }

            @Override
            public void OnFailed() {
                // XlabelPrintUtil.disconnect clears the local state before closing the port, so
                // even on failure the screen now shows no printer.
                refresh();
                XlabelToastUtil.show(R.string.disconnect_failed);
            }
        });
    }
}
