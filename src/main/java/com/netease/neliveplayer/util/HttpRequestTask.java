/*
 * Performs the request that an HttpRequest describes, on whatever thread runs this task. It writes
 * an optional JSON body, reads the whole response, stores the text back into the request, and
 * reports through the request's callback.
 */
package com.netease.neliveplayer.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在工作线程中执行 HttpRequest，结果交给它的 HttpCallback
 */
final class HttpRequestTask implements Runnable {

    final HttpRequest request;

    HttpRequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            // Connecting and reading each time out after 3 seconds, and a timeout ends in the
            // catch as onError.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            // A body turns on output and is sent as UTF-8 JSON. Without one, nothing is written.
            if (request.body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(request.body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Codes 400 and up are read from the error stream. If that stream is null, the
            // response is an empty string.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, count);
                }
                in.close();
            }
            request.response = bytes.toString("UTF-8");
            // Only 200 counts as success. Any other code, such as 201 or 404, goes to onError as
            // the code, a space and the body.
            if (code == HttpURLConnection.HTTP_OK) {
                request.callback.onSuccess(request.response);
            } else {
                request.callback.onError(code + " " + request.response);
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text null.
            request.callback.onError(String.valueOf(e.getMessage()));
        } finally {
            // disconnect runs on every path once a connection has been opened.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
