/*
 * Wraps the calendar REST calls in one shared instance: each public method asks the Retrofit-built
 * CalendarApi for an Observable and subscribes the caller's Subscriber. The request runs on the io
 * scheduler and its results arrive on the Android main thread. Only the subscription of the most
 * recently started request is kept, and onDone cancels that one.
 */
package com.lantaren.weicai.bedframe.function.calendar.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.calendar.model.api.CalendarApi;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

public class CalendarModel implements Callback {

    private static CalendarModel instance;

    private static CalendarApi api;

    /**
     * Holds only the last request started by any of the four public methods, because each new call
     * overwrites it.
     */
    private Subscription subscription;
    /**
     * The paths in CalendarApi are relative, so they resolve against the base URL given here.
     */
    private CalendarModel(){
        api = RetrofitHolder.getInstance("https://api.calendar-app.example/").getRetrofit().create(CalendarApi.class);
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CalendarModel getInstance(){
        if (instance == null){
            synchronized (CalendarModel.class){
                instance = new CalendarModel();
            }
        }
        return instance;
    }

    public void loadDate(Subscriber<RiLi> subscriber, String time, String type,String sign) {
        execute(api.loadDate(time, type,sign), subscriber);
    }
    public void loadSubscribeTips(Subscriber<SubscribeRiliData> subscriber, String sign) {
        executeTips(api.loadTips(sign),subscriber);
    }

    public void subscribe(Subscriber<ResponseStatus> subscriber, Integer id, String sign){
        executeSubscription(api.subscribeTip(id,sign),subscriber);
    }

    public void unsubscribe(Subscriber<ResponseStatus> subscriber, Integer id, String sign){
        executeSubscription(api.cancelSubscribeTip(id,sign),subscriber);
    }

    private void execute(Observable<RiLi> observable, Subscriber<RiLi> subscriber) {
        // unsubscribeOn(io) runs the request's cancellation on the io scheduler, not on the thread
        // that unsubscribes.
        subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void executeTips(Observable<SubscribeRiliData> observable, Subscriber<SubscribeRiliData> subscriber) {
        subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    private void executeSubscription(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> subscriber){
        subscription = observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void onDone() {
        // Skips the call when nothing was started or the last request has already ended or been
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
