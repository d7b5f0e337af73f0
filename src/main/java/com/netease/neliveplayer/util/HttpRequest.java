/*
 * Holds one HTTP call's method, URL, body and callback; start returns at once after handing this
 * request to an HttpRequestTask on a fresh thread, one thread per call.
 */
package com.netease.neliveplayer.util;

public final class HttpRequest {

    public static interface HttpCallback {

        void onSuccess(String ret);

        void onError(String ret);

    }

    final String url;
    final String method;
    final String body;
    final HttpCallback callback;
    String response;

    public HttpRequest(String method, String url, String body, HttpCallback callback) {
        this.method = method;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    public final void start() {
        final HttpRequestTask task = new HttpRequestTask(this);
        new Thread(task).start();
    }

}
