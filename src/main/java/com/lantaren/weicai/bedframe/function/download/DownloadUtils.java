/*
 * Static helpers for downloads: one cuts a URL down to its scheme and host, the other turns a byte
 * count into text with a unit.
 */
package com.lantaren.weicai.bedframe.function.download;

import java.text.DecimalFormat;

/**
 * <br/> FileName  :  DownloadUtils
 */

public class DownloadUtils {

    /**
     * 通过 url 获取 host
     */
    public static String getHost(String url){
        String scheme = "";
        int schemeIndex = url.indexOf("://");

        if (schemeIndex != -1 ){
            scheme = url.substring(0,schemeIndex +3);
            url = url.substring(schemeIndex + 3);
        }
        int slashIndex = url.indexOf("/");
        if (slashIndex != -1){
            url = url.substring(0,slashIndex +1);
        }
        return scheme + url;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size){
        // Values are printed with two decimals. For example, 1536 bytes is 1536/1024 = 1.5, which
        // is shown as "1.50KB".
        DecimalFormat format = new DecimalFormat("###.00");
        if (size < 1024){
            return size + "bytes";
        }else if (size < 1024 * 1024){
            float kbsize = size /1024.0F;
            return format.format(kbsize) + "KB";
        }else if (size < 1024 * 1024 * 1024){
            float mbsize = size / 1024.0F / 1024.0F;
            return format.format(mbsize) + "MB";
        }else if (size < 1024L * 1024 * 1024 * 1024){
            float gbsize = size / 1024.0F / 1024.0F / 1024.0F;
            return format.format(gbsize) + "GB";
        }
        // Sizes of 1024^4 bytes or more fall through to "error". Negative sizes take the first
        // branch, so -5 is shown as "-5bytes".
        return "error";
    }
}
