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
        String temp = "";
        int schemeIndex = url.indexOf("://");

        if (schemeIndex != -1 ){
            temp = url.substring(0,schemeIndex +3);
            url = url.substring(schemeIndex + 3);
        }
        int i = url.indexOf("/");
        if (i != -1){
            url = url.substring(0,i +1);
        }
        return temp + url;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size){
        DecimalFormat fomat = new DecimalFormat("###.00");
        // Each unit step is 1024. 1536 gives "1.50KB". Sizes of 1024 GB or more give "error".
        if (size < 1024){
            return size + "bytes";
        }else if (size < 1024 * 1024){
            float kbsize = size /1024.0F;
            return fomat.format(kbsize) + "KB";
        }else if (size < 1024 * 1024 * 1024){
            float mbsize = size / 1024.0F / 1024.0F;
            return fomat.format(mbsize) + "MB";
        }else if (size < 1024L * 1024 * 1024 * 1024){
            float gbsize = size / 1024.0F / 1024.0F / 1024.0F;
            return fomat.format(gbsize) + "GB";
        }
        return "error";
    }
}
