/*
 * Shows a toast centred horizontally near the bottom of the screen.
 */
package com.lantaren.weicai.bedframe.util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {

    /**
     * 在屏幕底部显示提示
     */
    public static void showAtBottom(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context, text, duration);
        // The offset is 64 dp in pixels, for example 128 px at density 2.
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, (int) (64 * DeviceInfo.getDensity(context)));
        toast.show();
    }
}
