/*
 * Walks cache folders recursively. getFolderSize sums file lengths for getCacheSize, which formats
 * the total. cleanInternalCache deletes everything inside the internal and external cache folders
 * but keeps the folders themselves.
 */
package com.example.cat_spirit.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/** The size of the app's caches, and clearing them. */
public class DataCleanUtils {
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
        // getExternalCacheDir can return null. deleteContents returns on null, so no separate
        // check is needed.
        deleteContents(context.getExternalCacheDir());
    }

    /** The size of a folder and all it holds, as "0K", "12.5KB", "3.2MB"... */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    private static long getFolderSize(File file) {
        // A missing folder or null counts as 0 bytes rather than failing.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        if (files != null) {
            for (File child : files) {
                // A child is emptied before it is deleted, because File.delete fails on a
                // non-empty directory.
                deleteContents(child);
                child.delete();
            }
        }
    }

    private static String getFormatSize(double size) {
        // For example, 1536 bytes gives 1.5, below 1024, so "1.50KB". 5242880 bytes gives 5120,
        // divided once to 5, so "5.00MB". Anything under 1024 bytes gives "0K".
        double kb = size / 1024;
        if (kb < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        // The index stops at TB, so larger sizes stay in TB with a number above 1024.
        while (kb >= 1024 && unit < units.length - 1) {
            kb /= 1024;
            unit++;
        }
        return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
