package com.gallero.xlabel.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.gallero.xlabel.event.DeviceConnectChangeEvent;
import com.gallero.xlabel.listener.XlabelTestConnectListener;

import net.posprinter.PortOperator;
import net.posprinter.posprinterface.TaskCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's printer: a local one (network, Bluetooth or USB) through the printer SDK's port, and
 * a cloud printer chosen by name. Callbacks come on the main thread; a change of the local
 * connection posts a DeviceConnectChangeEvent.
 */
public class XlabelPrintUtil {
    public enum PortType {
        USB, Ethernet, Bluetooth, None
    }

    /** TCP port of network label printers. */
    public static final int NET_PORT = 9100;
    /** Real-time status request (DLE EOT 1); the answer has bit 3 set while the printer is offline. */
    private static final byte[] STATUS_QUERY = {0x10, 0x04, 0x01};
    /** Rows of a band: ESC/POS printers buffer small raster images, ZPL keeps a graphic whole. */
    private static final int ESC_BAND_ROWS = 240;
    private static final int ZPL_BAND_ROWS = 800;

    private static final XlabelPrintUtil instance = new XlabelPrintUtil();

    private final PortOperator operator = new PortOperator();
    private PortType portType = PortType.None;
    private String address;
    private String bleName;
    private String cloudDevice;

    public static XlabelPrintUtil getInstance() {
        return instance;
    }

    public void connectNet(String ip, TaskCallback callback) {
        operator.connectNet(ip, NET_PORT, track(PortType.Ethernet, ip, null, callback));
    }

    public void connectBluetooth(String address, String name, TaskCallback callback) {
        operator.connectBluetooth(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), track(PortType.Bluetooth, address, name, callback));
    }

    public void connectUsb(UsbManager manager, UsbDevice device, UsbInterface usbInterface, TaskCallback callback) {
        operator.connectUsb(manager, device, usbInterface, track(PortType.USB, device.getDeviceName(), null, callback));
    }

    /** Closes the local printer's port; fails when none is open. */
    public void disconnect(final TaskCallback callback) {
        clear();
        operator.disconnect(new TaskCallback() {
            @Override
            public void OnSucceed() {
                EventBus.getDefault().post(new DeviceConnectChangeEvent());
                callback.OnSucceed();
            }

            @Override
            public void OnFailed() {
                callback.OnFailed();
            }
        });
    }

    /** The operator closes an open port before it opens another, so the state is cleared at once. */
    private TaskCallback track(final PortType type, final String address, final String name, final TaskCallback callback) {
        clear();
        return new TaskCallback() {
            @Override
            public void OnSucceed() {
                portType = type;
                XlabelPrintUtil.this.address = address;
                bleName = name;
                EventBus.getDefault().post(new DeviceConnectChangeEvent());
                callback.OnSucceed();
            }

            @Override
            public void OnFailed() {
                callback.OnFailed();
            }
        };
    }

    private void clear() {
        portType = PortType.None;
        address = null;
        bleName = null;
    }

    /** Drops the local connection after it failed. */
    public void resetStatus() {
        clear();
        operator.disconnect(null);
        EventBus.getDefault().post(new DeviceConnectChangeEvent());
    }

    /** Asks the connected printer for its status; success when it answers that it is online. */
    public void testConnected(Context context, final XlabelTestConnectListener listener) {
        operator.sendAndRead(STATUS_QUERY, 2000, new PortOperator.ReadCallback() {
            @Override
            public void onRead(byte[] answer) {
                if (answer != null && (answer[0] & 0x08) == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        });
    }

    public PortOperator getOperator() {
        return operator;
    }

    /** The local connection's kind; None when no local printer is connected. */
    public PortType getPortType() {
        return portType;
    }

    public boolean isConnected() {
        return portType != PortType.None;
    }

    public boolean isIpAddressConnected() {
        return portType == PortType.Ethernet;
    }

    public String getConnectedIpAddress() {
        return isIpAddressConnected() ? address : null;
    }

    public boolean isBleDeviceConnected() {
        return portType == PortType.Bluetooth;
    }

    public String getConnectedBleName() {
        return bleName;
    }

    /** The USB device's name (its path on the bus). */
    public String getConnectedUsbAddress() {
        return portType == PortType.USB ? address : null;
    }

    public void connectByCloud(String name) {
        cloudDevice = name;
    }

    public void disconnectCloud() {
        cloudDevice = null;
    }

    public boolean isConnectedByCloud() {
        return cloudDevice != null;
    }

    public String getConnectedCloudDevice() {
        return cloudDevice;
    }

    /** The bitmap in bands, top to bottom, for ESC/POS raster commands. */
    public List<Bitmap> cutBitmap(Bitmap bitmap) {
        return cut(bitmap, ESC_BAND_ROWS);
    }

    /** The bitmap in bands, top to bottom, for ZPL graphic fields. */
    public List<Bitmap> cutZPLBitmap(Bitmap bitmap) {
        return cut(bitmap, ZPL_BAND_ROWS);
    }

    private static List<Bitmap> cut(Bitmap bitmap, int rows) {
        List<Bitmap> bands = new ArrayList<>();
        for (int y = 0; y < bitmap.getHeight(); y += rows) {
            bands.add(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), Math.min(rows, bitmap.getHeight() - y)));
        }
        return bands;
    }
}
