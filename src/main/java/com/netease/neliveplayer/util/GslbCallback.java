/*
 * Receives the outcome of the GSLB HTTP request and wakes the thread waiting on the fetcher's
 * lock. On success it copies requestId and pullUrls into fetcher.result, plus parsed rules when
 * present. Error, success and parse failure all end in notify, so the waiter does not sit until
 * its timeout.
 */
package com.netease.neliveplayer.util;

import android.util.Log;

import org.json.JSONObject;

public final class GslbCallback implements HttpRequest.HttpCallback {

    public GslbCallback(GslbFetcher fetcher) {
        this.fetcher = fetcher;
    }

    final GslbFetcher fetcher;

    @Override
    public final void onError(String ret) {
        if (fetcher.logger != null && GslbFetcher.logLevel <= Log.ERROR) {
            fetcher.logger.log(Log.ERROR, "test: in makeRequest, recv code is error: " + ret, "error");
        }
        synchronized (fetcher.lock) {
            if (fetcher.logger != null && GslbFetcher.logLevel <= Log.DEBUG) {
                fetcher.logger.log(Log.DEBUG, "gslb onHttpError notify", "debug");
            }
            // 失败也要唤醒
            fetcher.lock.notify();
        }
    }

    @Override
    public final void onSuccess(String ret) {
        try {
            JSONObject gslbResult = new JSONObject(ret);
            // fetcher.result must be set beforehand; if it is null, the exception lands in the
            // catch below, which still notifies.
            fetcher.result.requestId = gslbResult.optString("requestId");
            fetcher.result.pullUrls = gslbResult.optJSONArray("pullUrls");
            JSONObject rulesObj = gslbResult.optJSONObject("sdkParasRet");
            // Rules are replaced only when sdkParasRet exists, so an earlier rules value survives
            // a response without it.
            if (rulesObj != null) {
                Tactics originRules = TacticsJson.parseTactics(rulesObj);
                fetcher.result.rules = originRules;
            }
            synchronized (fetcher.lock) {
                if (fetcher.logger != null && GslbFetcher.logLevel <= Log.DEBUG) {
                    fetcher.logger.log(Log.DEBUG, "gslb onHttpComplete notify", "debug");
                }
                // 唤醒调用者
                fetcher.lock.notify();
            }
        } catch (Exception e) {
            if (fetcher.logger != null && GslbFetcher.logLevel <= Log.ERROR) {
                fetcher.logger.log(Log.ERROR, "parse gslb error: " + e.getMessage(), "error");
            }
            // 数据有问题也要唤醒，不能因为失败停在这里
            synchronized (fetcher.lock) {
                if (fetcher.logger != null && GslbFetcher.logLevel <= Log.DEBUG) {
                    fetcher.logger.log(Log.DEBUG, "gslb onHttpComplete notify 2", "debug");
                }
                fetcher.lock.notify();
            }
        }
    }
}
