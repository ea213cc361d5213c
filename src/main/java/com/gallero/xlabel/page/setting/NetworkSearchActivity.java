/*
 * Scans the local /24 network for printers by opening a TCP connection to the printer port on each
 * of its 254 host addresses, then lets the user pick one. initComponent starts search() once the
 * list is wired. Each probe runs on a pool thread and reports back on the UI thread, where hits
 * are added to the adapter and a shared counter decides when to show the final status. A tap hands
 * the address to WifiConnectWorker, whose callbacks hide the loading indicator; a successful
 * connect also closes the screen.
 */
package com.gallero.xlabel.page.setting;

import android.net.wifi.WifiManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.connectDevice.ConnectDeviceV2P;
import com.gallero.xlabel.worker.connectDevice.WifiConnectWorker;
import com.library.base.util.LoadingUtil;
import com.library.base.util.recyclerview.BaseAdapterHelper;
import com.library.base.util.recyclerview.OnItemClickListener;
import com.library.base.util.recyclerview.QuickAdapter;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Finds network printers: tries the printer port on each address of the device's own /24 (from
 * its Wi-Fi connection) and lists those that answer. A tap connects to one and closes the screen.
 */
public class NetworkSearchActivity extends XlabelActivity implements ConnectDeviceV2P.XView {
    /**
     * Connect timeout in milliseconds per address. With 32 threads and 254 addresses there are
     * about 8 rounds, so a scan where every address times out takes roughly 4 s.
     */
    private static final int PROBE_TIMEOUT = 500;

    private WifiConnectWorker wifiConnectWorker;
    private QuickAdapter<String> adapter;
    private TextView mTvSearchState;
    /**
     * Up to 32 probes run at once. The pool is shut down once the scan is queued, and shut down at
     * once in onDestroy.
     */
    private final ExecutorService probes = Executors.newFixedThreadPool(32);

    @Override
    protected int layoutId() {
        return R.layout.activity_network_search;
    }

    @Override
    protected void initData() {
        super.initData();
        addPresenter(wifiConnectWorker = new WifiConnectWorker());
        adapter = new QuickAdapter<String>(this, R.layout.item_network_printer) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.ip_address, item);
            }
        };
    }

    @Override
    protected void initComponent() {
        super.initComponent();
        RecyclerView list = findViewById(R.id.printer_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        mTvSearchState = findViewById(R.id.tv_search_state);
        search();
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoadingUtil.show();
                // The tapped address; the outcome comes back through connectSuccess or
                // connectFailure.
                wifiConnectWorker.connect(NetworkSearchActivity.this, adapter.getItem(position));
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    private void search() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        // Wi-Fi reports the IPv4 address as an int with the first octet in the low byte.
        int ip = wifi.getConnectionInfo().getIpAddress();
        // Example: 0x0A01A8C0 gives low byte 192, then 168, then 1, so the prefix is "192.168.1."
        // and hosts .1 to .254 are probed, the device's own address among them.
        String prefix = (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + ".";
        mTvSearchState.setText(R.string.searching);
        // Counts the probes still to report. The one that brings it to 0 writes the final status,
        // whatever order they finish in.
        final AtomicInteger left = new AtomicInteger(254);
        for (int i = 1; i <= 254; i++) {
            final String host = prefix + i;
            probes.execute(() -> {
                boolean open;
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(host, XlabelPrintUtil.NET_PORT), PROBE_TIMEOUT);
                    open = true;
                } catch (IOException e) {
                    open = false;
                }
                // open can be assigned in both the try and the catch, because closing the socket
                // may throw after the connect. It is therefore not effectively final, and the
                // lambda needs this copy.
                final boolean found = open;
                // The adapter and counter are only touched on the UI thread, so list changes from
                // 32 probe threads all happen on one thread.
                runOnUiThread(() -> {
                    if (found) adapter.add(host);
                    if (left.decrementAndGet() == 0) {
                        mTvSearchState.setText(adapter.getItemCount() == 0 ? R.string.no_printer_found : R.string.search_finished);
                    }
                });
            });
        }
        // Refuses new tasks but lets the 254 queued probes run to the end.
        probes.shutdown();
    }

    @Override
    protected void onDestroy() {
        // Interrupts running probes and drops those still queued.
        probes.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void connectSuccess() {
        LoadingUtil.hidden();
        XlabelToastUtil.show(R.string.be_connected_successfully);
        // Closes the search once a printer is connected.
        finish();
    }

    @Override
    public void connectFailure(String message) {
        LoadingUtil.hidden();
        XlabelToastUtil.show(message);
    }

    @Override
    public void disconnectSuccess() {
        LoadingUtil.hidden();
    }

    @Override
    public void disconnectFailure(String message) {
        LoadingUtil.hidden();
        XlabelToastUtil.show(message);
    }
}
