/*
 * Declares the Retrofit endpoint that posts head image, nickname and sex as form fields to
 * v1/User/UpdateInfo, with signKey sent as a request header, and emits the server's ResponseStatus
 * as an rx Observable.
 */
package com.lantaren.weicai.bedframe.function.login.model.api;

import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 功能描述： 修改头像 & 昵称
 */

public interface ProfileApi {

    @FormUrlEncoded
    @POST("v1/User/UpdateInfo")
    Observable<ResponseStatus> resetUserInfo(@Field("headImg") String headImg, @Field("nickName") String nickName,
                                             @Field("sex") String sex, @Header("signKey") String signKey);
}
