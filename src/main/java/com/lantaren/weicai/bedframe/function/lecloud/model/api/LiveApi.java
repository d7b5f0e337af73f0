package com.lantaren.weicai.bedframe.function.lecloud.model.api;

import com.lantaren.weicai.bedframe.function.lecloud.model.entity.BaseData;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.OnlineMember;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;

import rx.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Each call carries its parameters as query values, a form field or a signKey header. getChat and
 * postChat take the key as a header, and getBaseData and getOnline send none.
 */
public interface LiveApi {
    /**
     * 基础数据
     *
     * @return the data
     */
    @POST("v1/Live/GetBaseData")
    Observable<BaseData> getBaseData();

    /**
     * 获取聊天记录
     *
     * @param id         the id
     * @param sid        the sid
     * @param sessionKey the sign key
     * @return the chat
     */
    @POST("v1/Live/GetChat")
    Observable<StrategyAdvise> getChat(@Query("id") Integer id, @Query("sid") Integer sid,@Header("signKey") String sessionKey);

    /**
     * 发表评论
     * 直播 =》发表评论
     *
     * @param content the content
     * @return the comment
     */
    @POST("v1/Live/Chat")
    @FormUrlEncoded
    Observable<SingleComment> postChat(@Field("content") String content, @Header("signKey") String sessionKey);

    /**
     * 获取在线访客数
     * 直播 =》在线人数
     *
     * @return the online
     */
    @GET("v1/Live/Online")
    Observable<OnlineMember> getOnline();
}
