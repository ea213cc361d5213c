package com.gallero.xlabel.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.gallero.xlabel.worker.online_data.DownloadFontWorker;

/**
 * Downloads fonts, one at a time, on after the screen that asked for them is gone; screens reach
 * it through its DownloadBinder and follow it through DownloadEvents.
 */
public class DownloadService extends Service {
    private final DownloadBinder binder = new DownloadBinder();
    private DownloadFontWorker worker;

    @Override
    public void onCreate() {
        super.onCreate();
        worker = new DownloadFontWorker(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        worker.removeHandler();
        super.onDestroy();
    }

    public class DownloadBinder extends Binder {
        public boolean isHasDownload() {
            return worker.getCurrentFontId() >= 0;
        }

        /** The font being downloaded, or -1. */
        public int getCurrentFontId() {
            return worker.getCurrentFontId();
        }

        /** args: the file's full URL, the local file name, the font id and the font's record id. */
        public void startDownload(String[] args) {
            worker.download(args[0], args[1], Integer.parseInt(args[2]), Long.parseLong(args[3]));
        }
    }
}
