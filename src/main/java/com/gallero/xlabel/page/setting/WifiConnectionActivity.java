/*
 * Lets the user pick or type a printer IP address, connect to it over the network, and keep a list
 * of saved addresses. A click stores the target in toConnectAddress and shows a loading indicator.
 * If an address is already connected, the worker is first asked to disconnect, and
 * disconnectSuccess then starts the connect to the stored target. The worker reports back through
 * the XView callbacks, each of which hides the loading indicator; refresh redraws the saved list
 * and the connected panel from the worker and the print utility.
 */
package com.gallero.xlabel.page.setting;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.util.LoadingUtil;
import com.library.base.util.StringUtil;
import com.library.base.util.recyclerview.BaseAdapterHelper;
import com.library.base.util.recyclerview.QuickAdapter;
import com.library.base.widget.SwipeLayout;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.connectDevice.ConnectDeviceV2P;
import com.gallero.xlabel.worker.connectDevice.WifiConnectWorker;

public class WifiConnectionActivity extends XlabelActivity implements ConnectDeviceV2P.XView {
  private QuickAdapter<String> adapter;
  private WifiConnectWorker wifiConnectWorker;
  /**
   * Address to connect to once any current connection is dropped; null means a disconnect with no
   * connect after it.
   */
  private String toConnectAddress = null;

  EditText mIpAddress;
  RecyclerView mIpList;
  TextView mTvCurrentIpAddress;
  LinearLayout mLayoutConnected;
  LinearLayout mLayoutConnect;
  ImageButton mSearch;

  @Override
  protected void initData() {
    super.initData();
    this.addPresenter(wifiConnectWorker = new WifiConnectWorker());

    // Each row shows one saved address. The row itself carries the address as its tag for
    // addressClick, and its delete button carries the row's adapter position for deleteClick.
    adapter = new QuickAdapter<String>(this, R.layout.item_wifi_device) {
      @Override
      protected void convert(BaseAdapterHelper helper, String item) {
        SwipeLayout swipeLayout = (SwipeLayout) helper.getView(R.id.swipe_layout);
        helper.setText(R.id.ip_address, item)
            .setTag(R.id.delete, helper.getAdapterPosition())
            .setOnClickListener(R.id.delete, deleteClick);

        swipeLayout.setOnClickListener(addressClick);
        swipeLayout.setTag(item);
      }
    };
  }

  private View.OnClickListener addressClick = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Object tag = view.getTag();
      if (tag != null) {
        LoadingUtil.show();
        toConnectAddress = (String) tag;
        // A connection is not switched directly: the old one is dropped first, and
        // disconnectSuccess then connects to toConnectAddress.
        if (XlabelPrintUtil.getInstance().isIpAddressConnected()) {
          wifiConnectWorker.disconnect(WifiConnectionActivity.this);
        } else {
          wifiConnectWorker.connect(WifiConnectionActivity.this, toConnectAddress);
        }
      }
    }
  };

  private View.OnClickListener deleteClick = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      Object tag = view.getTag();
      if (tag != null) {
        // The worker's list is changed by position, then the adapter is reloaded from it so rows
        // and positions match again.
        wifiConnectWorker.removeIp((Integer) tag);
        adapter.replaceAll(wifiConnectWorker.getIps());
      }
    }
  };

  @Override
  protected void initComponent() {
    super.initComponent();

    mIpList.setLayoutManager(new LinearLayoutManager(this));
    mIpList.setAdapter(adapter);

    mSearch.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        gotoActivity(NetworkSearchActivity.class, null);
      }
    });

    refresh();
  }

  private void refresh() {
    adapter.replaceAll(wifiConnectWorker.getIps());
    boolean isConnected = XlabelPrintUtil.getInstance().isIpAddressConnected();
    // The current address text is only written while connected; while the panel is hidden it keeps
    // its last value.
    mLayoutConnected.setVisibility(isConnected ? View.VISIBLE : View.GONE);
    if (isConnected) {
      mTvCurrentIpAddress.setText(XlabelPrintUtil.getInstance().getConnectedIpAddress());
    }
  }

  @Override
  protected void initListener() {
    super.initListener();
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_wificonnection;
  }

  @Override
  protected void onDestroy() {
    wifiConnectWorker.detachView();
    super.onDestroy();
  }

  @Override
  public void connectSuccess() {
    LoadingUtil.hidden();
    XlabelToastUtil.show(R.string.be_connected_successfully);
    // After a successful connect the screen closes; on failure it stays open and refreshes
    // instead.
    finish();
  }

  @Override
  public void connectFailure(String message) {
    LoadingUtil.hidden();
    refresh();
    XlabelToastUtil.show(message);
  }

  @Override
  public void disconnectSuccess() {
    LoadingUtil.hidden();
    refresh();
    // For example, pressing btn_connect while connected with an empty text box stores an empty
    // address, so the disconnect ends with only this toast and no connect.
    if (StringUtil.isEmpty(toConnectAddress)) {
      XlabelToastUtil.show(R.string.DisconnectedSuccessfully);
    } else {
      //需要连接ip
      wifiConnectWorker.connect(this, toConnectAddress);
    }
  }

  @Override
  public void disconnectFailure(String message) {
    LoadingUtil.hidden();
    refresh();
    XlabelToastUtil.show(message);
  }

  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.btn_disconnect: {
        LoadingUtil.show();
        // Only a disconnect is asked for, so no earlier target is reconnected.
        toConnectAddress = null;
        wifiConnectWorker.disconnect(this);
      }
      break;
      case R.id.btn_connect: {
        LoadingUtil.show();
        // The typed text is passed on as it is; its format is not checked here.
        toConnectAddress = mIpAddress.getText().toString();
        if (XlabelPrintUtil.getInstance().isIpAddressConnected()) {
          wifiConnectWorker.disconnect(this);
        } else {
          wifiConnectWorker.connect(this, toConnectAddress);
        }
      }
      break;
    }
  }
}
