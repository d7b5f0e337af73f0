/*
 * Retrofit service declarations for the calendar endpoints; each method returns an Observable that
 * sends its request once subscribed and carries the session sign as the signKey header.
 */
package com.lantaren.weicai.bedframe.function.calendar.model.api;

import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import rx.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CalendarApi {

    // 日历数据
    @GET("v1/rili/data")
    Observable<RiLi> loadDate(@Query("date") String time, @Query("type") String type,@Header("signKey")
            String signKey);

    // 日历数据
    @GET("v1/rili/data")
    Observable<RiLi> loadDateByQuery(@QueryMap Map<String, String> queryMap);

    @POST("v1/Rili/GetTipsData")
    Observable<SubscribeRiliData> loadTips(@Header("signKey") String signKey);

    /**
     * The calendar id travels as a query parameter rather than in a body, even on this POST; the
     * cancel call below works the same way.
     */
    @POST("v1/Rili/SubscribeTip")
    Observable<ResponseStatus> subscribeTip(@Query("calendarId") Integer id, @Header("signKey") String signKey);

    @POST("v1/Rili/CancelSubscribeTip")
    Observable<ResponseStatus> cancelSubscribeTip(@Query("calendarId") Integer id, @Header("signKey") String signKey);
}
