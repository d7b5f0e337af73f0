/*
 * Builds a Retrofit with a 5 second connect timeout, Gson conversion and RxJava call adapting,
 * kept in a static field behind a lazily made holder. The base URL is the weicai.server system
 * property when set, else the getInstance argument.
 */
package com.lantaren.weicai.bedframe.function.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHolder {

    private static RetrofitHolder instance;

    private static Retrofit retrofit;

    private RetrofitHolder(String baseUrl) {
        //定义一个OkHttpClient   可以添加拦截器进行请求和返回log的打印
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        //自定义超时时间
        httpClientBuilder.connectTimeout(5L, TimeUnit.SECONDS);

        OkHttpClient httpClient = httpClientBuilder.build();
        //构造自己的Retrofit对象
        retrofit = new Retrofit.Builder()
                .client(httpClient)
                // 释义:responseBody.string()并且转换为制定对象  需要使用GsonConverterFactory 声明一个Converter.Factory的实现类
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                // The JVM property weicai.server points every client at another server.
                .baseUrl(System.getProperty("weicai.server", baseUrl))
                .build();
    }

    /**
     * Only the outer null check guards creation, so each call that finds instance null builds a
     * new holder and replaces the static Retrofit. Once instance is set, later baseUrl arguments
     * are ignored.
     */
    public static RetrofitHolder getInstance(String baseUrl) {
        if (instance == null) {
            synchronized (RetrofitHolder.class) {
                instance = new RetrofitHolder(baseUrl);
            }
        }
        return instance;
    }


    public synchronized Retrofit getRetrofit() {
        return retrofit;
    }

}
