package com.gallero.xlabel.util;

import android.content.Context;

import com.gallero.xlabel.config.XlabelApplication;

import java.io.File;

/** Files of the app: downloaded fonts are kept in the app's external files folder "font". */
public class FileUtil {
    /** The downloaded fonts' folder, ending in a separator. */
    public static String getLocalFontFilePath() {
        return fontFolder(XlabelApplication.getInstance()).getPath() + File.separator;
    }

    public static void createLocalFontFolder(Context context) {
        fontFolder(context).mkdirs();
    }

    private static File fontFolder(Context context) {
        return new File(context.getExternalFilesDir(null), "font");
    }

    public static boolean isFileExist(String path) {
        return new File(path).exists();
    }

    /** Deletes the downloaded font file of that name; false when there was none to delete. */
    public static boolean deleteSingleFontFileByName(String name) {
        File file = new File(getLocalFontFilePath() + name);
        return file.isFile() && file.delete();
    }
}
