/*
 * Drives the network, Bluetooth, USB and cloud connection screens as a user would, and checks the
 * exact bytes of a ZPL job that a PrinterStandIn on loopback port 9100 receives. The
 * XlabelPrintUtil singleton holds the connection state across screens and tests, and teardown
 * resets it. Callbacks from the print library go through Result, which writes one word into the
 * shared result field. await() polls for that word and then clears the field, so each await waits
 * for a new callback. row() and until() idle the main looper so posted UI work runs before
 * anything is read.
 */
package com.gallero.xlabel.page.setting;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.setupActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.usb.*;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.gallero.xlabel.R;
import com.gallero.xlabel.cloudprint.CloudConnectionActivity;
import com.gallero.xlabel.cloudprint.CloudPrintViewModel;
import com.gallero.xlabel.cloudprint.model.CloudDevice;
import com.gallero.xlabel.listener.XlabelTestConnectListener;
import com.gallero.xlabel.util.XlabelPrintUtil;
import com.gallero.xlabel.util.ZPLCommand;
import com.orhanobut.hawk.Hawk;

import net.posprinter.posprinterface.TaskCallback;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrManager;
import standin.kuaidi100.Kuaidi100StandIn;
import standin.printer.PrinterStandIn;

/** The printer screens as a user meets them, and the bytes of a print as the printers get them. */
@RunWith(RobolectricTestRunner.class)
public class PrintersTest {
    @Rule
    public TemporaryFolder jobs = new TemporaryFolder();
    private final XlabelPrintUtil printer = XlabelPrintUtil.getInstance();
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void disconnect() {
        printer.resetStatus();
    }

    /**
     * Null means no callback has arrived since the last await.
     */
    private String result;

    /**
     * Each callback writes its own word, so await can tell which of the four arrived.
     */
    private class Result implements TaskCallback, XlabelTestConnectListener {
        public void OnSucceed() { result = "ok"; }
        public void OnFailed() { result = "failed"; }
        public void onSuccess() { result = "online"; }
        public void onFailure() { result = "offline"; }
    }

    private static void until(BooleanSupplier done) {
        // Up to 500 rounds of idling and parking 20 ms, which is about 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LockSupport.parkNanos(20_000_000);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void await(String expected) {
        until(() -> result != null);
        assertEquals(expected, result);
        // Clearing the field means a later await cannot pick up this callback again.
        result = null;
    }

    private static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter updates reach the list. measure(0, 0) passes
        // UNSPECIFIED specs, and the 1000 x 2000 layout then binds the visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private PrinterStandIn standIn(File folder) throws Exception {
        return new PrinterStandIn(InetAddress.getLoopbackAddress(), 9100, folder);
    }

    /** The screen the given one started. */
    private static <T extends Activity> T next(Class<T> screen, Activity from) {
        // Building from the intent that was started gives the new screen the same extras the app
        // passed.
        return Robolectric.buildActivity(screen, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void toast(String text) {
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void connect(WifiConnectionActivity screen) {
        screen.mIpAddress.setText("127.0.0.1");
        click(screen, R.id.btn_connect);
    }

    @Test
    public void networkAndSearch() throws Exception {
        var info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.7"));
        shadowOf(app.getSystemService(WifiManager.class)).setConnectionInfo(info);
        try (var one = standIn(jobs.newFolder())) {
            var chooser = setupActivity(DeviceConnectionActivity.class);
            click(chooser, R.id.btn_network_connection);
            var screen = next(WifiConnectionActivity.class, chooser);
            connect(screen);
            until(screen::isFinishing);
            // A successful connect finishes the screen and remembers the address in Hawk.
            assertEquals(List.of("127.0.0.1"), Hawk.get("wifi_ip_list"));

            screen = setupActivity(WifiConnectionActivity.class);
            row(screen.mIpList, 0).performClick(); // connected: disconnects first
            until(screen::isFinishing);

            screen = setupActivity(WifiConnectionActivity.class);
            row(screen.mIpList, 0).findViewById(R.id.delete).performClick();
            // Deleting the row removes the address from the saved list.
            assertEquals(List.of(), Hawk.get("wifi_ip_list"));
            click(screen, R.id.btn_disconnect);
            toast("Disconnected");
            screen.mSearch.performClick(); // probes 127.0.0.1-254
            var search = next(NetworkSearchActivity.class, screen);
            View view = search.getWindow().getDecorView();
            until(() -> text(view, R.id.tv_search_state).equals("Tap a printer to connect"));
            View found = row(search.findViewById(R.id.printer_list), 0);
            assertEquals("127.0.0.1", text(found, R.id.ip_address));
            found.performClick();
            until(search::isFinishing);
            assertEquals("127.0.0.1", printer.getConnectedIpAddress());
        }
        // PrinterStandIn is closed at this point, so the same address now fails.
        connect(setupActivity(WifiConnectionActivity.class));
        toast("Could not connect to the printer");
    }

    @Test
    public void bluetooth() {
        var adapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off, the screen asks the system to enable it.
        adapter.disable();
        var screen = setupActivity(BluetoothConnectionActivity.class);
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(screen).getNextStartedActivity().getAction());

        adapter.enable();
        // One bonded device with no name and one unbonded device named P2.
        var nameless = adapter.getRemoteDevice("00:11:22:33:44:01");
        var found = adapter.getRemoteDevice("00:11:22:33:44:02");
        shadowOf(nameless).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(found).setName("P2");
        shadowOf(adapter).setBondedDevices(java.util.Set.of(nameless));
        screen = setupActivity(BluetoothConnectionActivity.class);
        // With the adapter on, the screen requests location with code 60002. The 0 passed on is
        // PERMISSION_GRANTED.
        assertEquals(60002, shadowOf(screen).getLastRequestedPermission().requestCode);
        String location = "android.permission.ACCESS_COARSE_LOCATION";
        shadowOf(app).grantPermissions(location);
        screen.onRequestPermissionsResult(60002, new String[]{location}, new int[]{0});
        // P2 is broadcast twice and the bonded device once. The list still has two rows, so
        // repeated devices are not added again. The nameless device shows as "none" in the first
        // row.
        for (var device : List.of(found, found, nameless)) {
            screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        assertEquals("none", text(row(screen.mDeviceList, 0), R.id.device_name));
        assertEquals(2, screen.mDeviceList.getAdapter().getItemCount());
        row(screen.mDeviceList, 1).performClick();
        until(screen::isFinishing);
        assertEquals("P2", printer.getConnectedBleName());

        ShadowBluetoothDevice.reset(); // Robolectric has one socket, closed for good once closed
        screen = setupActivity(BluetoothConnectionActivity.class);
        row(screen.mDeviceList, 0).performClick(); // connected: disconnects first
        until(screen::isFinishing);
        // Tapping the connected device reconnects it, so Bluetooth ends up connected.
        assertTrue(printer.isBleDeviceConnected());

        screen = setupActivity(BluetoothConnectionActivity.class);
        click(screen, R.id.btn_disconnect);
        until(screen::isFinishing);
        assertFalse(printer.isConnected());
    }

    @Test
    public void usb() {
        // A printer-class interface with a single bulk endpoint, inside a single configuration.
        var printerClass = new UsbInterface(0, 0, "p", UsbConstants.USB_CLASS_PRINTER, 1, 2);
        printerClass.setEndpoints(new Parcelable[]{new UsbEndpoint(1, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        var configuration = new UsbConfiguration(1, "c", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerClass});
        // The final true grants permission for the device, so the app can open it without a
        // prompt.
        shadowOf(app.getSystemService(UsbManager.class)).addOrUpdateUsbDevice(new UsbDevice.Builder("/dev/bus/usb/001/004",
                1, 2, 0, 0, 0, "m", "p", "1", new UsbConfiguration[]{configuration}, "s", false, false, false, false, false)
                .build(new IUsbSerialReader.Default()), true);

        var chooser = setupActivity(DeviceConnectionActivity.class);
        click(chooser, R.id.btn_usb_connection);
        // Choosing USB connects and finishes the chooser right away, with no extra screen.
        until(chooser::isFinishing);
        var screen = setupActivity(USBConnectionActivity.class);
        assertEquals("/dev/bus/usb/001/004", screen.mTvCurrentUsbAddress.getText().toString());
        click(screen, R.id.btn_disconnect);
        until(screen::isFinishing);
        assertFalse(printer.isConnected());
    }

    @Test
    public void cloud() {
        shadowOf(app).grantPermissions("android.permission.CAMERA",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        var screen = setupActivity(CloudConnectionActivity.class);
        TextView name = screen.findViewById(R.id.device_name);
        // Confirming " P01 " and then "P01" stores a single device, so names are trimmed and a
        // repeat is not stored twice.
        for (String typed : List.of(" P01 ", "P01")) {
            name.setText(typed);
            click(screen, R.id.confirm);
        }
        assertEquals(List.of(new CloudDevice("P01")), LitePal.findAll(CloudDevice.class));
        click(screen, R.id.scan);
        // The scan result fills the name field with the siid query parameter, here K7. Nothing is
        // stored until confirm.
        QrManager.getInstance().getResultCallback().onScanSuccess(new ScanResult("https://print.test/d?siid=K7&t=1"));
        assertEquals("K7", name.getText().toString());
        // Row 0 is the stored P01, so tapping it connects to P01.
        row(screen.findViewById(R.id.device_list), 0).performClick();
        until(screen::isFinishing);
        assertEquals("P01", printer.getConnectedCloudDevice());

        screen = setupActivity(CloudConnectionActivity.class);
        row(screen.findViewById(R.id.device_list), 0).findViewById(R.id.deleteDevice).performClick();
        // Deleting the connected device also clears the current-device text and drops the cloud
        // connection.
        assertEquals(List.of(), LitePal.findAll(CloudDevice.class));
        assertEquals("", text(screen.getWindow().getDecorView(), R.id.tv_current_device));
        assertFalse(printer.isConnectedByCloud());
    }

    private static Bitmap label() {
        // A 16 x 8 white bitmap whose left 8 columns are set to black. i % 8 gives the column and
        // i / 8 the row, for 64 pixels.
        var bitmap = Bitmap.createBitmap(16, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(-1);
        for (int i = 0; i < 64; i++) bitmap.setPixel(i % 8, i / 8, 0xFF000000);
        return bitmap;
    }

    @Test
    public void printBytes() throws Exception {
        File folder = jobs.newFolder();
        try (var one = standIn(folder)) {
            printer.connectNet("127.0.0.1", new Result());
            // The net connect must report ok before the online test is run.
            await("ok");
            printer.testConnected(app, new Result());
            await("online");
            // Only the first band that cutZPLBitmap returns is printed.
            Bitmap band = printer.cutZPLBitmap(label()).get(0);
            printer.getOperator().WriteSendData(new Result(), () -> List.of(ZPLCommand.sizeBymm(40, 30),
                    ZPLCommand.gapBymm(2.54f, 0), ZPLCommand.xa(), ZPLCommand.sd(20), ZPLCommand.pwBymm(40),
                    ZPLCommand.llBymm(30), ZPLCommand.fo(0, 0), ZPLCommand.bitmap(band), ZPLCommand.pq(3, 2), ZPLCommand.xz()));
            await("ok");
            File sent = new File(folder, "job-1.bin");
            until(sent::exists);
            // SIZE and GAP end in CRLF, and the ZPL lines end in LF. At 8 dots per mm, 40 x 30 mm
            // becomes ^PW320 and ^LL240. The ^GFA data is 16 bytes, 2 per row: FF for the 8 black
            // dots and 00 for the 8 white ones, on each of 8 rows.
            assertEquals("SIZE 40 mm,30 mm\r\nGAP 2.54 mm,0 mm\r\n^XA\n~SD20\n^PW320\n^LL240\n^FO0,0\n"
                    + "^GFA,16,16,2,FF00FF00FF00FF00FF00FF00FF00FF00^FS\n^PQ3,2,0,Y\n^XZ\n", Files.readString(sent.toPath()));
        }
        // The service is set up for device P01, so P01 gets ok and P99 gets the message naming it.
        File tasks = jobs.newFolder(); // the cloud: a signed task for a known siid is taken
        try (var service = new Kuaidi100StandIn(10100, "YOUR_KEY", "YOUR_SECRET", tasks, "P01")) {
            var viewModel = new CloudPrintViewModel();
            for (String siid : List.of("P01", "P99")) {
                printer.connectByCloud(siid);
                viewModel.printBitmap(label(), 2, 40, 30, () -> { result = "ok"; return null; }, m -> { result = m; return null; });
                await(siid.equals("P01") ? "ok" : "unknown printer: P99");
            }
            // Only the P01 print is stored, as one file whose name ends in "-test.png".
            assertTrue(tasks.list().length == 1 && tasks.list()[0].endsWith("-test.png"));
        } finally {
            // Disconnecting in finally keeps a cloud connection from outlasting a failed assert.
            printer.disconnectCloud();
        }
    }
}
