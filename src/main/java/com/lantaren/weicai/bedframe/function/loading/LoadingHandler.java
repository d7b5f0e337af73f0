/*
 * Shows and hides a single loading dialog in response to messages, so the dialog work runs on the
 * Looper of the thread that built this handler. LoadingSubscriber posts SHOW_DIALOG when a request
 * starts and DISMISS_DIALOG when it ends. A user cancel goes back to the request's owner through
 * CloseCallback.
 */
package com.lantaren.weicai.bedframe.function.loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.lantaren.weicai.bedframe.function.base.CloseCallback;
import com.lantaren.weicai.bedframe.util.DialogUtil;

public class LoadingHandler extends Handler {

    /**
     * Values of Message.what; any other value is ignored.
     */
    public static final int SHOW_DIALOG = 0x01; //show
    public static final int DISMISS_DIALOG = 0x02; //dismiss

    private boolean cancelable;

    private Context context;

    private Dialog dialog;

    private CloseCallback callback;

    public LoadingHandler(Context context, boolean cancelable, CloseCallback callback){
        this.context = context;
        this.cancelable = cancelable;
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what){
            case SHOW_DIALOG:{
                showDialog();
                break;
            }
            case DISMISS_DIALOG:{
                // context must be an Activity here, or this cast throws ClassCastException.
                Activity activity = (Activity) context;
                if (activity != null && !activity.isFinishing()) {
                    dismissDialog();
                }
                break;
            }
        }
    }

    /**
     * 取消加载框
     */
    private void dismissDialog(){
        if (dialog != null){
            dialog.dismiss();
            // Clearing the field lets a later SHOW_DIALOG build a fresh dialog.
            dialog = null;
        }
    }

    /**
     * 显示加载框
     */
    private void showDialog(){
        // A dialog that already exists is neither rebuilt nor shown again, so repeated SHOW_DIALOG
        // messages leave one dialog on screen.
        if (dialog == null){
            dialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
            dialog.setCancelable(cancelable);
            // Only a cancelable dialog reports cancellation, and it needs callback to be non-null
            // when it does.
            if (cancelable){
                dialog.setOnCancelListener(DialogCancelListener.create(this));
            }
            if (!dialog.isShowing()){
                dialog.show();
            }
        }
    }

    final void onDialogCancelled(DialogInterface dialogInterface){
        callback.onClose();
    }

}
