/*
 * Keeps one process-wide manager whose ServiceConnection caches the DownloadService binder.
 * bindDownloadService asks for the binder, onServiceConnected stores it, and unbinding or a
 * disconnect clears it. Callers start the service separately so that downloads outlive the
 * binding. getDownloadBinder returns null before the connection arrives and after
 * unBindDownloadService.
 */
package com.gallero.xlabel.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/** Starts and binds the DownloadService; its binder is there once the binding has connected. */
public class DownloadServiceManager {
    private static final DownloadServiceManager INSTANCE = new DownloadServiceManager();

    private DownloadService.DownloadBinder downloadBinder;

    /**
     * The only writer of downloadBinder apart from unBindDownloadService; both callbacks run on
     * the main thread.
     */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            downloadBinder = (DownloadService.DownloadBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            downloadBinder = null;
        }
    };

    public static DownloadServiceManager getInstance() {
        return INSTANCE;
    }

    /** Started, the service keeps downloading when the screens unbind. */
    public void startDownloadService(Context context) {
        context.startService(new Intent(context, DownloadService.class));
    }

    public void bindDownloadService(Context context) {
        // BIND_AUTO_CREATE creates the service if it is not running, and the binder arrives later
        // through connection.
        context.bindService(new Intent(context, DownloadService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void unBindDownloadService(Context context) {
        context.unbindService(connection);
        // Cleared here because unbindService does not call onServiceDisconnected, which only
        // follows a lost service.
        downloadBinder = null;
    }

    public DownloadService.DownloadBinder getDownloadBinder() {
        return downloadBinder;
    }
}
