/*
 * Fetches playback tactics synchronously: fetch posts the request parameters on a background
 * thread, then blocks on lock for at most 3 s until TacticsCallback notifies. The tactics field is
 * not reset between calls. A call that times out or fails therefore returns whatever an earlier
 * call stored, or null.
 */
package com.netease.neliveplayer.util;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.PlayerLogger;

import org.json.JSONObject;

public class TacticsFetcher {

    private static final String TAG = TacticsFetcher.class.getSimpleName();
    final byte[] lock = new byte[0];
    Tactics tactics;
    public PlayerLogger logger;
    public static int logLevel = 3;

    public final Tactics fetch(String url, Context context) {
        JSONObject postParam = TacticsJson.buildRequestParams(context, url);
        // 向服务器请求下发策略
        HttpRequest request = new HttpRequest("POST", "http://sdkrules.live.example/sdk/metadata", postParam.toString(), new TacticsCallback(this));
        // 异步请求，完成后唤醒锁
        request.start();
        try {
            synchronized (lock) {
                if (logger != null && logLevel <= Log.DEBUG) {
                    logger.log(Log.DEBUG, "down tactics request wait", "debug");
                }
                // 等待3秒，超时强制返回
                lock.wait(3000);
                waitTimedOut = true;
                if (logger != null && logLevel <= Log.DEBUG) {
                    logger.log(Log.DEBUG, "down tactics request wait timeout: " + 3000, "debug");
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // 锁被唤醒返回
        return tactics;
    }

    private boolean waitTimedOut = false;

}
