/*
 * Builds one shared Retrofit with a 5 second connect timeout, Gson conversion and RxJava call
 * adapting, created lazily under a class lock. The base URL comes from the weicai.server system
 * property when set, else from the argument of the first getInstance call.
 */
package com.lantaren.weicai.bedframe.function.common.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    private static volatile RetrofitClient instance;

    private static Retrofit retrofit;

    private RetrofitClient(String baseUrl) {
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
     * Checks twice, outside and inside the lock, with instance marked volatile, so concurrent
     * first calls construct a single client. The baseUrl arguments of later calls are ignored.
     */
    public static RetrofitClient getInstance(String baseUrl) {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                // 再次检查，两个线程同时到达时只创建一个实例
                if (instance == null) {
                    instance = new RetrofitClient(baseUrl);
                }
            }
        }
        return instance;
    }


    /**
     * Returns the static Retrofit that the constructor assigned.
     */
    public synchronized Retrofit getRetrofit() {
        return retrofit;
    }

}
