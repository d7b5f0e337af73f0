package com.lantaren.weicai.bedframe.function.login.model.api;

import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 功能描述： 找回密码 & 发送验证码
 */

public interface SmsPasswordApi {
    /**
     * 用验证码重置密码
     */
    @FormUrlEncoded
    @POST("v1/Auth/ResetPassword")
    Observable<ResponseStatus> resetPassword(@Field("phone") String phone, @Field("signature") String signature,
                                             @Field("password") String password, @Field("code") String code);

    /**
     * 请求验证码 type 1为找回密码
     */
    @POST("v1/SMS/GetSmsVerificationCode")
    Observable<ResponseStatus> sendSmsCode(@Query("phone") String phone, @Query("type") Integer type);
}
