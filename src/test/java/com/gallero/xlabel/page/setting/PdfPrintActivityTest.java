/*
 * Drives the PDF printing screen: a PDF is chosen by answering the chooser the screen starts, its
 * pages are rendered, and selected pages are printed. Pixel checks sample the first rendered page
 * in each render mode. Print checks read the jobs a PrinterStandIn on loopback port 9100 receives
 * and count the tasks a Kuaidi100StandIn on port 10100 stores. The XlabelPrintUtil singleton
 * carries connection state between tests, so teardown resets it and drops any cloud connection.
 * The screen is a field, so JUnit's new instance per test gives each test a fresh one.
 */
package com.gallero.xlabel.page.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.orhanobut.hawk.Hawk;

import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import standin.kuaidi100.Kuaidi100StandIn;
import standin.printer.PrinterStandIn;

/** PDF printing as a user meets it: pick a file, see its pages, print some of them. */
@RunWith(RobolectricTestRunner.class)
public class PdfPrintActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final XlabelPrintUtil printer = XlabelPrintUtil.getInstance();
    private final PdfPrintActivity screen = Robolectric.setupActivity(PdfPrintActivity.class);
    /**
     * -1 is 0xFFFFFFFF, opaque white in ARGB.
     */
    private static final int BLACK = 0xFF000000, WHITE = -1;

    @After
    public void disconnect() {
        // Without this reset, a connection from one test would be seen by the next through the
        // shared singleton.
        printer.resetStatus();
        printer.disconnectCloud();
    }

    private static void until(BooleanSupplier done) {
        // Up to 1000 rounds of idling the main looper and parking 20 ms, which is about 20 s.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void pick(File file) {
        screen.findViewById(R.id.btn_choose_pdf).performClick();
        // Answers the activity the click started with -1 (RESULT_OK) and the file's Uri, as a file
        // chooser would.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), -1, new Intent().setData(Uri.fromFile(file)));
    }

    /** 3 pages of 250 x 150 pt, page k black on its top k tenths, page 1 gray on its bottom 40%. */
    private void pickPdf() throws Exception {
        File file = folder.newFile("labels.pdf");
        try (var document = new PDDocument()) {
            // PDF y runs upward from the bottom. On a 150 pt page, a rectangle from 150 - 15k with
            // height 15k covers the top k tenths, for example 120..150 for k = 2.
            for (int k = 1; k <= 3; k++) {
                var page = new PDPage(new PDRectangle(250, 150));
                document.addPage(page);
                try (var content = new PDPageContentStream(document, page)) {
                    content.addRect(0, 150 - 15 * k, 250, 15 * k);
                    content.fill();
                    // 0.6 is a gray fill. Only page 1 gets a gray band of real height: 60 pt, or
                    // 40% of 150. Other pages get a zero-height rectangle.
                    content.setNonStrokingColor(0.6f);
                    content.addRect(0, 0, 250, k == 1 ? 60 : 0);
                    content.fill();
                }
            }
            document.save(file);
        }
        pick(file);
        // The adapter appears only after the chosen file has loaded in the background.
        until(() -> screen.mPdfView.getAdapter() != null);
    }

    /** The colours of the shown first page on 10 x 10 points from x, y. */
    private Set<Integer> colors(int x, int y) {
        until(() -> screen.mPdfView.getAdapter().getPages().get(0) != null);
        var page = screen.mPdfView.getAdapter().getPages().get(0);
        // The factor converts PDF points to bitmap pixels. The smaller of the two ratios is used.
        // Sampling counts y down from the top of the bitmap.
        float scale = Math.min(page.getWidth() / 250f, page.getHeight() / 150f);
        Set<Integer> colors = new HashSet<>();
        // A 10 x 10 grid: i % 10 steps x and i / 10 steps y, one point at a time.
        for (int i = 0; i < 100; i++) colors.add(page.getPixel((int) ((x + i % 10) * scale), (int) ((y + i / 10) * scale)));
        return colors;
    }

    @Test
    public void pagesShowInTheChosenRenderMode() throws Exception {
        pickPdf();
        // The end page defaults to the page count.
        assertEquals("3", screen.mEtEndPage.getText().toString());
        // Page 1 is black from the top down to 15 pt, so y 2..11 is solid black. y 40..49 lies
        // between the black band and the gray band, which starts at 90. y 110..119 is inside the
        // gray band.
        assertEquals(Set.of(BLACK), colors(100, 2));
        assertEquals(Set.of(WHITE), colors(100, 40));
        Set<Integer> gray = colors(100, 110);
        assertTrue(gray.size() == 1 && !gray.contains(BLACK) && !gray.contains(WHITE));
        ViewGroup modes = screen.findViewById(R.id.selector_render_mode);
        // In render mode 1 the gray band turns white. In mode 2 it shows a mix of black and white
        // pixels.
        modes.getChildAt(1).performClick();
        assertEquals(Set.of(WHITE), colors(100, 110));
        modes.getChildAt(2).performClick();
        assertEquals(Set.of(WHITE, BLACK), colors(100, 110));
    }

    @Test
    public void aFileThatIsNotAPdfLeavesTheViewAsItWas() throws Exception {
        pickPdf();
        Object shown = screen.mPdfView.getAdapter();
        pick(folder.newFile("notes.txt"));
        screen.mPdfView.getPrintBitmap(0); // runs on the render thread after the load
        shadowOf(Looper.getMainLooper()).idle();
        // The same adapter object means the failed load replaced nothing.
        assertSame(shown, screen.mPdfView.getAdapter());
    }

    private void print(String copies, String toast) {
        // Clearing old toasts stops an earlier toast with the same text from satisfying the wait.
        ShadowToast.reset();
        screen.findViewById(R.id.btn_print).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog shows
        var dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_print_count)).setText(copies);
        dialog.findViewById(R.id.btn_confirm).performClick();
        until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pageRangeAndCopiesGoToThePrinter() throws Exception {
        // Hawk's cutter setting of 2 is expected to appear in the ^PQ command of every job except
        // the last.
        Hawk.put("cutter_after_copies", 2);
        pickPdf();
        // Pages 2..3 at 2 copies make four jobs. 40 mm x 24 mm gives ^PW320 and ^LL192, which is 8
        // dots per mm.
        screen.mEtStartPage.setText("2");
        screen.mEtLabelWidth.setText("40");
        screen.mEtLabelHeight.setText("24");
        // Printing with no printer connected only shows a toast.
        print("2", "No printer is connected");

        File jobs = folder.newFolder();
        try (var standIn = new PrinterStandIn(InetAddress.getLoopbackAddress(), 9100, jobs)) {
            var wifi = Robolectric.setupActivity(WifiConnectionActivity.class);
            wifi.mIpAddress.setText("127.0.0.1");
            wifi.findViewById(R.id.btn_connect).performClick();
            until(printer::isConnected);
            print("2", "Printed");
            until(() -> new File(jobs, "job-4.bin").exists());
        }
        for (int i = 1; i <= 4; i++) {
            String job = Files.readString(new File(jobs, "job-" + i + ".bin").toPath());
            assertTrue(job.contains("^PW320\n^LL192\n"));
            // The middle field of ^PQ carries the stored 2 on jobs 1 to 3 and 0 on the last job.
            assertTrue(job.contains(i < 4 ? "^PQ1,2,0,Y\n^MMC" : "^PQ1,0,0,Y\n^MMC"));
            // the page: its share of black dots in tenths
            String dots = job.substring(job.indexOf("^GFA,"), job.indexOf("^FS")).split(",")[4];
            // After splitting on commas, field 4 of ^GFA is the hex data. Each hex digit is 4
            // dots, and its bit count is the number of black dots. Odd jobs show page 2 (2 tenths
            // black) and even jobs page 3 (3 tenths), so the copies come out as 2, 3, 2, 3.
            assertEquals(i % 2 == 1 ? 2 : 3, Math.round(dots.chars().map(c -> Integer.bitCount(Character.digit(c, 16))).sum() * 10f / (dots.length() * 4)));
        }

        File tasks = folder.newFolder();
        try (var service = new Kuaidi100StandIn(10100, "YOUR_KEY", "YOUR_SECRET", tasks, "P01")) {
            printer.connectByCloud("P01");
            print("1", "Printed");
            // One copy of pages 2..3 leaves two tasks with the cloud service.
            assertEquals(2, tasks.list().length);
        }
        print("1", "The operation failed, please try again"); // the service is gone
    }

    @Test
    public void aCloudPrintFailsWhenThePagesAreGone() throws Exception {
        pickPdf();
        // The cloud connection is made before the view is removed, so the failure comes from the
        // pages being gone.
        printer.connectByCloud("P01");
        ((ViewGroup) screen.mPdfView.getParent()).removeView(screen.mPdfView); // closes the file
        print("1", "The operation failed, please try again");
    }
}
