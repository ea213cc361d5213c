package com.gallero.xlabel.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The app's caches (internal and external): their size and their removal. */
public class DataCleanUtils {
    public static String getTotalCacheSize(Context context) {
        long size = walk(context.getCacheDir(), false) + walk(context.getExternalCacheDir(), false);
        return Formatter.formatFileSize(context, size);
    }

    public static void clearAllCache(Context context) {
        walk(context.getCacheDir(), true);
        walk(context.getExternalCacheDir(), true);
    }

    /** The size of the files under dir; with delete, removes them on the way. */
    private static long walk(File dir, boolean delete) {
        File[] files = dir == null ? null : dir.listFiles();
        long size = 0;
        if (files == null) return size;
        for (File file : files) {
            size += file.isDirectory() ? walk(file, delete) : file.length();
            if (delete) file.delete();
        }
        return size;
    }
}
