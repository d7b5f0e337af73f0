/*
 * Completes the rules request for a TacticsFetcher. On success it stores the parsed tactics in
 * fetcher.tactics and then notifies fetcher.lock. Errors and JSON failures also notify, so fetch
 * stops waiting.
 */
package com.netease.neliveplayer.util;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

final class TacticsCallback implements HttpRequest.HttpCallback {

    TacticsCallback(TacticsFetcher fetcher) {
        this.fetcher = fetcher;
    }

    final TacticsFetcher fetcher;

    @Override
    public final void onError(String ret) {
        if (fetcher.logger != null && TacticsFetcher.logLevel <= Log.ERROR) {
            fetcher.logger.log(Log.ERROR, "test: in makeRequest, recv code is error: " + ret, "error");
        }
        synchronized (fetcher.lock) {
            if (fetcher.logger != null && TacticsFetcher.logLevel <= Log.DEBUG) {
                fetcher.logger.log(Log.DEBUG, "down tactics onHttpError notify", "debug");
            }
            // 失败也要唤醒
            fetcher.lock.notify();
        }
    }

    @Override
    public final void onSuccess(String ret) {
        try {
            JSONObject json = new JSONObject(ret);
            // This is null when code is not 200 or ret is absent. The write comes before the
            // synchronized notify, so the waiter, which reacquires the same monitor, sees it.
            fetcher.tactics = TacticsJson.parseTacticsChecked(json);
            synchronized (fetcher.lock) {
                if (fetcher.logger != null && TacticsFetcher.logLevel <= Log.DEBUG) {
                    fetcher.logger.log(Log.DEBUG, "down tactics onHttpComplete notify", "debug");
                }
                // 唤醒调用者
                fetcher.lock.notify();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (fetcher.logger != null && TacticsFetcher.logLevel <= Log.ERROR) {
                fetcher.logger.log(Log.ERROR, "parse down tactics error: " + e.getMessage(), "error");
            }
            // 数据有问题也要唤醒，不能因为失败停在这里
            synchronized (fetcher.lock) {
                if (fetcher.logger != null && TacticsFetcher.logLevel <= Log.DEBUG) {
                    fetcher.logger.log(Log.DEBUG, "down tactics onHttpComplete notify 2", "debug");
                }
                fetcher.lock.notify();
            }
        }
    }
}
