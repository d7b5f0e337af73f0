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
 * 运行时权限：检查，申请；用户拒绝过时说明原因并转到应用设置页，返回时回到 onActivityResult(requestCode)
 */
public class PermissionHelper {

    private final Activity activity;
    private final ErrorListener view;

    public PermissionHelper(Activity activity, ErrorListener view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * 是否有未授予的权限
     */
    public boolean hasAnyNotGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 第一次直接向系统申请全部权限；rationalePermission 被拒绝过时先说明，再打开应用设置页（for result requestCode）
     */
    public void requestPermissionsWithRationale(String[] permissions, final int requestCode, String rationalePermission) {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, rationalePermission)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("应用需要存储、相机等权限才能正常使用，请在设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivityForResult(intent, requestCode);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        view.onError2("权限未开启，部分功能无法使用");
                    }
                })
                .show();
    }
}
