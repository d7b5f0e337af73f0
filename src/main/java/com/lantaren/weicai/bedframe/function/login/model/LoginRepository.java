/*
 * Issues password-reset and SMS-code requests through a SmsPasswordApi and delivers each
 * ResponseStatus to the caller's Subscriber on the Android main thread. getInstance creates the
 * single instance, whose constructor sets the static api from the shared RetrofitHolder. Both
 * public methods pass their requests to subscribe, which keeps the latest Subscription for onDone
 * to cancel.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.model.api.SmsPasswordApi;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginRepository implements Callback {
    private static LoginRepository instance;
    private static SmsPasswordApi api;
    private Subscription subscription;

    private LoginRepository() {
        RetrofitHolder holder = RetrofitHolder.getInstance("https://api.service.example/");
        Retrofit retrofit = holder.getRetrofit();
        api = retrofit.create(SmsPasswordApi.class);
    }

    public static LoginRepository getInstance() {
        if (instance == null) {
            synchronized (LoginRepository.class) {
                instance = new LoginRepository();
            }
        }
        return instance;
    }


    /**
     * LoginPresenterImpl calls this as the first step of its login flow, passing account,
     * signature, password and code straight through.
     */
    public void resetPassword(Subscriber<ResponseStatus> subscriber,String phone,String signature, String password, String code) {
        Observable<ResponseStatus> reset = api.resetPassword(phone,signature, password, code);
        subscribe(reset, subscriber);
    }

    /**
     * type is passed unchanged to sendSmsCode; LoginPresenterImpl always sends 1.
     */
    public void postCode(Subscriber<ResponseStatus> subscriber, String account, Integer type) {
        Observable<ResponseStatus> getCode = api.sendSmsCode(account, type);
        subscribe(getCode, subscriber);
    }


    /**
     * 设置观察者模式
     *
     * @param observable Observable<ResponseStatus>
     */
    private void subscribe(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> blockingSubscriber) {
        // Network work runs on the io scheduler, and onNext, onError and onCompleted run on the
        // main thread.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }

    @Override
    public void onDone() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
