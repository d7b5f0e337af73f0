package com.lantaren.weicai.bedframe.function.login.model.api;

import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.entity.WeiMattInfo;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 功能描述： 登录 & 登录状态 & 交易账户绑定
 */

public interface LoginApi {
    /**
     * 密码登录
     */
    @FormUrlEncoded
    @POST("v1/Auth/Login")
    Observable<User> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 验证码登录
     */
    @FormUrlEncoded
    @POST("v1/Auth/LoginBySms")
    Observable<User> loginBySms(@Field("phone") String phone, @Field("code") String code);

    /**
     * 第三方登录
     */
    @FormUrlEncoded
    @POST("v1/Auth/LoginByThirdParty")
    Observable<User> loginByThirdParty(@Field("phone") String phone, @Field("openId") String openId, @Field("type") String type);

    /**
     * 查询登录状态
     */
    @FormUrlEncoded
    @POST("v1/Auth/CheckSession")
    Observable<ResponseStatus> checkSession(@Field("session") String session, @Header("signKey") String signKey);

    /**
     * 绑定交易账户并设置交易密码
     */
    @FormUrlEncoded
    @POST("v1/User/BindTradeAccount")
    Observable<ResponseStatus> bindMatt(@Field("userId") String userId, @Field("tradeId") String tradeId,
                                        @Field("password") String password, @Header("signKey") String signKey);

    /**
     * 校验交易密码
     */
    @FormUrlEncoded
    @POST("v1/User/CheckTradePassword")
    Observable<ResponseStatus> checkMatt(@Field("userId") String userId, @Field("tradeId") String tradeId,
                                         @Field("password") String password, @Header("signKey") String signKey);

    /**
     * 获取绑定的交易账户
     */
    @POST("v1/User/GetTradeAccount")
    Observable<WeiMattInfo> getMatt(@Header("signKey") String signKey);
}
