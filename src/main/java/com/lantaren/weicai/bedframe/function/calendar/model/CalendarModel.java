package com.lantaren.weicai.bedframe.function.calendar.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.calendar.model.api.CalendarApi;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import e.a.b.a_2;
import e.c_2;
import e.i.e_2;
import e.i_2;
import e.j_2;

/**
 * Shared single instance wrapping CalendarApi. It holds only the latest request's subscription,
 * for onDone to cancel.
 */
public class CalendarModel implements Callback {

    private static CalendarModel instance;

    private static CalendarApi api;

    private j_2 subscription;
    private CalendarModel(){
        // api is static but is assigned here, so it exists only after the first getInstance call.
        api = RetrofitHolder.getInstance("https://api.calendar-app.example/").getRetrofit().create(CalendarApi.class);
    }

    public static CalendarModel getInstance(){
        if (instance == null){
            synchronized (CalendarModel.class){
                instance = new CalendarModel();
            }
        }
        return instance;
    }

    /**
     * time goes out as the "date" query and sign as the signKey header. type selects the data set:
     * the shown presenters pass "1" days, "2" events and "3" closest.
     */
    public void loadDate(i_2<RiLi> subscriber, String time, String type,String sign) {
        execute(api.loadDate(time, type,sign), subscriber);
    }
    public void loadSubscribeTips(i_2<SubscribeRiliData> subscriber, String sign) {
        executeTips(api.loadTips(sign),subscriber);
    }

    public void subscribe(i_2<ResponseStatus> subscriber, Integer id, String sign){
        executeSubscription(api.subscribeTip(id,sign),subscriber);
    }

    public void unsubscribe(i_2<ResponseStatus> subscriber, Integer id, String sign){
        executeSubscription(api.cancelSubscribeTip(id,sign),subscriber);
    }

    /**
     * Every execute method overwrites subscription, so onDone cancels only the most recent
     * request.
     */
    private void execute(c_2<RiLi> observable, i_2<RiLi> subscriber) {
        subscription = observable.d(e_2.e()).g(e_2.e()).a(a_2.a()).b(subscriber);
    }

    private void executeTips(c_2<SubscribeRiliData> observable, i_2<SubscribeRiliData> subscriber) {
        subscription = observable.d(e_2.e()).g(e_2.e()).a(a_2.a()).b(subscriber);
    }

    private void executeSubscription(c_2<ResponseStatus> observable, i_2<ResponseStatus> subscriber){
        subscription = observable.d(e_2.e()).g(e_2.e()).a(a_2.a()).b(subscriber);
    }

    @Override
    public void onDone() {
        // Does nothing if no request has started yet or the latest one has already been
        // unsubscribed.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }
}
