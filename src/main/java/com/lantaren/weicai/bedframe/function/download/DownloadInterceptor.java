/*
 * OkHttp interceptor that lets the request proceed and then replaces the response body with a
 * ProgressResponseBody that reports reads to the given listener.
 */
package com.lantaren.weicai.bedframe.function.download;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * <br/> FileName  :  DownloadInterceptor
 */

public class DownloadInterceptor implements Interceptor {

    private ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener){
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Status and headers are kept and only the body is swapped, so progress is reported while
        // the caller reads the body.
        Response originalResponse = chain.proceed(chain.request());
        //包装响应体并返回
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(),listener)).build();
    }
}
