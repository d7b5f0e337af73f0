/*
 * Declares the Retrofit endpoints that list symbols and add or remove one, each a POST returning
 * an RxJava Observable. Every call sends the key in the signKey header, and add and delete also
 * pass the id as the symboID query parameter.
 */
package com.lantaren.weicai.bedframe.function.trade.model.api;

import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.entity.ProductOptional;

import rx.Observable;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface SymbolApi {
    /**
     * 获取品种列表
     */
    @POST("v1/Symbol/GetList")
    Observable<ProductOptional> getSymbolList(@Header("signKey") String key);

    /**
     * 添加自选
     */
    @POST("v1/Symbol/Add")
    Observable<ResponseStatus> addSymbol(@Query("symboID") String symbolID,@Header("signKey") String key);

    /**
     * 删除自选
     */
    @POST("v1/Symbol/Delete")
    Observable<ResponseStatus> deleteSymbol(@Query("symboID") String symbolID,@Header("signKey") String key);

}
