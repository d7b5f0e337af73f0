/*
 * Starts an activity of the given class from the context, using a plain explicit Intent with no
 * extras.
 */
package com.lantaren.weicai.bedframe.util;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void startActivity(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
