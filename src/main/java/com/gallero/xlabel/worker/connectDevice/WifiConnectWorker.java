/*
 * Connects to a printer at an IP address and, after a successful connect, adds that address to the
 * list stored under wifi_ip_list unless it is already there. The list is read as a fresh copy,
 * changed and written back whole, so editing a list returned by getIps does not change the stored
 * one until it is put again.
 */
package com.gallero.xlabel.worker.connectDevice;

import android.app.Activity;

import com.gallero.xlabel.util.XlabelPrintUtil;
import com.orhanobut.hawk.Hawk;

import net.posprinter.posprinterface.TaskCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects to network printers and keeps each address that connected (Hawk "wifi_ip_list").
 */
public class WifiConnectWorker extends ConnectDeviceV2P.Presenter {
    private static final String IPS = "wifi_ip_list";

    public void connect(Activity activity, final String ip) {
        // The view's callback is made first and then wrapped, so the address is saved before the
        // view hears of success.
        final TaskCallback report = connectCallback(activity);
        XlabelPrintUtil.getInstance().connectNet(ip, new TaskCallback() {
            @Override
            public void OnSucceed() {
                List<String> ips = getIps();
                // contains prevents duplicates: connecting to an address already in the list, say
                // [A, B] with B again, leaves it as [A, B].
                if (!ips.contains(ip)) {
                    ips.add(ip);
                    Hawk.put(IPS, ips);
                }
                report.OnSucceed();
            }

            @Override
            public void OnFailed() {
                // A failed address is never saved.
                report.OnFailed();
            }
        });
    }

    /** A copy of the saved addresses, oldest first. */
    public List<String> getIps() {
        // When nothing is stored yet, the empty default is returned.
        return new ArrayList<>(Hawk.<List<String>>get(IPS, new ArrayList<String>()));
    }

    public void removeIp(int index) {
        List<String> ips = getIps();
        // An int argument selects ArrayList.remove(int), which removes by position. An index
        // outside 0..size-1 throws IndexOutOfBoundsException before anything is written.
        ips.remove(index);
        Hawk.put(IPS, ips);
    }
}
