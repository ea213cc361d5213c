/*
 * Shows the label template area: a tab bar that swaps history, local and cloud template fragments
 * into one container, an image banner fed by BannerWorker, and an icon for the printer connection
 * state. initData creates the presenter and the three child fragments, and registers a Bluetooth
 * state receiver that onDestroy unregisters. initComponent sizes the banner and wires the tabs,
 * and refreshUI requests banners and redraws the icon. The icon is also redrawn on each
 * DeviceConnectChangeEvent from the event bus, and clicking it opens the connection screen that
 * matches the current link.
 */
package com.gallero.xlabel.page.template;

import android.bluetooth.BluetoothAdapter;
import android.content.IntentFilter;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.config.XlabelConfig;
import com.gallero.xlabel.config.XlabelFragment;
import com.gallero.xlabel.dto.online_data.BannerData;
import com.gallero.xlabel.dto.online_data.BannerResult;
import com.gallero.xlabel.event.DeviceConnectChangeEvent;
import com.gallero.xlabel.page.auth.LoginActivity;
import com.gallero.xlabel.page.setting.BluetoothConnectionActivity;
import com.gallero.xlabel.page.setting.DeviceConnectionActivity;
import com.gallero.xlabel.page.setting.USBConnectionActivity;
import com.gallero.xlabel.page.setting.WifiConnectionActivity;
import com.gallero.xlabel.receiver.BluetoothStateReceiver;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.widget.XlabelBannerLayout;
import com.gallero.xlabel.worker.online_data.BannerV2P;
import com.gallero.xlabel.worker.online_data.BannerWorker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TemplateFragment extends XlabelFragment implements BannerV2P.IView {
    TabLayout mTabTemplateLayout;
    XlabelBannerLayout mXlabelBannerLayout;

    ImageView mDeviceConnectStatus;

    /**
     * Created once in initData and reused on every tab switch, so each template list keeps the
     * same instance while the user moves between tabs.
     */
    private HistoryTemplateFragment historyTemplateFragment = null;
    private LocalTemplateFragment   localTemplateFragment   = null;
    private CloudTemplateFragment   cloudTemplateFragment   = null;

    private BluetoothStateReceiver receiver = null;
    private BannerWorker bannerWorker;


    private List<BannerData> bannerDataList = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_template;
    }

    @Override
    protected void initData() {
        super.initData();
        this.registerEventBus();

        this.addPresenter(bannerWorker = new BannerWorker());
        this.historyTemplateFragment = new HistoryTemplateFragment();
        this.localTemplateFragment = new LocalTemplateFragment();
        this.cloudTemplateFragment = new CloudTemplateFragment();

        this.historyTemplateFragment.setAttribute(false);
        this.localTemplateFragment.setAttribute(false);
        this.cloudTemplateFragment.setAttribute(false);

        // The receiver is registered on the host activity, not the fragment, and only for adapter
        // state changes. onDestroy must unregister this same instance, or Android reports the
        // receiver as leaked.
        receiver = new BluetoothStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    protected void initComponent() {
        // Posted so it runs after layout, when the width is known. The height follows from the
        // width: a width of 1080 gives 1080 × 0.36619717 ≈ 395.49, which the cast truncates to
        // 395.
        mXlabelBannerLayout.post(new Runnable() {
            @Override
            public void run() {
                int bannerImageWidth = mXlabelBannerLayout.getWidth();
                int height = (int) (bannerImageWidth * 0.36619717f);
                ViewGroup.LayoutParams layoutParams = mXlabelBannerLayout.getLayoutParams();
                layoutParams.height = height;
                mXlabelBannerLayout.setLayoutParams(layoutParams);
            }
        });

        // The tab order fixes the positions 0, 1 and 2 that onTabSelected switches on.
        mTabTemplateLayout.addTab(mTabTemplateLayout.newTab().setText(R.string.history_template));
        mTabTemplateLayout.addTab(mTabTemplateLayout.newTab().setText(R.string.local_template));
        mTabTemplateLayout.addTab(mTabTemplateLayout.newTab().setText(R.string.cloud_template));
        //默认显示历史模板
        this.replaceFragment(R.id.fl_fragment_template, historyTemplateFragment, "historyTemplateFragment");

        // The listener is added after the tabs, so the first tab's automatic selection raises no
        // callback; that is why the history fragment is put in place by hand just above.
        mTabTemplateLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        replaceFragment(R.id.fl_fragment_template, historyTemplateFragment, "historyTemplateFragment");
                        break;
                    case 1:
                        replaceFragment(R.id.fl_fragment_template, localTemplateFragment, "localTemplateFragment");
                        break;
                    case 2:
                        if (isLogin()) {
                            replaceFragment(R.id.fl_fragment_template, cloudTemplateFragment, "cloudTemplateFragment");
                        } else {
                            // Without a login, the selection moves back to the local tab and its
                            // fragment is shown, and the login screen opens without closing this
                            // one. The cloud tab is never left selected.
                            mTabTemplateLayout.getTabAt(1).select();
                            replaceFragment(R.id.fl_fragment_template, localTemplateFragment, "localTemplateFragment");
                            gotoActivityNotClose(LoginActivity.class, null);
                        }
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void refreshUI() {
        this.bannerWorker.getBannerList();
        // The handler reads state only from XlabelPrintUtil and ignores the event, so it can be
        // called with null to bring the icon up to date.
        deviceConnectChange(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceConnectChange(DeviceConnectChangeEvent event) {
        // A cloud connection is checked first and takes precedence over a direct connection;
        // otherwise the icon shows connected or disconnected.
        if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            mDeviceConnectStatus.setImageResource(R.drawable.ic_cloudprint);
        } else {
            if (XlabelPrintUtil.getInstance().isConnected()) {
                mDeviceConnectStatus.setImageResource(R.drawable.icon_device_connect);
            } else {
                mDeviceConnectStatus.setImageResource(R.drawable.icon_device_disconnect);
            }
        }
    }

    /**
     * 设备连接状态按钮点击
     */
    public void deviceConnectStatusClick(View view) {
        if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {
            gotoActivityNotClose(CloudConnectionActivity.class, null);
            return;
        }

        // Each listed port type maps to its own connection screen; any other value opens the
        // general device connection screen.
        switch (XlabelPrintUtil.getInstance().getPortType()) {
            case USB:
                gotoActivityNotClose(USBConnectionActivity.class, null);
                break;
            case Ethernet:
                gotoActivityNotClose(WifiConnectionActivity.class, null);
                break;
            case Bluetooth:
                gotoActivityNotClose(BluetoothConnectionActivity.class, null);
                break;
            default:
                gotoActivityNotClose(DeviceConnectionActivity.class, null);
                break;
        }
    }

    @Override
    public void getBannerSuccess(BannerResult result) {
        // A null or empty list leaves both bannerDataList and the banner unchanged, so earlier
        // images stay.
        if (result.getList() != null && result.getList().size() > 0) {
            bannerDataList.clear();
            bannerDataList.addAll(result.getList());

            List<String> urls = new ArrayList<>();

            for (BannerData data : bannerDataList) {
                // Entries without a cover are skipped, so the banner can get fewer URLs than
                // bannerDataList has items. Each URL is the server URL with the cover path
                // appended.
                if (!TextUtils.isEmpty(data.getCover())) {
                    urls.add(XlabelConfig.getServerUrl() + data.getCover());
                }
            }

            mXlabelBannerLayout.setViewUrls(urls);
        }
    }

    @Override
    public void getBannerFailed(String message, String type) {
        // Failure always sets a one-entry list, unlike an empty success, which leaves the banner
        // as it was.
        List<String> urls = new ArrayList<>();
        urls.add("");
        mXlabelBannerLayout.setViewUrls(urls);
    }
}
