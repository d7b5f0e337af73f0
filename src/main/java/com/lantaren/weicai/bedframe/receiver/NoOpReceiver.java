/*
 * Broadcast receiver whose onReceive ignores every intent it is given and does nothing.
 */
package com.lantaren.weicai.bedframe.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NoOpReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {


    }
}
