/*
 * Runs the font management screen against an AppServer on its default port, which serves a font
 * list and the font files found under stubs/standin/appserver/fonts. Setup starts the server,
 * binds a real DownloadService so the screen's bindService calls reach it, and registers this test
 * on EventBus. onEvent records every DownloadEvent and, for font 1, the state text of the first
 * row at that moment, so a test can replay what a user saw during a download. load() puts chosen
 * font files on the device and fills FontDataManager before open() starts the screen, so load must
 * come first. Teardown reverses setup: unregister, destroy any screen, stop the server.
 */
package com.gallero.xlabel.page.setting;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.bean.FontDataBean;
import com.gallero.xlabel.download.DownloadService;
import com.gallero.xlabel.event.DownloadEvent;
import com.gallero.xlabel.util.FileUtil;
import com.gallero.xlabel.util.FontDataManager;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class FontManagementActivityTest {
    /**
     * The order is write, then read, because assertArrayEquals compares it with the exact array
     * the screen requests.
     */
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};
    /**
     * The font in the first row. Its id is 1, which the event and FontDataManager checks use.
     */
    private static final String BOLD = "DejaVuSansMono-BoldOblique";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Entries have the form "TYPE id", for example "DOWNLOAD_START 1", in the order the events
     * arrive.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * One entry per event for font 1: the first row's state text when that event arrived.
     */
    private final List<String> shown = new ArrayList<>();
    private AppServer server;
    private ActivityController<FontManagementActivity> controller;
    private FontManagementActivity a;

    @Before
    public void start() throws Exception {
        // The server's log goes to a stream that discards everything.
        server = AppServer.start(AppServer.DEFAULT_PORT, new PrintStream(OutputStream.nullOutputStream()));
        DownloadService service = Robolectric.setupService(DownloadService.class);
        // Any bindService call for DownloadService now receives this instance's binder, so
        // downloads run inside the service created just above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(null));
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() {
        EventBus.getDefault().unregister(this);
        // The null check covers a test that fails before open() ever runs.
        if (controller != null) controller.destroy();
        server.stop();
    }

    /** Records each step and what the first row shows then. */
    @Subscribe(priority = -1)
    public void onEvent(DownloadEvent event) {
        events.add(event.getEventType() + " " + event.getFontId());
        if (event.getFontId() == 1) shown.add(state(0));
    }

    /**
     * Polls up to 250 times, idling the main looper and then sleeping 20 ms each time, which is
     * about 5 s. Idling lets main-thread posts from background work run. The last assert fails the
     * test if the condition never becomes true.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static File served(String font) {
        // The path is relative to the working directory of the test run.
        return new File("stubs/standin/appserver/fonts", font + ".ttf");
    }

    private static File local(String font) {
        // The name is appended to getLocalFontFilePath() directly, so that path must already end
        // with a separator.
        return new File(FileUtil.getLocalFontFilePath() + font + ".ttf");
    }

    /** Loads the server's list with these fonts' files already on the device. */
    private void load(String... downloaded) throws Exception {
        // With no fonts given, neither the folder is created nor any file copied. Files.copy
        // throws if the file already exists on the device.
        for (String font : downloaded) {
            FileUtil.createLocalFontFolder(app);
            Files.copy(served(font).toPath(), local(font).toPath());
        }
        new FontDataManager().load();
        // The list is polled until it is no longer empty instead of being read right after load().
        await(() -> !new FontDataManager().getFontDataList().isEmpty());
    }

    private void open(Bundle extras) {
        // Destroying the previous screen keeps only one screen alive, which matters when a test
        // opens twice.
        if (controller != null) controller.destroy();
        controller = Robolectric.buildActivity(FontManagementActivity.class, new Intent().putExtras(extras)).setup();
        a = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int i) {
        // A fixed 720 x 1280 layout makes the RecyclerView bind view holders. Rows that are not
        // laid out give a null holder, and the next line would then throw. Laying out again on
        // every call also picks up adapter changes.
        a.mRvFontList.measure(makeMeasureSpec(720, EXACTLY), makeMeasureSpec(1280, EXACTLY));
        a.mRvFontList.layout(0, 0, 720, 1280);
        return a.mRvFontList.findViewHolderForAdapterPosition(i).itemView;
    }

    private String text(int i, int id) {
        return ((TextView) row(i).findViewById(id)).getText().toString();
    }

    private String state(int i) {
        return text(i, R.id.tv_font_state);
    }

    private void assertToast(int id) {
        assertEquals(a.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void downloadAsksForStorageThenShowsEachStepInTheRow() throws Exception {
        load();
        // Adds font 9 after the server's list is loaded, so it becomes the third row. The test
        // expects its download to fail.
        new Gson().fromJson("{\"fontId\":9,\"fontName\":\"Gone\",\"fontUrl\":\"/fonts/Gone.ttf\"}", FontDataBean.class).save();
        open(FontManagementActivity.createManageFont());
        assertEquals(BOLD, text(0, R.id.tv_font_name));
        assertEquals("Not downloaded", state(0));

        // Storage is not granted yet, so this click only requests the permission with code 10000.
        // The empty events list checked below shows that no download started.
        row(0).findViewById(R.id.btn_download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        shadowOf(app).grantPermissions(STORAGE);
        // new int[2] holds two zeros, which is PERMISSION_GRANTED for both permissions.
        a.onRequestPermissionsResult(10000, STORAGE, new int[2]);
        assertToast(R.string.tip_get_sd_permission_success);
        assertTrue(events.isEmpty());

        // The second row's button is captured first, and then both buttons are clicked while the
        // first download is still running. The second click gives the please-wait toast instead of
        // a second download.
        View second = row(1).findViewById(R.id.btn_download);
        row(0).findViewById(R.id.btn_download).performClick();
        second.performClick();
        assertToast(R.string.tip_please_wait_current_font_downloaded);
        await(() -> events.contains("DOWNLOAD_SUCCESS 1"));
        assertEquals("DOWNLOAD_START 1", events.get(0));
        // The first state recorded for font 1 is 0%. Then comes a 100% line with a suffix, and the
        // last one is "Downloaded".
        assertEquals("Downloading 0%", shown.get(0));
        assertTrue(shown.get(shown.size() - 2).matches("Downloading 100% / .+"));
        assertEquals("Downloaded", shown.get(shown.size() - 1));
        assertArrayEquals(Files.readAllBytes(served(BOLD).toPath()), Files.readAllBytes(local(BOLD).toPath()));
        assertTrue(new FontDataManager().getFontData(1).isDownload());

        row(2).findViewById(R.id.btn_download).performClick();
        await(() -> events.contains("DOWNLOAD_FAIL 9"));
        assertEquals("Not downloaded", state(2));
        // The failed download for font 9 leaves no file, so only the first font's file is in the
        // folder.
        assertEquals(1, new File(FileUtil.getLocalFontFilePath()).list().length);
    }

    @Test
    public void deleteAsksFirstAndRemovesTheFileOnYes() throws Exception {
        // Granting storage up front means the delete click goes straight to the confirmation
        // popup.
        shadowOf(app).grantPermissions(STORAGE);
        load(BOLD);
        open(FontManagementActivity.createManageFont());
        assertEquals("Downloaded", state(0));
        // Tapping outside the dialog (rl_layout) and tapping No must each close the popup and keep
        // the file. The existence check at the start of each pass proves this. Only Yes, on the
        // last pass, deletes it.
        for (int answer : new int[]{R.id.rl_layout, R.id.btn_negative, R.id.btn_positive}) {
            assertTrue(local(BOLD).exists());
            row(0).findViewById(R.id.btn_delete).performClick();
            PopupWindow popup = shadowOf(app).getLatestPopupWindow();
            View view = popup.getContentView();
            assertEquals("Delete the font " + BOLD + "?", ((TextView) view.findViewById(R.id.tv_dialog_title)).getText().toString());
            view.findViewById(answer).performClick();
            assertFalse(popup.isShowing());
        }
        assertFalse(local(BOLD).exists());
        assertEquals("Not downloaded", state(0));
        assertFalse(new FontDataManager().getFontData(1).isDownload());
    }

    @Test
    public void pickReturnsOnlyADownloadedFont() throws Exception {
        // Only the Oblique font has its file on the device. It is row 1, and row 0 is the bold
        // font, which is not downloaded.
        load("DejaVuSansMono-Oblique");
        open(FontManagementActivity.createSelectFont());
        row(0).performClick();
        assertToast(R.string.tip_download_font_first);
        assertFalse(a.isFinishing());
        row(1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The default is 0, so the 2 comes from the result intent. It is the value the screen
        // returns for the second row's font.
        assertEquals(2, shadowOf(a).getResultIntent().getIntExtra("data_font_type", 0));

        open(FontManagementActivity.createSelectFont());
        // Backing out of a pick sets RESULT_CANCELED.
        a.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
    }
}
