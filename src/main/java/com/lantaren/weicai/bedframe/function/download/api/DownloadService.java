/*
 * Retrofit endpoint that sends a GET to the given URL and streams the response body instead of
 * loading it all into memory.
 */
package com.lantaren.weicai.bedframe.function.download.api;

import okhttp3.ResponseBody;

import rx.Observable;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);
}
