/*
 * Measures and clears files on disk. getDirSize adds up the byte length of every file under the
 * given directories by recursing into subdirectories, and formatFileSize turns a byte count into a
 * two-decimal string in steps of 1024. getFormattedSize chains the two. clearCache deletes the
 * entries directly inside the app's cache directory.
 */
package com.fenratix.customer.view;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

public class CacheUtils {
    /**
     * Any exception stops the whole walk, for example when listFiles returns null for a path that
     * is not a readable directory. The exception is printed and the total gathered so far is
     * returned.
     */
    public static long getDirSize(File... files) {
        long size = 0;
        try {
            for (int i = 0; i < files.length; i++) {
                File[] file = files[i].listFiles();
                for (int j = 0; j < file.length; j++) {
                    if (file[j].isDirectory()) {
                        // A subdirectory is passed as a one-element varargs array, so its own
                        // children are summed the same way.
                        size = size + getDirSize(file[j]);
                    } else {
                        size = size + file[j].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Example: 1536 gives 1536 / 1024 = 1.5, which rounds half-up to 1.50KB. Below 1024 the raw
     * double is printed, so 512 gives 512.0Byte.
     */
    public static String formatFileSize(double fileS) {
        String fileSizeString = "";
        if (fileS < 1024) {
            fileSizeString = fileS + "Byte";
        } else if (fileS < 1048576) {
            fileSizeString = new BigDecimal(Double.toString(fileS / 1024)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = new BigDecimal(Double.toString(fileS / 1048576)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if (fileS < 1099511627776L) {
            fileSizeString = new BigDecimal(Double.toString(fileS / 1073741824)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            fileSizeString = new BigDecimal(fileS / 1099511627776L).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }

        return fileSizeString;
    }

    public static void clearCache(Context context) {
        File cacheDir = context.getCacheDir();
        deleteFilesIn(cacheDir);
    }
    private static void deleteFilesIn(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            // File.delete removes only files and empty directories, so a subdirectory that still
            // has content stays in place.
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    public static String getFormattedSize(File... files){
        long dirSize = getDirSize(files);
        return formatFileSize(dirSize);
    }
}
