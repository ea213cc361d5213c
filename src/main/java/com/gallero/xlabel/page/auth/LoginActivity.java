/*
 * Signs the user in with a phone number and password, with a WeChat authorization, or with QQ, and
 * all three paths end in the same LoginWorker callbacks. Phone and password are checked locally in
 * checkLoginCondition before loginWorker.login runs. WeChat login sends an auth request and waits
 * for a WeChatLoginEvent on the EventBus, whose code goes to loginByWechat. QQ login goes through
 * mTencent, and BaseUIListener.onComplete hands the response to loginByQQ. A loading indicator is
 * shown when a path starts and hidden again in the failure, cancel and result callbacks. On
 * success the token is stored with Hawk, added as an HTTP header, and a LOGIN_SUCCESS event is
 * posted before the screen closes.
 */
package com.gallero.xlabel.page.auth;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.base.util.LoadingUtil;
import com.library.base.util.LogUtil;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;
import com.gallero.xlabel.R;
import com.gallero.xlabel.config.XlabelActivity;
import com.gallero.xlabel.dto.auth.LoginData;
import com.gallero.xlabel.dto.auth.LoginResult;
import com.gallero.xlabel.event.CommonEvent;
import com.gallero.xlabel.event.WeChatLoginEvent;
import com.gallero.xlabel.util.LanguageUtil;
import com.gallero.xlabel.util.TextCheckUtil;
import com.gallero.xlabel.util.XlabelToastUtil;
import com.gallero.xlabel.util.text_filter.ChineseFilter;
import com.gallero.xlabel.util.text_filter.SpaceFilterUtil;
import com.gallero.xlabel.worker.auth.LoginV2P;
import com.gallero.xlabel.worker.auth.LoginWorker;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends XlabelActivity implements LoginV2P.IView {
    ImageView ibWechatLogin;
    ImageView ibQQLogin;
    EditText etLoginPhone;
    EditText etLoginPassword;
    TextView tvForgetPassword;
    Button btnLogin;
    TextView tvRegister;
    AppCompatCheckBox checkBox;

    /**
     * Phone number handed over by the previous screen. It is null when the intent has no
     * INTENT_PHONE_KEY extra, and initComponent then leaves the phone field empty.
     */
    private String phone;

    /**
     * Created once in initData, used by the QQ button and passed to loginByQQ along with the QQ
     * response.
     */
    private Tencent mTencent;
    // 微信api
    private IWXAPI wxAPI;

    /**
     * Presenter that runs all three kinds of login and reports back through loginSuccess and
     * loginFailed below. It is registered with addPresenter.
     */
    private LoginWorker loginWorker;

    @Override
    protected void activityConfigure() {
        super.activityConfigure();
        // Registering is what lets onWeChatLogin receive the WeChatLoginEvent. Without it a WeChat
        // login would leave the loading indicator showing, because nothing else hides it on that
        // path.
        registerEventBus();
    }

    @Override
    protected void receiveDataFromPreActivity(Bundle extras) {
        super.receiveDataFromPreActivity(extras);
        // Reads the phone from the activity's own intent rather than from the extras argument.
        this.phone = getIntent().getStringExtra("INTENT_PHONE_KEY");
    }

    @Override
    protected void initData() {
        super.initData();
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用注册到微信
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");

        loginWorker = new LoginWorker();
        addPresenter(loginWorker);

        // The null check keeps a single Tencent instance even if initData runs more than once.
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        }

    }

    @Override
    protected void initComponent() {
        super.initComponent();
        // 如果上一个界面传入了手机号，这里显示手机号
        if (!TextUtils.isEmpty(phone)) etLoginPhone.setText(phone);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initListener() {
        super.initListener();

        // The 11-character limit matches the exact-length check in checkLoginCondition; change
        // both together.
        InputFilter[] phoneFilters = new InputFilter[]{new InputFilter.LengthFilter(11)};
        etLoginPhone.setFilters(phoneFilters);
        // Passwords are capped at 30 characters and pass through ChineseFilter and SpaceFilterUtil
        // as they are typed. checkLoginCondition still checks the format with
        // TextCheckUtil.isPasswordInfo.
        InputFilter[] passwordFilters = new InputFilter[]{new InputFilter.LengthFilter(30), new ChineseFilter(), new SpaceFilterUtil()};
        etLoginPassword.setFilters(passwordFilters);
    }

    /**
     * One click handler for the screen, dispatched by view id. Ids that are not listed do nothing.
     */
    public void onBtnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_user_agreement:
                LanguageUtil.JumpToWebView(this, LanguageUtil.getUrlAgreement(), getString(R.string.TitleUserAgreement));
                break;
            case R.id.tv_privacy_policy:
                LanguageUtil.JumpToWebView(this, LanguageUtil.getUrlPrivacy(), getString(R.string.TitlePrivacyPolicy));
                break;
            case R.id.btn_login:
                // Both fields are trimmed, so a phone field holding only spaces counts as empty
                // and fails the first check.
                checkLoginCondition(etLoginPhone.getText().toString().trim(),
                        etLoginPassword.getText().toString().trim());
                break;
            case R.id.tv_forget_password:
                gotoActivity(AuthStep1Activity.class, AuthStep1Activity.createForgetPassword());
                break;
            case R.id.tv_register:
                gotoActivity(AuthStep1Activity.class, AuthStep1Activity.createRegister());
                break;
            case R.id.ib_wechat_login:
                // 判断是否安装了微信客户端
                if (checkIsInstallWechat()) {
                    LoadingUtil.show();
                    final SendAuth.Req req = new SendAuth.Req();
                    //应用的作用域，获取个人信息
                    req.scope = "snsapi_userinfo";
                    req.state = "xpbarcode";
                    wxAPI.sendReq(req);
                } else {
                    XlabelToastUtil.show(R.string.NoInstallWechat);
                }
                break;
            case R.id.ib_qq_login:
                // 腾讯API 定义IUiListner 返回接收信息
                LoadingUtil.show();
                // The result reaches a BaseUIListener, either straight from the SDK or through
                // onActivityResult below.
                mTencent.login(this, "all", new BaseUIListener());

                break;
        }
    }


    /**
     * Runs on the main thread so it can touch the loading view and show toasts. Only type 1 passes
     * its code on to loginByWechat. Every other type hides loading and shows the WeChat failure
     * toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeChatLogin(final WeChatLoginEvent event) {
        if (event.getType() == 1) {
            loginWorker.loginByWechat(this, event.getCode());
        } else {
            LoadingUtil.hidden();
            XlabelToastUtil.show(R.string.WeChatLoginFailed);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the Tencent SDK with a new BaseUIListener. The pair
        // 10100 and 11101 is also passed to handleResultData.
        Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUIListener());
        if (requestCode == 10100) {
            if (resultCode == 11101) {
                Tencent.handleResultData(data, new BaseUIListener());
            }
        }
    }

    /**
     * Asks the WeChat API first, then scans the installed packages for the name com.tencent.mm,
     * ignoring case. Returns false when neither finds it or the package list is null.
     */
    private boolean checkIsInstallWechat() {
        // 判断是否安装了微信客户端
        if (wxAPI.isWXAppInstalled()) {
            return true;
        }

        PackageManager pm = this.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);

        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equalsIgnoreCase("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Receives QQ login results. It holds no state, so a new one is created for each call.
     * onComplete does not hide loading, which stays up until loginSuccess or loginFailed.
     */
    private class BaseUIListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            LogUtil.e(TAG, "登录成功");
            loginWorker.loginByQQ(LoginActivity.this, mTencent, response);
        }

        @Override
        public void onError(UiError e) {
            LoadingUtil.hidden();
            XlabelToastUtil.show(R.string.QQLoginError);
            LogUtil.e(TAG, "QQ登录错误");
        }

        @Override
        public void onCancel() {
            LoadingUtil.hidden();
            XlabelToastUtil.show(R.string.QQLoginCancel);
            LogUtil.e(TAG, "QQ登录取消");
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with one toast: empty phone, empty
     * password, phone length other than 11, password format, then the agreement checkbox. For
     * example, a 10-digit phone with a valid password shows tip_phone_error and never reaches the
     * checkbox check. Loading is shown and login is called only when every check passes.
     */
    private void checkLoginCondition(String phone, String password) {
        if (TextUtils.isEmpty(phone)) {
            XlabelToastUtil.show(R.string.tip_please_input_phone);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            XlabelToastUtil.show(R.string.tip_please_input_password);
            return;
        }

        if (phone.length() != 11) {
            XlabelToastUtil.show(R.string.tip_phone_error);
            return;
        }

        if (!TextCheckUtil.isPasswordInfo(password)) {
            XlabelToastUtil.show(R.string.tip_password_error);
            return;
        }

        if (!checkBox.isChecked()) {
            XlabelToastUtil.show(R.string.do_check);
            return;
        }

        LoadingUtil.show();
        loginWorker.login(phone, password);
    }

    @Override
    public void beginLoading() {

    }

    @Override
    public void finishLoading() {

    }

    @Override
    public void loginSuccess(LoginResult result) {
        LoadingUtil.hidden();
        // A result without data hides loading and returns early, so the screen stays open.
        LoginData data = result.getData();
        if (data == null) {
            return;
        }
        // The whole LoginData is stored under user_info and its token under access_token. The
        // token is then added as the accessToken header so later Http requests carry it.
        Hawk.put("user_info", data);
        Hawk.put("access_token", data.getAccessToken());
        // 追加更新网络请求header信息
        Http.addHeader("accessToken", data.getAccessToken());


        // Screens listening for LOGIN_SUCCESS are notified before this screen closes.
        EventBus.getDefault().post(new CommonEvent("LOGIN_SUCCESS"));
        finish();
    }

    @Override
    public void loginFailed(String errorCode, String message) {
        LoadingUtil.hidden();
        // Prefixing an empty string turns a null message into the text "null" instead of passing
        // null to the toast.
        XlabelToastUtil.show("" + message);
    }

    @Override
    public void tokenExpire() {

    }

}
