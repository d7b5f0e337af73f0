/*
 * Declares the Retrofit endpoints for requesting an SMS code, registering an account and binding a
 * phone. Paths are relative to the base URL that RegisterModel passes to RetrofitHolder. Each
 * method returns an RxJava Observable, so no request is sent until something subscribes to it.
 */
package com.lantaren.weicai.bedframe.function.register.model.api;

import com.lantaren.weicai.bedframe.function.register.model.entity.BindResponseStatus;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 功能描述： 该接口包含发送验证码 & 绑定手机号 & 注册账号
 */

public interface RegisterApi {
    /**
     * Posts to the same path as requestVerificationCode but sends phone and type as form-encoded
     * body fields instead of query parameters; RegisterModel calls requestVerificationCode.
     */
    @FormUrlEncoded
    @POST("v1/SMS/GetSmsVerificationCode")
    Observable<ResponseStatus> getVerificationCode(@Field("phone") String phone, @Field("type") Integer type);

    /**
     * 注册账号
     */
    @FormUrlEncoded
    @POST("v1/Auth/Register")
    Observable<ResponseStatus> register(@Field("RegisterAccount") String registerAccount, @Field("RegisterPassword") String registerPassword,
                                 @Field("PhoneCode") String phoneCode, @Field("From") Integer from, @Field("Platform") Integer platform,
                                 @Field("AppVersion") String appVersion, @Field("Device") String device,
                                 @Field("DeviceVersion") String deviceVersion);

    /**
     * 绑定手机号
     * <p>
     * string phone 手机号码
     * string code 验证码
     * string password  密码
     */

    @FormUrlEncoded
    @POST("v1/User/BindPhone")
    Observable<BindResponseStatus> bindPhone(@Query("phone") String phone, @Query("code") String code,
                                      @Field("password") String password,@Header("signKey") String signKey);

    /**
     * 请求验证码
     * <p>
     * string phone  为手机号码
     */
    @POST("v1/SMS/GetSmsVerificationCode")
    Observable<ResponseStatus> requestVerificationCode(@Query("phone") String phone, @Query("type") Integer type);
}
