/*
 * Robolectric tests of how the app starts. They cover the consent dialog on first start, closing
 * the app on cancel, the delayed skip of the dialog once consent is saved, and switching between
 * the main screen's three tab pages. The consent test runs an AppServer and reads its request log
 * to see that the app requests the font list after consent. next() reads the activity started by
 * the boot screen, and page() lets queued main-looper work run before looking up a tab's fragment.
 */
package com.gallero.xlabel.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.page.add.AddFragment;
import com.gallero.xlabel.page.setting.SettingFragment;
import com.gallero.xlabel.page.template.TemplateFragment;
import com.orhanobut.hawk.Hawk;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import standin.appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** A debounced click enables all clicks again on the main looper. */
    @After
    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Robolectric's getNextStartedActivity takes the intent out of its queue, so each started
     * activity is seen once. null means nothing was started since the last call.
     */
    private static String next(BootPageActivity boot) {
        Intent intent = shadowOf(boot).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void firstStartAsksConsentThenStartsTheSdksAndTheMainScreen() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server is started before the boot screen so the app's requests reach it. Its log
        // stream flushes on every line, so the polling below sees each request as soon as it is
        // logged.
        AppServer server = AppServer.start(AppServer.DEFAULT_PORT, new PrintStream(log, true));
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        // The consent text holds exactly two links, and the second opens the privacy policy page
        // under its title.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent page = shadowOf(boot).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(boot.getString(R.string.TitlePrivacyPolicy), page.getStringExtra(WebViewActivity.EXTRA_TITLE));

        // Pressing back must not close the dialog: the user has to choose.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView confirm = dialog.findViewById(R.id.btn_confirm);
        // The confirm button stays disabled until the privacy checkbox is clicked.
        assertFalse(confirm.isEnabled());
        dialog.findViewById(R.id.privacy_confirm).performClick();
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        // After confirm, privacy_tips is stored as false, the main screen starts and the boot
        // screen finishes.
        assertFalse(Hawk.get("privacy_tips", true));
        assertEquals(IndexActivity.class.getName(), next(boot));
        assertTrue(boot.isFinishing());
        // Waits up to about 5 s (100 rounds of 50 ms) for the font list request to appear in the
        // log.
        for (int i = 0; i < 100 && !log.toString().contains("/font/list"); i++) Thread.sleep(50);
        server.stop();
        // The log is the assertion message, so a failure shows every request the server saw.
        assertTrue(log.toString(), log.toString().contains("GET /font/list 200"));
    }

    @Test
    public void cancelClosesTheAppAndALaterStartSkipsTheDialog() {
        BootPageActivity boot = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        // Cancel finishes the boot screen without starting anything and does not store consent.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(boot.isFinishing());
        assertNull(next(boot));
        assertTrue(Hawk.get("privacy_tips", true));

        Hawk.put("privacy_tips", false);
        // Reset so that getLatestDialog does not return the first launch's dialog.
        ShadowDialog.reset();
        boot = Robolectric.buildActivity(BootPageActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        // With consent saved, no dialog is shown and the main screen starts after a delay: nothing
        // at 1.9 s of looper time, IndexActivity by 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(next(boot));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(IndexActivity.class.getName(), next(boot));
    }

    @Test
    public void mainScreenSwitchesPagesAndRefreshesEachShownPage() {
        // Tab pages are fragments tagged page0, page1 and page2. The template page is the first
        // one shown.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertTrue(page(index, 0) instanceof TemplateFragment);
        assertTrue(page(index, 0).isVisible());

        index.findViewById(R.id.tab_add).performClick();
        AddFragment add = (AddFragment) page(index, 1);
        assertFalse(page(index, 0).isVisible());
        EditText width = add.getView().findViewById(R.id.et_label_width);
        // A new label's form starts with the default name NewLabel_1.
        assertEquals("NewLabel_1", ((EditText) add.getView().findViewById(R.id.et_label_name)).getText().toString());
        width.setText("50");

        index.findViewById(R.id.tab_setting).performClick();
        assertTrue(page(index, 2) instanceof SettingFragment);
        assertFalse(add.isVisible());
        // The settings page shows the app version.
        assertEquals("Version 3.2.5", ((TextView) index.findViewById(R.id.tv_version)).getText().toString());

        index.findViewById(R.id.tab_add).performClick();
        assertTrue(page(index, 1).isVisible());
        // The width typed before switching away is empty again, so the add page resets its form
        // each time it is shown.
        assertEquals("", width.getText().toString());
    }

    private static android.support.v4.app.Fragment page(IndexActivity index, int i) {
        // Lets pending fragment transactions on the main looper run, so a page added by a tab
        // click can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return index.getSupportFragmentManager().findFragmentByTag("page" + i);
    }
}
