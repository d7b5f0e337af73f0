/*
 * Shows a dialog along the bottom edge with three actions: choose an image, take a photo, or
 * cancel. Both image actions start an activity for result on the given activity, whose
 * onActivityResult must then handle REQUEST_ALBUM, with the picked Uri in the returned Intent, and
 * REQUEST_CAMERA, where the photo is written to TEMP_PATH instead of returned. Every action
 * dismisses the dialog.
 */
package com.lantaren.weicai.bedframe.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;

import java.io.File;

/**
 * 选择图片：底部弹框，相册（requestCode 0，结果 Uri 在 data 中）或拍照（requestCode 1，图片写到 TEMP_PATH）
 */
public class ImagePicker {

    public static final int REQUEST_ALBUM = 0;
    public static final int REQUEST_CAMERA = 1;
    public static final String TEMP_PATH = WeiCaiApplication.storageDir + "temp.png";

    public static void open(final Activity activity) {
        final Dialog dialog = new Dialog(activity, R.style.dialogStyle);
        View view = View.inflate(activity, R.layout.header_set_select_pattern, null);
        // Tapping this view starts the album flow with result code REQUEST_ALBUM.
        view.findViewById(R.id.select_camera_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, REQUEST_ALBUM);
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.select_photo_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The photo goes to TEMP_PATH on external storage, so the camera flow stops with a
                // toast when storage is not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Toast.makeText(activity, "SD卡未插入", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Null means no installed app handles image capture; starting the intent anyway
                // would throw ActivityNotFoundException.
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    Toast.makeText(activity, "没有相机", Toast.LENGTH_SHORT).show();
                    return;
                }
                File file = new File(TEMP_PATH);
                // Creates the folder and deletes any earlier image, so TEMP_PATH is empty until
                // the camera writes to it.
                file.getParentFile().mkdirs();
                file.delete();
                // file Uri 可用，因为 WeiCaiApplication 设置了空的 VmPolicy
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                activity.startActivityForResult(intent, REQUEST_CAMERA);
            }
        });
        view.findViewById(R.id.cancel_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        dialog.show();
    }
}
