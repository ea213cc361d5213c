/*
 * Drives the settings screen: it shows login state, device dpi, app version and cache size, and
 * turns taps on the settings rows into navigation, dialogs or worker calls. initData registers the
 * EventBus subscriber, two workers as presenters and a connectivity receiver; refreshUI fills the
 * views; onOperationClick dispatches every bound button. Login state reaches the header through
 * refreshUI's isLogin check, the LOGIN_SUCCESS and LOGOUT_SUCCESS events, and the logout worker's
 * callbacks, all ending in showIsLoginView or showIsLogoutView. The version worker's outcome is
 * handled by isNewestVersion, notNewestVersion and getNewestVersionErrors.
 */
package com.gallero.xlabel.page.setting;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.base.util.glide.GlideUtil;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.config.XlabelFragment;
import com.gallero.xlabel.dialog.ClearCacheDialog;
import com.gallero.xlabel.dialog.LogoutTipsDialog;
import com.gallero.xlabel.dialog.UpgradeTipsDialog;
import com.gallero.xlabel.dto.auth.LoginData;
import com.gallero.xlabel.event.CommonEvent;
import com.gallero.xlabel.page.auth.LoginActivity;
import com.gallero.xlabel.receiver.NetworkStateReceiver;
import com.gallero.xlabel.util.DataCleanUtils;
import com.gallero.xlabel.util.LanguageUtil;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.worker.auth.LogoutV2P;
import com.gallero.xlabel.worker.auth.LogoutWorker;
import com.gallero.xlabel.worker.version.VersionV2P;
import com.gallero.xlabel.worker.version.VersionWorker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingFragment extends XlabelFragment implements LogoutV2P.IView, VersionV2P.XView {

    /**
     * Filled by the view injector from fragment_setting and set to null by its reset; refreshUI
     * and the show*View methods assume injection has already run.
     */
    ImageView ivUserHead;
    TextView tvUserAccount;
    Button btnLogin;
    Button btnLogout;
    TextView mTvVersion;
    TextView tvCacheSize;
    TextView mTvDeviceDpi;
    LinearLayout accountAttr;
    ImageView accountMore;

    /**
     * Request code used when the logged-in header opens AccountActivity for a result.
     */
    private int accountRequestCode = 9008;

    private LogoutWorker logoutWorker;
    private VersionWorker versionWorker;

    /**
     * Profile read from Hawk under user_info; reloaded on each showIsLoginView call and removed
     * from storage by logout.
     */
    private LoginData loginData = null;

    /**
     * Runs on the main thread so it may touch views directly; event types other than the two login
     * states match no case and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEventMessage(CommonEvent event) {
        String eventType = event.getEventType();

        switch (eventType) {
            case "LOGIN_SUCCESS":
                showIsLoginView();
                break;
            case "LOGOUT_SUCCESS":
                showIsLogoutView();
                break;
        }
    }

    /**
     * The receiver is registered on the hosting activity here and unregistered in onDestroy; the
     * two calls must stay paired, since unregistering a receiver that was never registered throws.
     */
    @Override
    protected void initData() {
        super.initData();
        registerEventBus();
        logoutWorker = new LogoutWorker();
        addPresenter(logoutWorker);
        versionWorker = new VersionWorker();
        addPresenter(versionWorker);
        // Listens only for connectivity changes; the same receiver instance also performs the
        // update download in notNewestVersion.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(networkStateReceiver, intentFilter);
    }

    @Override
    protected void refreshUI() {
        // Hawk keeps the resolution as a code with default 1: for example 2 shows 300 dpi, while
        // 1, a missing value or any other code such as 3 shows 203 dpi.
        int dpi = Hawk.get("device_dpi", 1);
        if (dpi == 1) {
            mTvDeviceDpi.setText("203 dpi");
        } else if (dpi == 2) {
            mTvDeviceDpi.setText("300 dpi");
        } else {
            mTvDeviceDpi.setText("203 dpi");
        }
        // The version shown is the literal in this line, independent of the installed package.
        mTvVersion.setText(String.format("Version %s", "3.2.5"));
        // A failure while measuring the cache is only printed, and the label keeps whatever it
        // showed before.
        try {
            tvCacheSize.setText("" + DataCleanUtils.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLogin()) {
            showIsLoginView();
        } else {
            showIsLogoutView();
        }
    }

    /**
     * Initialised when the fragment is constructed, so it already exists when initData registers
     * it even though it is declared further down.
     */
    private NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(networkStateReceiver);
    }

    /**
     * Single handler for every button bound by the injector; it branches on the clicked view id,
     * and ids not listed do nothing.
     */
    public void onOperationClick(View v) {
        switch (v.getId()) {
            case R.id.btn_device_dpi:
                gotoActivityNotClose(ChooseDpiActivity.class, null);
                break;
            // A cloud connection takes precedence and returns early; otherwise the current port
            // type picks the screen, with Ethernet opening the Wi-Fi screen and any other type
            // falling back to the generic device connection screen.
            case R.id.btn_device_connection:
                // 连接方式
                if (XlabelPrintUtil.getInstance().isConnectedByCloud()) {
                    gotoActivityNotClose(CloudConnectionActivity.class, null);
                    return;
                }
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
                break;
            case R.id.btn_font_management:
                // 字体管理
                gotoActivityNotClose(FontManagementActivity.class, FontManagementActivity.createManageFont());
                break;
            case R.id.btn_printer_management:
                // 打印机管理
                gotoActivityNotClose(PrinterManagementActivity.class, null);
                break;
            case R.id.btn_language_switch:
                gotoActivityNotClose(LanguageSwitchActivity.class, null);
                break;
            case R.id.btn_help_center:
                gotoActivityNotClose(HelpCenterActivity.class, null);
                break;
            // Feedback needs a logged-in user; otherwise only a toast asks the user to log in
            // first.
            case R.id.btn_feed_back:
                if (isLogin()) {
                    gotoActivityNotClose(FeedbackActivity.class, null);
                } else {
                    XlabelToastUtil.show(R.string.tip_please_login_first);
                }
                break;
            case R.id.btn_about_company:
                gotoActivityNotClose(AboutCompanyActivity.class, null);
                break;
            case R.id.btn_clear_cache:
                initClearCachePopView();
                break;
            // The fragment learns the result through its XView callbacks isNewestVersion,
            // notNewestVersion and getNewestVersionErrors.
            case R.id.btn_version_detect:
                versionWorker.detectNewestVersion();
                break;
            case R.id.btn_user_agreement:
                // 用户协议
                LanguageUtil.JumpToWebView(getActivity(), LanguageUtil.getUrlAgreement(), getString(R.string.TitleUserAgreement));
                break;
            case R.id.btn_privacy_policy:
                LanguageUtil.JumpToWebView(getActivity(), LanguageUtil.getUrlPrivacy(), getString(R.string.TitlePrivacyPolicy));
                break;
            case R.id.btn_login:
                // 登录
                gotoActivityNotClose(LoginActivity.class, null);
                break;
            // Logout is confirmed in a dialog first; the request is sent only from that dialog's
            // onLogout.
            case R.id.btn_logout:
                // 退出
                initLogoutPopView();
                break;
            case R.id.btn_pdf:
                // PDF 打印
                gotoActivityNotClose(PdfPrintActivity.class, null);
                break;
            case R.id.btn_device_cutter:
                // 切刀设置
                gotoActivityNotClose(CutterSettingsActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initComponent() {

    }

    /**
     * Switches the header to the logged-in layout and makes the account row open AccountActivity
     * for a result; a repeat call replaces the row's listener rather than adding a second one.
     */
    private void showIsLoginView() {
        btnLogin.setVisibility(View.GONE);
        btnLogout.setVisibility(View.VISIBLE);
        accountMore.setVisibility(View.VISIBLE);
        accountAttr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoActivityForResult(accountRequestCode, AccountActivity.class, null);
            }
        });
        accountAttr.setClickable(true);
        loginData = Hawk.get("user_info");
        // A missing profile, or an empty nickname or avatar, leaves the previous text or image in
        // place.
        if (null != loginData) {
            if (!TextUtils.isEmpty(loginData.getUserNickName())) {
                tvUserAccount.setText(loginData.getUserNickName());
            }
            if (!TextUtils.isEmpty(loginData.getUserImg())) {
                GlideUtil.loadCirclePicture(loginData.getUserImg(), ivUserHead);
            }
        }
    }

    /**
     * Reverses showIsLoginView: the account row loses its listener and clickability, and the name
     * and avatar go back to empty text and the default icon.
     */
    private void showIsLogoutView() {
        btnLogin.setVisibility(View.VISIBLE);
        btnLogout.setVisibility(View.GONE);
        accountMore.setVisibility(View.GONE);
        accountAttr.setOnClickListener(null);
        accountAttr.setClickable(false);
        tvUserAccount.setText("");
        ivUserHead.setImageResource(R.drawable.ic_setting_persion);
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void beginLoading() {

    }

    @Override
    public void finishLoading() {

    }

    /**
     * Success and failure take the same path, so local login state is cleared and the success
     * toast shown even when the server call fails.
     */
    @Override
    public void logoutSuccess(DefaultResult data) {
        logout();
        XlabelToastUtil.show(R.string.tip_logout_success);
    }

    @Override
    public void logoutFailed(String code, String msg) {
        logout();
        XlabelToastUtil.show(R.string.tip_logout_success);
    }

    /**
     * Drops the stored profile and token, blanks the accessToken header sent by Http, then
     * switches the header to the logged-out layout.
     */
    private void logout() {
        Hawk.put("user_info", null);
        Hawk.put("access_token", "");
        Http.addHeader("accessToken", "");
        showIsLogoutView();
    }

    @Override
    public void tokenExpire() {

    }

    /**
     * A fresh dialog is built on each tap; clearing runs only on confirm, after which the size is
     * measured again so the label shows what remains.
     */
    private void initClearCachePopView() {
        // 清除缓存
        ClearCacheDialog clearCacheDialog = new ClearCacheDialog(getContext());
        clearCacheDialog.setOnClearCacheListener(new ClearCacheDialog.OnClearCacheListener() {
            @Override
            public void onClearCache() {
                DataCleanUtils.clearAllCache(getActivity());
                try {
                    tvCacheSize.setText("" + DataCleanUtils.getTotalCacheSize(getActivity()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onCancel() {

            }
        });
        clearCacheDialog.show();
    }

    /**
     * Cancel does nothing; confirm calls logoutWorker.logout, and the fragment handles the result
     * in logoutSuccess or logoutFailed.
     */
    private void initLogoutPopView() {
        // 退出
        final LogoutTipsDialog logoutTipsDialog = new LogoutTipsDialog(getContext());
        logoutTipsDialog.setOnLogoutListener(new LogoutTipsDialog.OnLogoutListener() {
            @Override
            public void onLogout() {
                logoutWorker.logout();
            }

            @Override
            public void onCancel() {

            }
        });
        logoutTipsDialog.show();
    }

    @Override
    public void isNewestVersion() {
        XlabelToastUtil.show(R.string.TheCurrentVersionIsTheLatestVersion);
    }

    /**
     * 不是最新版本
     */
    @Override
    public void notNewestVersion(final String apkLink) {
        // On confirm the apkLink from the version check is handed to the network receiver to
        // download; onExit does nothing here.
        UpgradeTipsDialog upgradeTipsDialog = new UpgradeTipsDialog(getActivity());
        upgradeTipsDialog.setOnUpgradeListener(new UpgradeTipsDialog.OnUpgradeListener() {
            @Override
            public void onConfirm() {
                networkStateReceiver.downloadNewVer(getActivity(), apkLink);
            }

            @Override
            public void onExit() {

            }
        });
        upgradeTipsDialog.show();
    }

    /**
     * 其他错误
     */
    @Override
    public void getNewestVersionErrors() {
        XlabelToastUtil.show(R.string.GetLatestVersionErrorPleaseTryAgainLater);
    }

}
