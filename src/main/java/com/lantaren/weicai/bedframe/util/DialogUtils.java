/*
 * Resizes and offsets a dialog's window by writing width, height, x and y into its window layout
 * params. The size-only overload passes a zero offset to the full one.
 */
package com.lantaren.weicai.bedframe.util;

import android.app.Dialog;
import android.view.Window;
import android.view.WindowManager;

public class DialogUtils {

    /**
     * 设置对话框的宽高
     */
    public static void setDialogSize(Dialog dialog, int width, int height) {
        setDialogSize(dialog, width, height, 0, 0);
    }

    /**
     * 设置对话框的宽高和位置偏移
     */
    public static void setDialogSize(Dialog dialog, int width, int height, int x, int y) {
        // A null dialog, or one without a window, is left as it is instead of failing.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.x = x;
        params.y = y;
        // The edited params take effect only once they are written back with setAttributes.
        window.setAttributes(params);
    }
}
