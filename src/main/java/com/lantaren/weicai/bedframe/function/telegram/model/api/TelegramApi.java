/*
 * Retrofit interface declaring the news and radio endpoints. Each method returns an RxJava
 * Observable that performs its HTTP call when subscribed, which TelegramRepository does on the io
 * scheduler. Relative paths resolve against the base URL given when the proxy is built.
 */
package com.lantaren.weicai.bedframe.function.telegram.model.api;

import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Comment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;

import rx.Observable;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 电报和电台相关接口
 */


public interface TelegramApi {

     @POST("v1/News/GetList")
     Observable<Telegram> getNewsList();

     @GET("v1/News/GetNewestData")
     Observable<Telegram> getNewest(@Query("id") Integer id);

     /**
      * The same path is declared three ways: query parameters here, a query map below, and form
      * fields with POST further down. TelegramRepository calls the form variant.
      */
     @GET("v1/News/GetBeforeData")
     Observable<Telegram> getNewsBefore(@Query("id") Integer id, @Query("pageSize") Integer pageSize);

    /**
     * Although the method is POST, id goes in the URL query, and signKey is sent as a header.
     */
    @POST("v1/Radio/AddFor")
    Observable<ResponseStatus> addFor(@Query("id") Integer id, @Header("signKey") String signKey);

    /**
     * FormUrlEncoded is needed for the Field parameter; Retrofit rejects Field parameters without
     * it.
     */
    @FormUrlEncoded
    @POST("v1/Radio/Chat")
     Observable<SingleComment> chat(@Field("content") String content, @Header("signKey") String signKey);

    /**
     * Each map entry becomes a query parameter, e.g. {id=5, pageSize=20} gives id=5&pageSize=20.
     */
    @GET("v1/News/GetBeforeData")
    Observable<Telegram> getNewsBeforeMap(@QueryMap Map<String, Integer> params);

    @POST("v1/Radio/Palying")
    Observable<Program> getPlaying();

    @FormUrlEncoded
    @POST("v1/News/GetBeforeData")
    Observable<Telegram> getNewsBeforeForm(@Field("id") Integer id, @Field("pageSize") Integer pageSize);

    @POST("v1/Radio/GetRadioComment")
    Observable<Comment> getRadioComments();

    /**
     * Returns a ResponseStatus whose data the FM screen parses as the comment count.
     */
    @GET("v1/radio/total")
    Observable<ResponseStatus> getRadioTotal();

}
