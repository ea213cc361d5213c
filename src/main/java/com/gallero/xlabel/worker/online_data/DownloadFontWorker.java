/*
 * Streams a font file from a URL on a new thread into a ".part" file next to its final path, then
 * renames it into place. Each step is posted to the main looper and sent from there as a
 * DownloadEvent on EventBus, in the order START, PROGRESS, then SUCCESS or FAIL. currentFontId
 * names the font in progress from the call to download until the main thread handles the final
 * step. On success the font's record is marked downloaded, also on the main thread.
 */
package com.gallero.xlabel.worker.online_data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gallero.xlabel.config.XlabelPresenter;
import com.gallero.xlabel.event.DownloadEvent;
import com.gallero.xlabel.util.FileUtil;
import com.gallero.xlabel.util.FontDataManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a font file on a thread of its own and reports each step as a DownloadEvent on the
 * main thread. The file gets its name only when complete, so a failed download leaves none.
 */
public class DownloadFontWorker extends XlabelPresenter<Context> {
    private final Context context;
    /**
     * Bound to the main looper, so every event is delivered on the main thread in the order it was
     * posted.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 means no download is in progress. It is set on the calling thread and cleared only inside
     * the final main-thread post.
     */
    private int currentFontId = -1;

    public DownloadFontWorker(Context context) {
        this.context = context;
    }

    /** The font being downloaded, or -1. */
    public int getCurrentFontId() {
        return currentFontId;
    }

    /** Downloads url as fileName into the font folder; on success marks the font's record downloaded. */
    public void download(final String url, final String fileName, final int fontId, final long recordId) {
        // Set before the thread starts, so a check made right after download returns already sees
        // this font.
        currentFontId = fontId;
        FileUtil.createLocalFontFolder(context);
        post("DOWNLOAD_START", fontId, 0, 0);
        new Thread(() -> {
            File file = new File(FileUtil.getLocalFontFilePath() + fileName);
            // Bytes go to the .part file first, so the final name appears only after a complete
            // copy.
            File part = new File(file.getPath() + ".part");
            long allSize = 0;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200, including a redirect, is turned into an IOException
                // and ends up in the fail branch.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode());
                }
                // This is -1 when the server sends no length. Then no progress events are posted,
                // and the success event carries -1 as its size.
                allSize = connection.getContentLengthLong();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int percent = -1;
                    // read returns -1 at the end of the stream, which ends the loop.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        // A progress event is posted only when the whole-number percent changes,
                        // so there are at most 101 of them. For a 20000-byte file read in
                        // 8192-byte chunks: 8192*100/20000 gives 40, 16384 gives 81 and 20000
                        // gives 100. percent starts at -1, so the first chunk always posts.
                        if (allSize > 0 && done * 100 / allSize != percent) {
                            percent = (int) (done * 100 / allSize);
                            post("DOWNLOAD_PROGRESS", fontId, percent, allSize);
                        }
                    }
                }
                // The streams have already been closed by the try block, so every byte is written
                // before the rename. If the rename fails, it is handled like a network error.
                if (!part.renameTo(file)) throw new IOException("cannot write " + file);
                final long size = allSize;
                handler.post(() -> {
                    currentFontId = -1;
                    // The record is marked downloaded only after the file has its final name.
                    new FontDataManager().downloadFontFileComplete(recordId);
                    // The success event always reports 100, even when no progress events were
                    // sent.
                    EventBus.getDefault().post(new DownloadEvent("DOWNLOAD_SUCCESS", fontId, 100, size));
                });
            } catch (IOException e) {
                // Removes a partial file. If the .part file was never created, this does nothing.
                part.delete();
                handler.post(() -> {
                    currentFontId = -1;
                    EventBus.getDefault().post(new DownloadEvent("DOWNLOAD_FAIL", fontId, 0, 0));
                });
            }
        }).start();
    }

    private void post(String type, int fontId, int progress, long allSize) {
        // The event is built on the calling thread but posted to EventBus from the main looper.
        DownloadEvent event = new DownloadEvent(type, fontId, progress, allSize);
        handler.post(() -> EventBus.getDefault().post(event));
    }

    /** Drops the steps not yet reported. */
    public void removeHandler() {
        // Only steps already queued are dropped. The download thread keeps running, and the steps
        // it posts later are still delivered. If a queued final step is dropped, its reset of
        // currentFontId and its record update do not happen.
        handler.removeCallbacksAndMessages(null);
    }
}
