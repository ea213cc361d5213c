/*
 * Robolectric tests of phone sign-in, registration, password reset, WeChat and QQ sign-in, the
 * agreement pages, account removal and LogoutWorker. Each test runs against an AppServer started
 * on the default port. The server's log is captured in a byte stream, both to check which requests
 * were made and to read the six-digit verification codes written into it. The test object
 * subscribes to EventBus to record the types of CommonEvent posts. await() lets main-looper
 * callbacks run while network answers arrive, and signIn() uses AuthApi directly to create and
 * sign in an account, so a screen can start from a known state.
 */
package com.gallero.xlabel.page.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.config.DefaultResult;
import com.gallero.xlabel.dto.auth.LoginData;
import com.gallero.xlabel.event.CommonEvent;
import com.gallero.xlabel.page.WebViewActivity;
import com.gallero.xlabel.page.setting.AccountActivity;
import com.gallero.xlabel.page.setting.UnregisterActivity;
import com.gallero.xlabel.worker.auth.LogoutV2P;
import com.gallero.xlabel.worker.auth.LogoutWorker;
import com.gallero.xpbarcode.wxapi.WXEntryActivity;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
    /**
     * Filled by the server's log stream, which flushes on every line. Requests and verification
     * codes are read from it, and reset() clears it between steps.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    /**
     * Types of the CommonEvent posts received during the test, such as LOGIN_SUCCESS and
     * LOGOUT_SUCCESS.
     */
    private final List<String> events = new ArrayList<>();
    private AppServer server;
    private AuthApi api;

    @Before
    public void start() throws IOException {
        server = AppServer.start(AppServer.DEFAULT_PORT, new PrintStream(log, true));
        // The API proxy goes through Http, so headers added with Http.addHeader apply both to it
        // and to the app's own requests.
        api = Http.createApi(AuthApi.class);
        // Registered after the server starts and unregistered in stop(), so each test gets a fresh
        // subscriber.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onEvent(CommonEvent event) {
        events.add(event.getEventType());
    }

    /**
     * Polls up to 250 times, 20 ms apart (about 5 s). Each round runs queued main-looper tasks, so
     * callbacks posted by network answers can run. The final check fails the test if the condition
     * never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private String lastCode() {
        // Keeps the last match, so after several sends the newest code wins. A log with codes
        // 123456 and then 654321 gives 654321. Returns null when no code has been logged.
        Matcher m = Pattern.compile("verification code (\\d{6})").matcher(log.toString());
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** Registers the phone and signs in as LoginActivity does. */
    private void signIn(String phone) throws IOException {
        // Synchronous calls, in the order the server expects: send a code, register with that
        // code, then sign in. The user is stored under user_info and the token is set as the
        // accessToken header, which signs in both the API proxy and the app.
        api.sendCode(phone, 1).execute();
        api.register(phone, lastCode(), "abc123").execute();
        LoginData user = api.login(phone, "abc123").execute().body().getData();
        Hawk.put("user_info", user);
        Http.addHeader("accessToken", user.getAccessToken());
    }

    @Test
    public void phoneSignInChecksTheFormThenSignsIn() throws Exception {
        // Creates the account through the API, then clears the header and the stored user so the
        // login screen starts signed out.
        signIn("13800000001");
        Http.addHeader("accessToken", "");
        Hawk.delete("user_info");
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        a.etLoginPassword.setText("ab c1 2中3");
        // The password field drops spaces and non-ASCII characters, so "ab c1 2中3" becomes
        // "abc123".
        assertEquals("abc123", a.etLoginPassword.getText().toString());
        // Each row pairs with the tip at the same index: empty phone, empty password, a 10-digit
        // phone, and a password of letters only. The last row is a valid form that is stopped only
        // because the agreement box is not ticked.
        String[][] cases = {{"", "abc123"}, {"13800000001", ""}, {"1380000000", "abc123"},
                {"13800000001", "abcdef"}, {"13800000001", "abc123"}};
        int[] tips = {R.string.tip_please_input_phone, R.string.tip_please_input_password,
                R.string.tip_phone_error, R.string.tip_password_error, R.string.do_check};
        log.reset();
        for (int i = 0; i < cases.length; i++) {
            a.etLoginPhone.setText(cases[i][0]);
            a.etLoginPassword.setText(cases[i][1]);
            a.btnLogin.performClick();
            assertEquals(a.getString(tips[i]), toast());
        }
        // All five rows are rejected on the device: no login request reaches the server.
        assertFalse(log.toString().contains("/auth/login"));

        a.checkBox.setChecked(true);
        a.etLoginPassword.setText("abc124");
        a.btnLogin.performClick();
        // The server's message for a wrong password is shown as a toast.
        await(() -> "Wrong phone number or password".equals(toast()));
        a.etLoginPassword.setText("abc123");
        a.btnLogin.performClick();
        await(a::isFinishing);
        LoginData user = Hawk.get("user_info");
        // The default nickname is the phone number with its middle four digits masked.
        assertEquals("138****0001", user.getUserNickName());
        // A successful sign-in stores the token under access_token as well as in user_info.
        assertEquals(user.getAccessToken(), Hawk.get("access_token"));
        assertTrue(events.contains("LOGIN_SUCCESS"));
        // Ends the session on the server so it does not stay open after the test.
        assertTrue(api.logout().execute().isSuccessful());
    }

    private Activity authStep(Bundle type, String password) throws Exception {
        // The extras bundle chooses the flow, registration or password reset, built by
        // AuthStep1Activity's factory methods.
        Activity a = Robolectric.buildActivity(AuthStep1Activity.class, new Intent().putExtras(type)).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText("13800000002");
        // Cleared so lastCode sees only the code sent by this step.
        log.reset();
        a.findViewById(R.id.btn_get_code).performClick();
        // Waits until the server has logged the code for this phone.
        await(() -> lastCode() != null);
        ((EditText) a.findViewById(R.id.et_code)).setText(lastCode());
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_submit).performClick();
        await(a::isFinishing);
        return a;
    }

    @Test
    public void registerAndResetPasswordThenTheNewPasswordSignsIn() throws Exception {
        // After registration, the login screen is started with the new phone number filled in.
        Intent login = shadowOf(authStep(AuthStep1Activity.createRegister(), "abc123")).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13800000002", login.getStringExtra("INTENT_PHONE_KEY"));
        authStep(AuthStep1Activity.createForgetPassword(), "xyz789");
        assertTrue(api.login("13800000002", "xyz789").execute().body().isOk());
        // After the reset, only the new password signs in, and the old one gets 401.
        assertEquals(401, api.login("13800000002", "abc123").execute().code());
    }

    @Test
    public void weChatReplySignsInAndARefusalShowsItsToast() throws Exception {
        // The login screen has to exist first: it is the one that finishes once the WeChat reply
        // signs in.
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wechat-code-1";
        WXEntryActivity entry = Robolectric.setupActivity(WXEntryActivity.class);
        // A reply with a code signs in, and the entry screen always finishes itself.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        await(a::isFinishing);
        assertEquals("WeChat user", ((LoginData) Hawk.get("user_info")).getUserNickName());

        Robolectric.setupActivity(LoginActivity.class);
        // The reply object is reused with its code still set, and the error code alone makes it
        // count as a refusal.
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        Robolectric.setupActivity(WXEntryActivity.class).onResp(resp);
        assertEquals(a.getString(R.string.WeChatLoginFailed), toast());
    }

    private static void replyToQQ(LoginActivity a, int result, Intent reply) {
        // Clicking QQ starts an activity for result, and the given result code and data are fed
        // back as that activity's answer.
        a.ibQQLogin.performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, result, reply);
    }

    @Test
    public void qqReplySignsInAndErrorOrCancelShowTheirToasts() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // A response carrying an openid signs in, and the server names the user QQ user.
        replyToQQ(a, Activity.RESULT_OK, new Intent().putExtra("response", "{\"openid\":\"qq-1\"}"));
        await(a::isFinishing);
        assertEquals("QQ user", ((LoginData) Hawk.get("user_info")).getUserNickName());

        LoginActivity b = Robolectric.setupActivity(LoginActivity.class);
        // An OK result carrying error_message shows the error toast, and a cancelled result shows
        // the cancel toast.
        replyToQQ(b, Activity.RESULT_OK, new Intent().putExtra("error_message", "denied"));
        assertEquals(b.getString(R.string.QQLoginError), toast());
        replyToQQ(b, Activity.RESULT_CANCELED, null);
        assertEquals(b.getString(R.string.QQLoginCancel), toast());
    }

    @Test
    public void agreementAndPrivacyOpenUnderTheirTitles() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        int[] links = {R.id.tv_user_agreement, R.id.tv_privacy_policy};
        String[] titles = {"User Agreement", "Privacy Policy"};
        for (int i = 0; i < links.length; i++) {
            a.findViewById(links[i]).performClick();
            // Each link starts WebViewActivity. Its title bar shows the page title, and the loaded
            // URL, fetched directly, must serve a page whose h1 is that title.
            Activity page = Robolectric.buildActivity(WebViewActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            String url = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
            assertTrue(new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1>" + titles[i] + "</h1>"));
        }
    }

    private static void confirmRemoval(Activity unregister) {
        // The removal button opens a popup window, and only its confirm button sends the request.
        unregister.findViewById(R.id.btn_unregister).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.confirm).performClick();
    }

    @Test
    public void accountScreenRemovesTheAccountOrShowsTheServersRefusal() throws Exception {
        signIn("13800000006");
        AccountActivity account = Robolectric.setupActivity(AccountActivity.class);
        // The account screen shows the masked phone number.
        assertEquals("138****0006", ((TextView) account.findViewById(R.id.tv_user_name)).getText().toString());
        account.findViewById(R.id.btn_unregister_account).performClick();
        Intent intent = shadowOf(account).getNextStartedActivityForResult().intent;
        Activity unregister = Robolectric.buildActivity(UnregisterActivity.class, intent).setup().get();

        // Ends the session first, so the removal below is refused with 401.
        api.logout().execute();
        confirmRemoval(unregister);
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The refusal appears in an alert dialog whose message starts with the generic failure
        // text and includes the server's code.
        assertTrue(message.startsWith(account.getString(R.string.operation_failed_please_try_again)) && message.contains("401"));

        // A new sign-in gives a valid token, so the second attempt succeeds.
        Http.addHeader("accessToken", api.login("13800000006", "abc123").execute().body().getData().getAccessToken());
        confirmRemoval(unregister);
        Button button = unregister.findViewById(R.id.btn_unregister);
        // Success disables the button, deletes the stored user and posts LOGOUT_SUCCESS.
        // Afterwards the account no longer signs in.
        await(() -> !button.isEnabled());
        assertNull(Hawk.get("user_info"));
        assertTrue(events.contains("LOGOUT_SUCCESS"));
        assertEquals(401, api.login("13800000006", "abc123").execute().code());
        // Passing UnregisterActivity's result code back to the account screen makes it finish.
        shadowOf(account).receiveResult(intent, shadowOf(unregister).getResultCode(), null);
        assertTrue(account.isFinishing());
    }

    @Test
    public void logoutWorkerEndsTheSessionOnTheServer() throws Exception {
        signIn("13800000008");
        List<String> answers = new ArrayList<>();
        // An anonymous view records the code of each answer: the server's code on success, the
        // failure code otherwise.
        LogoutWorker worker = new LogoutWorker();
        worker.attachView(new LogoutV2P.IView() {
            public void beginLoading() { }
            public void finishLoading() { }
            public void logoutSuccess(DefaultResult data) { answers.add(data.getCode()); }
            public void logoutFailed(String code, String msg) { answers.add(code); }
            public void tokenExpire() { }
        });
        worker.logout();
        await(() -> answers.size() == 1);
        // The second logout reuses the token the first one ended, so the server refuses it with
        // 401.
        worker.logout();
        await(() -> answers.size() == 2);
        assertEquals(List.of("200", "401"), answers);
    }
}
