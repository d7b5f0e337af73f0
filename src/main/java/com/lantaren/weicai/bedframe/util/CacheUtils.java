/*
 * Measures and empties cache folders. getFolderSize adds up file lengths recursively and formats
 * the total; clearDirectory deletes files depth first.
 */
package com.lantaren.weicai.bedframe.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清理
 */
public class CacheUtils {

    /**
     * 文件夹大小，空文件夹为 "0.0Byte"，其余如 "12.5KB"、"3.02MB"
     */
    public static String getFolderSize(File dir) {
        return formatSize(sizeOf(dir));
    }

    /**
     * 删除文件夹里的文件；withSubFolders 为 true 时连同子文件夹一起删除，文件夹本身保留
     */
    public static void clearDirectory(String path, boolean withSubFolders) {
        // A missing path or a plain file gives null here, and nothing is deleted. Failed deletes
        // are ignored.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                if (withSubFolders) {
                    // The subfolder is emptied first, because File.delete removes only an empty
                    // folder.
                    clearDirectory(file.getPath(), true);
                    file.delete();
                }
            } else {
                file.delete();
            }
        }
    }

    private static long sizeOf(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static String formatSize(double size) {
        // Below 1024 the raw double is printed, so 512 becomes "512.0Byte".
        if (size < 1024) {
            return size + "Byte";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        size /= 1024;
        // Divides until the value is under 1024 or the unit reaches TB, then rounds half up to two
        // places. For example, 12800 bytes gives "12.50KB", and 5 × 1024^5 bytes stays in TB as
        // "5120.00TB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
