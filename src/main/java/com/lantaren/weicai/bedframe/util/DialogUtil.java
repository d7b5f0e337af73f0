/*
 * Builds a loading dialog with a spinner above a message, but does not show it.
 */
package com.lantaren.weicai.bedframe.util;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载框
 */
public class DialogUtil {

    /**
     * 创建一个带转圈和提示文字的加载框，由调用者显示
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 16dp of padding converted to pixels and truncated: a density of 3.0 gives 48px.
        int padding = (int) (16 * DeviceInfo.getDensity(context));
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView tipTextView = new TextView(context);
        tipTextView.setText(msg);
        layout.addView(tipTextView);

        Dialog loadingDialog = new Dialog(context);
        // cancelable decides only whether the back key cancels the dialog; touches outside it
        // never do.
        loadingDialog.setCancelable(cancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout);
        return loadingDialog;
    }
}
