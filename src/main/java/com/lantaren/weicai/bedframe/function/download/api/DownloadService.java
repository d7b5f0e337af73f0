package com.lantaren.weicai.bedframe.function.download.api;

import c.ae;

import e.c_2;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {

    @Streaming
    @GET
    c_2<ae> downloadFile(@Url String url);
}
