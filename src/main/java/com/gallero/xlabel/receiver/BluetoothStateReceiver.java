/*
 * Listens for Bluetooth adapter state changes. When the adapter is turning off or off while a
 * Bluetooth printer is the local connection, it resets the printer state, which also posts a
 * connection change event.
 */
package com.gallero.xlabel.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.gallero.xlabel.util.XlabelPrintUtil;

/**
 * Drops the Bluetooth printer's connection when Bluetooth is turned off.
 */
public class BluetoothStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state reads as ERROR and matches neither case.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if ((state == BluetoothAdapter.STATE_TURNING_OFF || state == BluetoothAdapter.STATE_OFF)
                && XlabelPrintUtil.getInstance().isBleDeviceConnected()) {
            XlabelPrintUtil.getInstance().resetStatus();
        }
    }
}
