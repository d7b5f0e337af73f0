/*
 * Full-screen image viewer dialog: the URL passed as the imgUrl argument is loaded by Glide into a
 * zoomable PhotoView, and tapping the photo dismisses the dialog. The context saved in onAttach
 * builds the dialog, and onStart stretches its window over the whole screen.
 */
package com.lantaren.weicai.bedframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.bluemobi.dylan.photoview.library.PhotoView;

import com.bumptech.glide.Glide;
import com.lantaren.weicai.bedframe.R;

public class ImageZoomDialogFragment extends DialogFragment {
    private Context context;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {// 创建一个Dialog对象
        Dialog dialog = new Dialog(context, R.style.dialogStyle88);
        View dialogview = View.inflate(context, R.layout.img_zoom_frame,null);
        PhotoView photoView = (PhotoView) dialogview.findViewById(R.id.photo_iv);
        // Arguments with an imgUrl key must be set before showing; with no Bundle, getArguments()
        // returns null and this line throws.
        Glide.with(context).load(getArguments().getString("imgUrl")).into(photoView);
        photoView.setOnPhotoTapListener(new cn.bluemobi.dylan.photoview.library.PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                getDialog().dismiss();
            }
        });
        dialog.setContentView(dialogview);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }
    /**
     * 设置Dialog大小
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();
        // Centering, MATCH_PARENT width and height and zero decor padding remove the usual dialog
        // inset so the photo spans the whole screen.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
    }
}
