/*
 * Drives the settings fragment and the screens its rows open through Robolectric, against an
 * AppServer started before each test and stopped after it, which the login, logout, version and
 * feedback calls reach. open() hosts SettingFragment in a bare AppCompatActivity, and the view,
 * text, shown and click helpers read or press views inside that fragment. click also hands back
 * the next started Intent, which screen() turns into a class name. Replies arrive after the call
 * that asked for them, so await() keeps idling the main looper until a condition holds, and
 * toast() builds on it. The XlabelPrintUtil singleton outlives each test, so stop() drops any
 * cloud link and resets its status.
 */
package com.gallero.xlabel.page.setting;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Process;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.View;
import android.webkit.WebView;
import android.widget.*;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.dto.auth.LoginData;
import com.gallero.xlabel.event.CommonEvent;
import com.gallero.xlabel.page.*;
import com.gallero.xlabel.page.auth.LoginActivity;
import com.gallero.xlabel.util.*;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;

import net.posprinter.posprinterface.TaskCallback;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;
import standin.printer.PrinterStandIn;

/** The settings page, hosted as IndexActivity hosts it, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * One instance for the whole process, so state left by one test reaches the next unless stop()
     * clears it.
     */
    private final XlabelPrintUtil printer = XlabelPrintUtil.getInstance();
    private AppServer server;
    private ActivityController<AppCompatActivity> host;
    private SettingFragment page;

    @Before
    public void start() throws IOException {
        // The server's log goes to a stream that discards everything; TemplatesTest captures it
        // instead so it can wait on requests.
        server = AppServer.start(AppServer.DEFAULT_PORT, new PrintStream(OutputStream.nullOutputStream()));
    }

    /** A debounced click enables all clicks again on the main looper. */
    @After
    public void stop() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        // otherRowsOpenTheirScreens links a cloud printer on the shared singleton; dropping it
        // here keeps the next test's device row opening the plain connection screen.
        printer.disconnectCloud();
        printer.resetStatus();
    }

    /**
     * Polls up to 250 times with 20 ms sleeps, about 5 seconds, idling the main looper each round
     * so results posted to it get delivered; when the condition already holds the loop doesn't run
     * at all. The final assert fails the test on timeout instead of returning quietly.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private void toast(int id) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast left from earlier can satisfy it;
        // the logout test calls ShadowToast.reset() for this reason.
        await(() -> app.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private void open() {
        // setup() takes the activity through create, start and resume, and commitNow adds the
        // fragment synchronously, so page.getView() is non-null as soon as open() returns.
        host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        page = new SettingFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
    }

    private View view(int id) {
        return page.getView().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int shown(int id) {
        return view(id).getVisibility();
    }

    /** The screen the row started, if any. */
    private Intent click(int id) {
        // Idling first runs the delayed work that re-enables debounced clicks, so a row pressed
        // right after another isn't swallowed. getNextStartedActivity removes the Intent from the
        // shadow's queue and gives null when the click started nothing.
        shadowOf(Looper.getMainLooper()).idle();
        view(id).performClick();
        return shadowOf(host.get()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Throws NullPointerException when no screen was started, so a passing comparison also
        // proves one opened.
        return intent.getComponent().getClassName();
    }

    private static void answer(int button) {
        // Acts on the most recent dialog shown, so each call has to follow the click that opened
        // the dialog it means.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    private static LoginData signIn() throws IOException {
        // Logs in synchronously against the AppServer, then leaves the user and token in Hawk and
        // the token on later Http requests, so the page sees a session without going through
        // LoginActivity.
        LoginData user = Http.createApi(AuthApi.class).loginByWechat("wechat-settings").execute().body().getData();
        Hawk.put("user_info", user);
        Hawk.put("access_token", user.getAccessToken());
        Http.addHeader("accessToken", user.getAccessToken());
        return user;
    }

    @Test
    public void showsDpiVersionAndTheAccountAsItChanges() throws Exception {
        // Index 2 shows as 300 dpi; with nothing stored,
        // chosenDpiShowsInSettingsAndSetsTheDotsPerMm sees 203 dpi.
        Hawk.put("device_dpi", 2);
        open();
        assertEquals("300 dpi", text(R.id.tv_device_dpi));
        assertEquals("Version 3.2.5", text(R.id.tv_version));
        assertEquals(GONE, shown(R.id.btn_logout));
        assertEquals(LoginActivity.class.getName(), screen(click(R.id.btn_login)));
        // Without a session the account row starts nothing.
        assertNull(click(R.id.aboutAccount));

        signIn();
        // The page updates on this event alone; the host activity stays resumed throughout.
        EventBus.getDefault().post(new CommonEvent("LOGIN_SUCCESS"));
        assertEquals("WeChat user", text(R.id.tv_user_account));
        assertEquals(GONE, shown(R.id.btn_login));
        view(R.id.aboutAccount).performClick();
        ShadowActivity.IntentForResult account = shadowOf(host.get()).getNextStartedActivityForResult();
        assertEquals(AccountActivity.class.getName(), screen(account.intent));
        // Starting for a result from a support Fragment packs the fragment's index into the upper
        // 16 bits of the request code, so only the low 16 bits hold the 9008 the page asked for.
        assertEquals(9008, account.requestCode & 0xffff);

        EventBus.getDefault().post(new CommonEvent("LOGOUT_SUCCESS"));
        assertEquals(VISIBLE, shown(R.id.btn_login));
    }

    @Test
    public void logoutAsksThenEndsTheSessionAlsoWhenTheServerRefuses() throws Exception {
        // Runs twice: first with the real token, then with the header swapped for one the server
        // rejects, so the server-side logout fails while the app must still end its session.
        for (boolean refused : new boolean[]{false, true}) {
            LoginData user = signIn();
            if (refused) Http.addHeader("accessToken", "expired");
            open();
            // The first pass leaves the success toast behind, and toast() checks only the latest
            // one, so it is cleared before each logout.
            ShadowToast.reset();
            click(R.id.btn_logout);
            answer(R.id.btn_positive);
            toast(R.string.tip_logout_success);
            assertNull(Hawk.get("user_info"));
            assertEquals("", Hawk.get("access_token"));
            assertEquals(VISIBLE, shown(R.id.btn_login));
            // Sending the original token again tells whether the server ended it: after a
            // successful logout it answers 401, after the refused one the token still works and it
            // answers 200.
            Http.addHeader("accessToken", user.getAccessToken());
            assertEquals(refused ? 200 : 401, Http.createApi(AuthApi.class).logout().execute().code());
        }
    }

    @Test
    public void chosenDpiShowsInSettingsAndSetsTheDotsPerMm() throws Exception {
        open();
        // Nothing stored yet, so the default shows as 203 dpi.
        assertEquals("203 dpi", text(R.id.tv_device_dpi));
        // The chooser is built from the Intent the settings row started, so it gets the extras the
        // app gives it.
        Activity dpi = Robolectric.buildActivity(ChooseDpiActivity.class, click(R.id.btn_device_dpi)).setup().get();
        dpi.findViewById(R.id.rb_dpi_300).performClick();
        assertTrue(dpi.isFinishing());
        // Pausing and resuming the host makes the page read the stored dpi again.
        host.pause().resume();
        assertEquals("300 dpi", text(R.id.tv_device_dpi));
        // 300 dots per inch over 25.4 mm is about 11.8, which comes out as 12 dots per mm; 203 dpi
        // would give about 8.
        assertEquals(12, ConvertUtil.getRatio());
    }

    @Test
    public void clearCacheAsksThenEmptiesTheCache() throws Exception {
        File file = new File(app.getCacheDir(), "pdf/page.png");
        file.getParentFile().mkdirs();
        // 3000 zero bytes in a subfolder, so the size shown has to count nested files.
        Files.write(file.toPath(), new byte[3000]);
        open();
        assertEquals(Formatter.formatFileSize(app, 3000), text(R.id.tv_cache_size));
        click(R.id.btn_clear_cache);
        answer(R.id.btn_negative);
        assertTrue(file.exists());
        click(R.id.btn_clear_cache);
        answer(R.id.btn_positive);
        // The pdf folder is gone as well, not only its file.
        assertEquals(0, app.getCacheDir().list().length);
        assertEquals(Formatter.formatFileSize(app, 0), text(R.id.tv_cache_size));
    }

    @Test
    public void versionCheckInstallsANewerApkAndToldOfFailures() throws Exception {
        open();
        click(R.id.btn_version_detect);
        toast(R.string.TheCurrentVersionIsTheLatestVersion);
        // The bytes begin with the ZIP local-header signature, as an APK does; the check below
        // needs them returned unchanged.
        byte[] apk = "PK\3\4 3.2.6".getBytes();
        server.settings.publish("3.2.6", apk);
        click(R.id.btn_version_detect);
        // The update dialog appears only once the version request has returned.
        await(() -> ShadowDialog.getLatestDialog() != null);
        answer(R.id.btn_positive);
        await(() -> shadowOf(host.get()).peekNextStartedActivity() != null);
        Intent install = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Reading through the content resolver proves the Intent's Uri points at the downloaded
        // bytes, not only that an install screen was asked for.
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // With the server gone the next check fails and shows the retry toast.
        server.stop();
        click(R.id.btn_version_detect);
        toast(R.string.GetLatestVersionErrorPleaseTryAgainLater);
        // Clearing the active network and broadcasting the change makes the app report the lost
        // connection by itself, with no click.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        toast(R.string.tip_network_unavailable);
    }

    @Test
    public void feedbackNeedsASignInAndReachesTheServer() throws Exception {
        open();
        // Signed out, the row starts nothing and asks for a login instead.
        assertNull(click(R.id.btn_feed_back));
        toast(R.string.tip_please_login_first);
        LoginData user = signIn();
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class, click(R.id.btn_feed_back)).setup().get();
        feedback.findViewById(R.id.btn_send).performClick();
        toast(R.string.tip_please_input_feedback);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("Print faster");
        feedback.findViewById(R.id.btn_send).performClick();
        await(feedback::isFinishing);
        // The server files feedback under the user's token, so this also shows the sign-in reached
        // it.
        assertEquals(List.of("Print faster"), server.settings.feedback(user.getToken()));
    }

    @Test
    public void aboutShowsTheCompanyPictureTheServerNames() throws Exception {
        ImageView picture = Robolectric.setupActivity(AboutCompanyActivity.class).findViewById(R.id.iv_about_company);
        await(() -> picture.getDrawable() != null);
        // A 2:1 drawable is expected, checked through its intrinsic size once loading has ended.
        assertEquals(2 * picture.getDrawable().getIntrinsicHeight(), picture.getDrawable().getIntrinsicWidth());
    }

    /** The heading of the help page shown. */
    private static boolean shows(HelpCenterActivity help, String heading) throws Exception {
        await(() -> help.viewPager.getChildCount() > 0);
        // Robolectric's WebView renders nothing, so the test takes the last URL the first pager
        // page loaded and fetches that page itself.
        String url = shadowOf((WebView) help.viewPager.getChildAt(0)).getLastLoadedUrl();
        return new String(new URL(url).openStream().readAllBytes(), "UTF-8").contains("<h1>" + heading + "</h1>");
    }

    @Test
    public void helpCenterShowsTheChosenModelsPages() throws Exception {
        HelpCenterActivity help = Robolectric.setupActivity(HelpCenterActivity.class);
        // The two tabs appear only after loading, so their count is awaited.
        await(() -> help.tabLayout.getTabCount() == 2);
        assertEquals("LP-203", help.tvCurrentDevice.getText().toString());
        assertEquals("Printing", help.tabLayout.getTabAt(1).getText().toString());
        assertTrue(shows(help, "Getting started · LP-203"));
        help.llChooseDevice.performClick();
        // Item 1 of the model list is LP-300; choosing it loads that model's pages.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("LP-300", help.tvCurrentDevice.getText().toString());
        assertTrue(shows(help, "Getting started · LP-300"));
    }

    @Test
    public void printerManagementShowsAndDisconnectsThePrinter() throws Exception {
        // The controller is kept so the screen can be paused and resumed once the printer
        // connects.
        ActivityController<PrinterManagementActivity> screen = Robolectric.buildActivity(PrinterManagementActivity.class).setup();
        Activity m = screen.get();
        TextView type = m.findViewById(R.id.tv_connect_type), name = m.findViewById(R.id.tv_device_name);
        assertEquals(app.getString(R.string.printer_none), type.getText().toString());
        m.findViewById(R.id.btn_connect).performClick();
        assertEquals(DeviceConnectionActivity.class.getName(), screen(shadowOf(m).getNextStartedActivity()));
        // The PrinterStandIn listens on loopback port 9100 and is closed by the try block even
        // when an assert fails.
        try (PrinterStandIn standIn = new PrinterStandIn(InetAddress.getLoopbackAddress(), 9100, app.getFilesDir())) {
            // The callbacks do nothing because the test waits on isConnected instead.
            printer.connectNet("127.0.0.1", new TaskCallback() {
                public void OnSucceed() { }
                public void OnFailed() { }
            });
            await(printer::isConnected);
            screen.pause().resume();
            // Type and name are two views joined with a space, so this checks both at once.
            assertEquals("Network 127.0.0.1", type.getText() + " " + name.getText());
            m.findViewById(R.id.btn_disconnect).performClick();
            toast(R.string.DisconnectedSuccessfully);
            assertEquals(VISIBLE, m.findViewById(R.id.btn_connect).getVisibility());
        }
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageChoiceIsStoredAndTheAppRestartsInIt() {
        LanguageSwitchActivity a = Robolectric.setupActivity(LanguageSwitchActivity.class);
        // The zh-rCN qualifier makes the first launch use Simplified Chinese, with following the
        // system language marked as chosen.
        assertEquals("语言", a.getString(R.string.setting_language));
        assertEquals(VISIBLE, a.mIvFollowingSystemLanguage.getVisibility());
        a.mBtnEnglish.performClick();
        // Hawk keeps 2 for English.
        assertEquals(2, (int) Hawk.get("language_type"));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(IndexActivity.class.getName(), screen(restart));
        // Exactly these two flags, so the restart clears the old task.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        // Running the Application's onCreate again acts as the process starting anew, which has to
        // apply the stored language.
        app.onCreate();
        assertEquals("Language", app.getString(R.string.setting_language));
        // Choosing Simplified Chinese switches back, checked in a fresh activity.
        Robolectric.setupActivity(LanguageSwitchActivity.class).mBtnSimplifiedChinese.performClick();
        assertEquals("语言", Robolectric.setupActivity(LanguageSwitchActivity.class).getString(R.string.setting_language));
    }

    /** The process ends where the app kills it: nothing after the call runs. */
    @Implements(Process.class)
    public static class EndingProcess extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            throw new IllegalStateException("ended");
        }
    }

    @Test
    @Config(shadows = EndingProcess.class)
    public void theIndexScreenStartsBeforeTheProcessEnds() {
        LanguageSwitchActivity a = Robolectric.setupActivity(LanguageSwitchActivity.class);
        // The throw comes out of performClick; the IndexActivity found afterwards shows the
        // restart Intent goes out before the kill.
        assertThrows(IllegalStateException.class, a.mBtnKorean::performClick);
        assertEquals(IndexActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        open();
        // rows and screens are parallel arrays of eight: the row at each index must open the
        // screen at the same index.
        int[] rows = {R.id.btn_device_connection, R.id.btn_printer_management, R.id.btn_font_management, R.id.btn_language_switch,
                R.id.btn_help_center, R.id.btn_about_company, R.id.btn_device_cutter, R.id.btn_pdf};
        Class<?>[] screens = {DeviceConnectionActivity.class, PrinterManagementActivity.class, FontManagementActivity.class,
                LanguageSwitchActivity.class, HelpCenterActivity.class, AboutCompanyActivity.class, CutterSettingsActivity.class,
                PdfPrintActivity.class};
        for (int i = 0; i < rows.length; i++) assertEquals(screens[i].getName(), screen(click(rows[i])));
        // With a cloud printer linked, the device-connection row opens the cloud screen instead of
        // DeviceConnectionActivity.
        printer.connectByCloud("P01");
        assertEquals(CloudConnectionActivity.class.getName(), screen(click(R.id.btn_device_connection)));
        // Both rows open WebViewActivity and differ only in the URL extra, which has to match
        // LanguageUtil.
        assertEquals(LanguageUtil.getUrlAgreement(), click(R.id.btn_user_agreement).getStringExtra(WebViewActivity.EXTRA_URL));
        assertEquals(LanguageUtil.getUrlPrivacy(), click(R.id.btn_privacy_policy).getStringExtra(WebViewActivity.EXTRA_URL));
    }
}
