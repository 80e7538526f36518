package com.belviria.cleanmyandroid.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Storage sizes: readable text for a byte count, and the space of the removable card and of the
 * internal storage.
 */
public class StorageUtil {

    /** For example 1610612736 bytes gives "1.50 GB". */
    public static String convertStorage(long size) {
        long kb = 1024, mb = kb * 1024, gb = mb * 1024;
        if (size >= gb) {
            return String.format("%.2f GB", (float) size / gb);
        } else if (size >= mb) {
            return String.format("%.2f MB", (float) size / mb);
        } else if (size >= kb) {
            return String.format("%.2f KB", (float) size / kb);
        }
        return size + " B";
    }

    /** The removable card when one is mounted, else null. */
    public static SDCardInfo getSDCardInfo() {
        if (Environment.isExternalStorageRemovable()
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return getSpaceInfo(Environment.getExternalStorageDirectory());
        }
        return null;
    }

    /** The internal storage that holds the app's files. */
    public static SDCardInfo getSystemSpaceInfo(Context context) {
        return getSpaceInfo(context.getFilesDir());
    }

    private static SDCardInfo getSpaceInfo(File path) {
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        SDCardInfo info = new SDCardInfo();
        info.total = blockSize * statFs.getBlockCount();
        info.free = blockSize * statFs.getAvailableBlocks();
        return info;
    }
}
