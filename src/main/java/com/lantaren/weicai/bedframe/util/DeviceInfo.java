/*
 * Reads screen size and density from the context's current display metrics, reads app and OS
 * details from the system, and hides the soft keyboard.
 */
package com.lantaren.weicai.bedframe.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸、像素密度与设备信息
 */
public class DeviceInfo {

    /**
     * 屏幕宽度(px)
     */
    public static int getScreenWidth(Context context) {
        // Pixels in the current orientation, taken from the resources' metrics.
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
        // The scale factor from dp to px, which is densityDpi divided by 160: 480 dpi gives 3.0.
        return getMetrics(context).density;
    }

    /**
     * 应用版本名，如 1.7
     */
    public static String getAppVersion(Application app) {
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Empty when the package manager cannot find this app's package.
            return "";
        }
    }

    /**
     * 设备型号
     */
    public static String getDevice() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getDeviceVersion() {
        return Build.VERSION.RELEASE;
    }

    private static DisplayMetrics getMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token selects the window whose keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
