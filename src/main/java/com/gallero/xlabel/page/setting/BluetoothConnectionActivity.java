/*
 * Lists nearby and bonded Bluetooth devices and connects to the one the user taps. refreshDevice
 * adds the bonded devices. Unbonded devices found by discovery arrive through the broadcast
 * receiver and are added by address without duplicates. Before scanning, refreshDevice asks the
 * user to turn Bluetooth on and then for coarse location permission. A tap while a device is
 * connected first disconnects, keeping the tapped position in toConnectNo, and disconnectSuccess
 * then connects to that device. Connect and disconnect callbacks hide loading and close the screen
 * on success.
 */
package com.gallero.xlabel.page.setting;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.annotate.RequestPermissionFail;
import com.library.base.annotate.RequestPermissionSuccess;
import com.library.base.util.LoadingUtil;
import com.library.base.util.LogUtil;
import com.library.base.util.StringUtil;
import com.library.base.util.recyclerview.BaseAdapterHelper;
import com.library.base.util.recyclerview.OnItemClickListener;
import com.library.base.util.recyclerview.QuickAdapter;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.connectDevice.BluetoothConnectWorker;
import com.gallero.xlabel.worker.connectDevice.ConnectDeviceV2P;

import java.util.Set;

public class BluetoothConnectionActivity extends XlabelActivity implements ConnectDeviceV2P.XView {
    RecyclerView mDeviceList;
    TextView mTvCurrentBleName;
    LinearLayout mLayoutConnected;
    LinearLayout mLayoutDisconnected;

    private BluetoothAdapter bluetoothAdapter;
    private QuickAdapter<BluetoothDevice> adapter;
    private BluetoothConnectWorker bluetoothConnectWorker;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Set when the user refuses Bluetooth or the location permission, so onResume stops asking
     * again each time the screen comes back. Nothing here clears it, but the refresh button still
     * calls refreshDevice.
     */
    private boolean getPermissionReject = false;

    //要去连接的设备
    private int toConnectNo = -1;

    @Override
    protected int layoutId() {
        return R.layout.activity_bluetooth_connection;
    }

    @Override
    protected void initData() {
        super.initData();
        bluetoothConnectWorker = new BluetoothConnectWorker();
        addPresenter(bluetoothConnectWorker);

        // Each row shows the device name, or "none" when the name is empty, then the address, and
        // a bonded marker only for bonded devices.
        adapter = new QuickAdapter<BluetoothDevice>(this, R.layout.item_bluetooth_device) {
            @Override
            protected void convert(BaseAdapterHelper helper, BluetoothDevice item) {
                helper.setText(R.id.device_name, StringUtil.isEmpty(item.getName()) ? "none" : item.getName())
                        .setText(R.id.device_address, item.getAddress())
                        .setVisible(R.id.bonded, item.getBondState() == BluetoothDevice.BOND_BONDED);
            }
        };
        //用BroadcastReceiver来取得搜索结果
        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // Bonded devices are skipped here because refreshDevice already lists them
                    // from getBondedDevices.
                    if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        addBluetoothDevice(device);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                        .equals(action)) {
                }
            }
        };
        //设置广播信息过滤
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        IntentFilter intentFilter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        //注册广播接收器，接收并处理搜索结果
        registerReceiver(broadcastReceiver, intentFilter);
        registerReceiver(broadcastReceiver, intentFilter2);

    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // The connected panel is shown with the device name only when a BLE device is already
        // connected. mLayoutDisconnected is not changed here.
        boolean isBleDeviceConnected = XlabelPrintUtil.getInstance().isBleDeviceConnected();
        if (isBleDeviceConnected) {
            mLayoutConnected.setVisibility(View.VISIBLE);
            mTvCurrentBleName.setText(XlabelPrintUtil.getInstance().getConnectedBleName());
        } else {
            mLayoutConnected.setVisibility(View.GONE);
        }

        mDeviceList.setLayoutManager(new LinearLayoutManager(this));
        mDeviceList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getPermissionReject) refreshDevice();
    }

    /**
     * Called when the location permission requested in refreshDevice with code 60002 is granted,
     * so the scan goes ahead.
     */
    @RequestPermissionSuccess(requestCode = 60002)
    public void doPermissionS() {
        refreshDevice();
    }

    @RequestPermissionFail(requestCode = 60002)
    public void doPermissionF() {
        XlabelToastUtil.show(R.string.please_enable_bluetooth_location_permissions);
        getPermissionReject = true;
    }

    /**
     * Clears the list, then passes three gates in order. If Bluetooth is off, it starts the enable
     * request with code 5. If coarse location is missing, it requests it with code 60002. Only
     * with both in place does it start discovery, if it is not already running, and list the
     * bonded devices. onActivityResult and doPermissionS call this method again once a gate is
     * passed.
     */
    public void refreshDevice() {
        adapter.clear();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!bluetoothAdapter.isEnabled()) { //蓝牙未开启
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE); // 请求用户打开蓝牙
            startActivityForResult(enableIntent, 5);
        } else {
            if (!hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                requestPermission(60002, android.Manifest.permission.ACCESS_COARSE_LOCATION);
            } else {
                if (!bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.startDiscovery();
                }
                //将已经配对的蓝牙列出来。
                final Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
                // An empty bonded set is only logged. The list then fills from discovery results
                // alone.
                if (devices.size() > 0) {
                    //将设备加到列表中
                    for (final BluetoothDevice device : devices) {
                        adapter.add(device);
                    }
                } else {
                    LogUtil.e(TAG, getString(R.string.no_matching_bluetooth_device));
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the enable request from refreshDevice is handled. A refusal sets
        // getPermissionReject, so onResume stops reopening the enable dialog.
        if (requestCode == 5) {
            if (resultCode == Activity.RESULT_OK) {
                refreshDevice();
            } else {
                getPermissionReject = true;
                XlabelToastUtil.show(R.string.PleaseOpenBLEToast);
            }
        }
    }

    /**
     * Compares by address, so a device reported several times during one discovery shows up once.
     * The list itself is cleared on every refresh.
     */
    private void addBluetoothDevice(BluetoothDevice addDevice) {
        boolean isExist = false;
        for (BluetoothDevice device : adapter.getData()) {
            if (device.getAddress().equals(addDevice.getAddress())) {
                isExist = true;
                break;
            }
        }
        if (!isExist) adapter.add(addDevice);
    }

    @Override
    protected void initListener() {
        super.initListener();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                LoadingUtil.show();

                //判断是否去断开连接的
                toConnectNo = -1;

                //所有去连接的都要先断开连接
                if (XlabelPrintUtil.getInstance().isBleDeviceConnected()) {
                    // The tapped position is kept because connecting must wait for
                    // disconnectSuccess.
                    toConnectNo = position;
                    bluetoothConnectWorker.disconnect(BluetoothConnectionActivity.this);
                } else {
                    bluetoothConnectWorker.connect(BluetoothConnectionActivity.this, adapter.getItem(position).getAddress(), adapter.getItem(position).getName());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver that initData registered for both discovery actions.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void connectSuccess() {
        LoadingUtil.hidden();
        toConnectNo = -1;
        XlabelToastUtil.show(R.string.be_connected_successfully);
        finish();
    }

    @Override
    public void connectFailure(String message) {
        LoadingUtil.hidden();
        toConnectNo = -1;
        XlabelToastUtil.show(message);
    }

    /**
     * toConnectNo separates a disconnect that is part of switching devices from one the user asked
     * for. A position such as 2 connects to list item 2 and keeps loading visible. -1 hides
     * loading, shows the toast and closes the screen.
     */
    @Override
    public void disconnectSuccess() {
        //如果是去连接蓝牙
        if (toConnectNo != -1) {
            bluetoothConnectWorker.connect(BluetoothConnectionActivity.this, adapter.getItem(toConnectNo).getAddress(), adapter.getItem(toConnectNo).getName());
        } else {
            LoadingUtil.hidden();
            XlabelToastUtil.show(R.string.DisconnectedSuccessfully);
            finish();
        }
    }

    @Override
    public void disconnectFailure(String message) {
        LoadingUtil.hidden();
        toConnectNo = -1;
        XlabelToastUtil.show(message);
    }

    /**
     * Attached to the disconnect and refresh buttons by the view injector.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_disconnect) {
            bluetoothConnectWorker.disconnect(this);
        } else if (id == R.id.btn_refresh) {
            refreshDevice();
        }
    }
}
