/*
 * Checks runtime permissions. When some are missing, it shows a dialog that cannot be cancelled,
 * and its single button opens this app's system settings page for a result. The constructor keeps
 * only the activity. A caller checks with hasAnyNotGranted, then calls
 * requestPermissionsWithRationale, and handles the same requestCode in its onActivityResult to
 * check again.
 */
package com.lantaren.weicai.bedframe.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;

/**
 * 运行时权限：检查；申请时说明原因并转到应用设置页，返回时回到 onActivityResult(requestCode)
 */
public class PermissionHelper {

    private final Activity activity;

    public PermissionHelper(Activity activity, ErrorListener view) {
        this.activity = activity;
    }

    /**
     * 是否有未授予的权限
     */
    public boolean hasAnyNotGranted(String[] permissions) {
        // Returns at the first permission that is not granted. An empty array gives false.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 说明原因后打开应用设置页（for result requestCode），返回时由 onActivityResult(requestCode) 再检查，直到全部授予；
     * rationalePermission 被拒绝过时说明里点名它
     */
    public void requestPermissionsWithRationale(String[] permissions, final int requestCode, String rationalePermission) {
        String message = "应用需要存储、相机等权限才能正常使用，请在设置中开启";
        // shouldShowRequestPermissionRationale is true only after that permission has been refused
        // once. Only then does the message name it in front of the general text.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, rationalePermission)) {
            message = rationalePermission + " 已被拒绝，" + message;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        // The same requestCode comes back to the activity's onActivityResult when
                        // the user returns from settings.
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .show();
    }
}
