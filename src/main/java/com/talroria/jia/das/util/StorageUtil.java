/*
 * Reports shared-storage space from a StatFs taken on the external storage root, as readable sizes
 * from Formatter.formatFileSize. Each call builds a new StatFs, so the figures reflect the moment
 * of the call.
 */
package com.talroria.jia.das.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

/**
 * 共享存储的空间
 */
public final class StorageUtil {

    /**
     * 可用和总空间
     */
    public static String getStorageInfo(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return "可用 " + Formatter.formatFileSize(context, stat.getAvailableBytes())
                + " / 共 " + Formatter.formatFileSize(context, stat.getTotalBytes());
    }

    /**
     * type为0时是已用空间，其它是可用空间
     */
    public static String getStorageSize(Context context, int type) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Used space is total minus available. For example, 4,096,000 total and 1,228,800
        // available with type 0 give 2,867,200 bytes, shown as 2.87 MB.
        long bytes = type == 0 ? stat.getTotalBytes() - stat.getAvailableBytes() : stat.getAvailableBytes();
        return Formatter.formatFileSize(context, bytes);
    }
}
