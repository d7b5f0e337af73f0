package com.lantaren.weicai.bedframe.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与像素密度
 */
public class DeviceInfo {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        return getMetrics(context).widthPixels;
    }

    /**
     * 屏幕高度(px)
     */
    public static int getScreenHeight(Context context) {
        return getMetrics(context).heightPixels;
    }

    /**
     * 像素密度Dpi
     */
    public static int getDensityDpi(Context context) {
        return getMetrics(context).densityDpi;
    }

    /**
     * 像素密度
     */
    public static float getDensity(Context context) {
        return getMetrics(context).density;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
