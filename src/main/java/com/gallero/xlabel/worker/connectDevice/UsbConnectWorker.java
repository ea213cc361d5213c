/*
 * Finds an attached device with a printer-class interface and either connects to it through
 * XlabelPrintUtil or asks the user for USB permission. The search stops at the first matching
 * interface, whichever branch is taken, and the order follows the device map's iteration. When
 * permission is missing the view gets connectFailure with the permission message at once, because
 * no connection is attempted, and the user's answer comes back as a broadcast with the app's own
 * action.
 */
package com.gallero.xlabel.worker.connectDevice;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

import com.gallero.xlabel.R;
import com.gallero.xlabel.util.XlabelPrintUtil;

/**
 * Connects to the first attached USB printer (a device with a printer-class interface). Without
 * the user's leave it asks for it, and the user connects again once it is given.
 */
public class UsbConnectWorker extends ConnectDeviceV2P.Presenter {
    public void connect(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        for (UsbDevice device : manager.getDeviceList().values()) {
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                UsbInterface usbInterface = device.getInterface(i);
                // Interfaces of any other class are skipped, so a device counts only if one of its
                // interfaces is printer class.
                if (usbInterface.getInterfaceClass() != UsbConstants.USB_CLASS_PRINTER) continue;
                if (manager.hasPermission(device)) {
                    XlabelPrintUtil.getInstance().connectUsb(manager, device, usbInterface, connectCallback(context));
                } else {
                    // setPackage limits the broadcast to this app, and recent Android releases
                    // require a mutability flag such as FLAG_IMMUTABLE on a PendingIntent.
                    Intent intent = new Intent("com.gallero.xlabel.USB_PERMISSION").setPackage(context.getPackageName());
                    manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE));
                    if (v != null) v.connectFailure(context.getString(R.string.usb_permission));
                }
                // Returning here means only one printer is tried, even when several are attached.
                return;
            }
        }
        // Reached only when no interface of any device is printer class, which includes the case
        // where no device is attached.
        if (v != null) v.connectFailure(context.getString(R.string.usb_no_printer));
    }
}
