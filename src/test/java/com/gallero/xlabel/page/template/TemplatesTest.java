/*
 * Exercises label templates through Robolectric: creating a label from AddFragment, editing and
 * saving in TemplateEditActivity, printing to a PrinterStandIn on loopback port 9100 whose jobs
 * land in a temporary folder, and the local list, cloud list and banner of TemplateFragment.
 * host() and editor() set the two pieces of state every helper uses, shown for strings and started
 * Intents and root for view lookups; print() points root at its dialog for a moment. until() idles
 * the main looper while polling, for work that ends after the call that began it. The printer
 * singleton is shared, so its status is reset after each test.
 */
package com.gallero.xlabel.page.template;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.gallero.xlabel.R;
import com.gallero.xlabel.api.AuthApi;
import com.gallero.xlabel.bean.*;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.dto.auth.LoginData;
import com.gallero.xlabel.event.DeviceConnectChangeEvent;
import com.gallero.xlabel.page.add.*;
import com.gallero.xlabel.page.auth.LoginActivity;
import com.gallero.xlabel.page.setting.*;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.widget.*;
import com.library.base.util.http.Http;
import com.orhanobut.hawk.Hawk;

import org.greenrobot.eventbus.EventBus;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.appserver.AppServer;
import standin.printer.PrinterStandIn;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
    /**
     * A new folder per test, removed after it, holds the CSV sheet and the print jobs.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final XlabelPrintUtil printer = XlabelPrintUtil.getInstance();
    /**
     * The activity whose strings, toasts and started Intents the helpers use.
     */
    private Activity shown;
    /**
     * The view helpers search from here; print() points it at its dialog for a moment.
     */
    private View root;
    /**
     * Set in printThenHistoryAndPrinterIcon to the folder the printer writes its job-N.bin files
     * into.
     */
    private File jobs;

    @After
    public void disconnect() {
        idle(); // lets the debounced clicks go
        printer.resetStatus();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void until(BooleanSupplier done) throws Exception {
        // Up to 500 rounds of 20 ms, about 10 seconds, twice the wait in SettingsTest.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++, Thread.sleep(20)) idle();
        assertTrue(done.getAsBoolean());
    }

    private void toast(int id) throws Exception {
        until(() -> shown.getString(id).equals(ShadowToast.getTextOfLatestToast()));
    }

    private <T extends View> T view(int id) { return root.findViewById(id); }

    private void click(int id) { idle(); view(id).performClick(); }

    /**
     * Prefixing "" turns the numbers in the test tables into text.
     */
    private void type(int id, Object text) { ((TextView) view(id)).setText("" + text); }

    private void add(Object text, int button) { type(R.id.et_content, text); click(button); }

    private static String text(View view) { return ((TextView) view).getText().toString(); }

    private Intent next() { return shadowOf(shown).getNextStartedActivity(); }

    private static TemplateConfigBean config(String name, int paperType) {
        // 40 × 30 mm is the size the list rows and the job's SIZE line show; 2.54 and 1 come out
        // in the job's BLINE line.
        return new TemplateConfigBean(name, 40, 30, 2, 0, paperType, 2.54f, 1);
    }

    private void host(Fragment fragment) {
        AppCompatActivity activity = Robolectric.setupActivity(AppCompatActivity.class);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shown = activity;
        root = fragment.getView();
    }

    private void editor(String name, int paperType) {
        shown = Robolectric.buildActivity(TemplateEditActivity.class, new Intent().putExtra("data_template_config", config(name, paperType))).setup().get();
        root = shown.getWindow().getDecorView();
    }

    @Test
    public void newLabel() throws Exception {
        new TemplateSaveBean(config("NewLabel_1", 1), null, true).save();
        host(new AddFragment());
        // NewLabel_1 is already saved, so the suggested name counts on to NewLabel_2.
        assertEquals("NewLabel_2", text(view(R.id.et_label_name)));
        click(R.id.btn_create_template);
        toast(R.string.LabelWidthHeightNotNull);
        ViewGroup paper = view(R.id.selector_btn_paper_type);
        // Button 2 becomes paper type 3 in the Intent below and is the one that shows the
        // black-label fields.
        paper.getChildAt(2).performClick();
        int[] ids = {R.id.et_label_width, R.id.et_label_height, R.id.et_black_label_content_gap, R.id.et_black_label_content_offset};
        // Each row holds width, height, black-label gap, offset and the toast expected: 109 wide,
        // 201 high, a gap of 26 and an offset of 31 each fail on their own.
        Object[][] wrong = {{109, 30, 2, 1, R.string.please_enter_the_correct_width},
                {40, 201, 2, 1, R.string.Please_enter_the_correct_height}, {40, 30, 26, 1, R.string.black_label_parameter_error}, {40, 30, 2, 31, R.string.black_label_parameter_error}};
        for (Object[] values : wrong) {
            for (int i = 0; i < 4; i++) type(ids[i], values[i]);
            click(R.id.btn_create_template);
            toast((int) values[4]);
        }
        // An offset of 30 passes where 31 failed, with the other three values from the last row.
        type(ids[3], 30);
        click(R.id.btn_create_template);
        assertEquals(3, ((TemplateConfigBean) next().getSerializableExtra("data_template_config")).getPaperType());
        String shows = "";
        // For each paper button in order, the gap and black-label field visibilities are appended:
        // button 0 shows the gap, 1 neither, 2 the black-label fields, 3 the gap again.
        for (int type = 0; type < 4; type++) {
            paper.getChildAt(type).performClick();
            shows += view(R.id.cl_gap).getVisibility() + "" + view(R.id.cl_black_label).getVisibility() + " ";
        }
        assertEquals("08 88 80 08 ", shows); // 0 shown, 8 gone
    }

    @Test
    public void editSaveAndLocalList() throws Exception {
        editor("Box", 1);
        add("Hi", R.id.btn_add_text);
        add(7, R.id.btn_add_serial);
        click(R.id.btn_font);
        // The font is applied to the serial, the element added last, as its fontId 2 in the saved
        // content shows.
        shadowOf(shown).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("data_font_type", 2));
        File sheet = tmp.newFile();
        // The quoted c,d must stay one cell, giving rows a|b and c,d|e.
        Files.writeString(sheet.toPath(), "a,b\n\"c,d\",e\n");
        click(R.id.btn_import_sheet);
        shadowOf(shown).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sheet)));
        add(1, R.id.btn_add_column);
        click(R.id.btn_save);
        toast(R.string.template_saved);
        TemplateSaveBean saved = LitePal.findAll(TemplateSaveBean.class).get(0);
        // Quotes become apostrophes only so the expected JSON reads easily as a Java string.
        assertTrue(saved.getName().equals("Box") && saved.getContent().replace('"', '\'').endsWith(
                "{'type':1,'text':'7','fontId':2},{'type':2,'text':'1','fontId':0}],'rows':[['a','b'],['c,d','e']]}"));
        host(new TemplateFragment()); // signed out, the cloud tab goes back to the local one
        TabLayout tabs = view(R.id.tab_template_layout);
        tabs.getTabAt(2).select();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // Tab 1 is selected again after the login screen opens.
        assertEquals(1, tabs.getSelectedTabPosition());
        idle();
        assertEquals("Box   40 × 30 mm", text(row(0)));
    }

    private void print(int count) {
        ShadowToast.reset();
        click(R.id.btn_print);
        View page = root;
        // Lookups move into the print dialog until the count is confirmed, then return to the
        // page.
        root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(R.id.et_print_count, count);
        click(R.id.btn_confirm);
        root = page;
    }

    private String job(int n) throws Exception {
        // The toast alone doesn't show the file is written, so the file is awaited as well.
        toast(R.string.template_printed);
        File job = new File(jobs, "job-" + n + ".bin");
        until(job::exists);
        // ISO-8859-1 maps every byte to one char, so picture data and control bytes survive for
        // the string checks.
        return new String(Files.readAllBytes(job.toPath()), "ISO-8859-1");
    }

    private View row(int i) {
        RecyclerView list = view(R.id.template_list);
        // Nothing lays the list out here, so it is measured and laid out at 480 × 800 to make its
        // view holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        // An empty TextView keeps text() from failing while a poll waits for rows to arrive.
        return holder == null ? new TextView(shown) : holder.itemView;
    }

    private void icon(int drawable, Class<?> screen) {
        assertEquals(drawable, shadowOf(((ImageView) view(R.id.device_connect_status)).getDrawable()).getCreatedFromResId());
        click(R.id.device_connect_status);
        assertEquals(screen.getName(), next().getComponent().getClassName());
    }

    @Test
    public void printThenHistoryAndPrinterIcon() throws Exception {
        editor("Box", 3);
        add("Hi", R.id.btn_add_text);
        print(1);
        toast(R.string.template_no_printer);
        try (PrinterStandIn stand = new PrinterStandIn(InetAddress.getLoopbackAddress(), 9100, jobs = tmp.newFolder())) {
            printer.connectNet("127.0.0.1", new net.posprinter.posprinterface.TaskCallback() {
                public void OnSucceed() {}
                public void OnFailed() {}
            });
            until(printer::isConnected);
            // With a cut after every 2 copies, 3 copies become a job of 2 and a last job of 1.
            Hawk.put("cutter_after_copies", 2);
            print(3); // 2, then a last cut of 1
            String second = job(2), first = job(1);
            // ^PW320 and ^LL240 are 40 and 30 mm at 8 dots per mm; the graphic takes 40 bytes a
            // row, 320 dots over 8, and 9600 bytes in all, 40 × 240.
            assertTrue(first.startsWith("SIZE 40 mm,30 mm\r\nBLINE 2.54 mm,1 mm\r\n^XA\n~SD20\n^PW320\n^LL240\n^FO0,0\n^GFA,9600,9600,40,"));
            // Both jobs select ZPL's cutter mode, ^MMC, while cutting is on.
            assertTrue(first.endsWith("^PQ2,2,0,Y\n^MMC,Y\n^XZ\n") && second.endsWith("^PQ1,0,0,Y\n^MMC,Y\n^XZ\n"));
            Hawk.put("cutter_after_copies", 0);
            // A serial changes with every copy, so two copies go out as two single-copy jobs in
            // tear-off mode, ^MMT, now that cutting is off.
            add(7, R.id.btn_add_serial);
            print(2);
            // Jobs 4 then 3, each a single copy.
            for (int n = 4; n > 2; n--) assertTrue(job(n).endsWith("^PQ1,0,0,Y\n^MMT,Y\n^XZ\n"));
            editor("Roll", 2);
            print(1);
            // Paper type 2 produces a job starting with ESC @, the ESC/POS initialise command,
            // instead of the SIZE and ZPL text.
            assertTrue(job(5).startsWith("\u001B@"));
        }
        printer.connectByCloud("P01");
        host(new TemplateFragment());
        // Roll, printed last, heads the list and Box follows in row 1.
        assertEquals("Roll   40 × 30 mm", text(row(0)));
        row(1).performClick();
        assertTrue(next().getStringExtra("data_template_content").contains("\"text\":\"9\"")); // 7, 8 printed
        icon(R.drawable.ic_cloudprint, CloudConnectionActivity.class);
        printer.disconnectCloud();
        // The page learns of the disconnect through this event.
        EventBus.getDefault().post(new DeviceConnectChangeEvent());
        icon(R.drawable.icon_device_connect, WifiConnectionActivity.class);
    }

    @Test
    public void cloudListAndBanner() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Auto-flush keeps the captured log current for the polls below.
        AppServer server = AppServer.start(AppServer.DEFAULT_PORT, new PrintStream(log, true));
        try {
            host(new TemplateFragment());
            until(() -> log.toString().contains("GET /banners/2.png 200")); // the second cover's picture
            LoginData user = Http.createApi(AuthApi.class).loginByWechat("w").execute().body().getData();
            Hawk.put("user_info", user);
            Http.addHeader("accessToken", user.getAccessToken());
            // Added under the signed-in user's token, which is what the cloud tab lists.
            server.addTemplate(user.getToken(), Map.of("name", "Cloud_1", "width", 50, "height", 20));
            ((TabLayout) view(R.id.tab_template_layout)).getTabAt(2).select();
            until(() -> "Cloud_1   50 × 20 mm".equals(text(row(0))));
        } finally {
            // Stopped before the last check, so the next fragment's banner request fails.
            server.stop();
        }
        host(new TemplateFragment());
        until(() -> ((XlabelBannerLayout) view(R.id.banner)).getAdapter().getCount() == 1); // a blank entry
    }
}
