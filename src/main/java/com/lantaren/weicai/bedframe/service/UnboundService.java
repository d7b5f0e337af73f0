/*
 * Service that refuses binding: onBind returns null, so clients can only start it.
 */
package com.lantaren.weicai.bedframe.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class UnboundService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
