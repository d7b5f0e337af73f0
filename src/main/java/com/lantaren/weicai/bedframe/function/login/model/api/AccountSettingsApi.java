/*
 * Retrofit service interface; each method returns an RxJava Observable that performs its request
 * when subscribed. The three POST calls send form-encoded fields and yield a ResponseStatus, while
 * the version lookup is a GET with the platform as an int query parameter and yields a
 * VersionUpdate.
 */
package com.lantaren.weicai.bedframe.function.login.model.api;

import com.lantaren.weicai.bedframe.function.login.model.entity.VersionUpdate;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 功能描述： 更换手机号 & 修改密码 & 意见反馈 & 版本信息
 */

public interface AccountSettingsApi {

    @FormUrlEncoded
    @POST("v1/User/ChangePhone")
    Observable<ResponseStatus> resetPhone(@Field("oldPhone") String oldPhone, @Field("newPhone") String newPhone,
                                          @Field("code") String code);

    @FormUrlEncoded
    @POST("v1/User/ChangePassword")
    Observable<ResponseStatus> changePassword(@Field("account") String account, @Field("oldPassword") String oldPassword,
                                              @Field("newPassword") String newPassword);

    @FormUrlEncoded
    @POST("v1/Feedback/Submit")
    Observable<ResponseStatus> submitSuggestion(@Field("content") String content, @Field("contentType") String contentType,
                                                @Field("picture") String picture, @Field("picType") String picType);

    @GET("v1/Version/GetInfo")
    Observable<VersionUpdate> getVersionInfo(@Query("platform") int platform);
}
