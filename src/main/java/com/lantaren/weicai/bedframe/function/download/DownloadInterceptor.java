package com.lantaren.weicai.bedframe.function.download;

import c.ad;
import c.v;

import java.io.IOException;

/**
 * <br/> FileName  :  DownloadInterceptor
 */

public class DownloadInterceptor implements v {

    private ProgressListener listener;

    public DownloadInterceptor(ProgressListener listener){
        this.listener = listener;
    }

    @Override
    public ad a(v.a_2 chain) throws IOException {
        // Rebuilds every response around a ProgressResponseBody so that reading it reports
        // progress to listener, which may be null.
        ad originalResponse = chain.a(chain.a());
        //包装响应体并返回
        return originalResponse.i().a(new ProgressResponseBody(originalResponse.h(),listener)).a();
    }
}
