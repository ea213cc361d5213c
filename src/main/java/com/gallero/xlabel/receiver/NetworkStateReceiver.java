/*
 * Handles two separate tasks. onReceive shows a toast when there is no connected active network.
 * downloadNewVer fetches an APK on a background thread, then opens the system installer on it
 * through a FileProvider URI. A download failure ends with a toast on the UI thread and is not
 * retried.
 */
package com.gallero.xlabel.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;

import com.gallero.xlabel.R;
import com.gallero.xlabel.util.XlabelToastUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import okio.BufferedSink;
import okio.Okio;

/** Tells when the network is lost; downloads a new version of the app and offers to install it. */
public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) XlabelToastUtil.show(R.string.tip_network_unavailable);
    }

    /** Into the app's files, then to the installer. */
    public void downloadNewVer(final Activity activity, final String apkLink) {
        XlabelToastUtil.show(R.string.tip_downloading_new_version);
        // A fixed name in internal storage, so each download overwrites the previous one.
        final File apk = new File(activity.getFilesDir(), "update.apk");
        // Network I/O may not run on the main thread, hence the plain thread; UI work returns
        // through runOnUiThread.
        new Thread(() -> {
            try (InputStream in = new URL(apkLink).openStream(); BufferedSink out = Okio.buffer(Okio.sink(apk))) {
                out.writeAll(Okio.source(in));
            } catch (IOException e) {
                activity.runOnUiThread(() -> XlabelToastUtil.show(R.string.tip_download_new_version_failed));
                return;
            }
            // The authority must match the FileProvider declared for this package, and the read
            // grant lets the installer open the file.
            activity.runOnUiThread(() -> activity.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", apk),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)));
        }).start();
    }
}
