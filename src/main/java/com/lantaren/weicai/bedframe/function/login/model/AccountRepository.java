/*
 * Sends profile-reset requests through a ProfileApi built once from the shared RetrofitHolder and
 * hands each response to the caller's Subscriber. getInstance creates the single instance, and its
 * constructor fills the static api. resetUserInfo then subscribes through subscribeStatus, which
 * keeps the resulting Subscription so that onDone can cancel it later.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.model.api.ProfileApi;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountRepository implements Callback {

    private static AccountRepository instance;
    /**
     * Static but assigned by the private constructor, so it stays null until getInstance has run
     * once.
     */
    private static ProfileApi api;
    /**
     * Holds only the Subscription from the latest request, and onDone cancels only that one.
     */
    private Subscription subscription;


    private AccountRepository() {
        RetrofitHolder holder = RetrofitHolder.getInstance("https://api.service.example/");
        Retrofit retrofit = holder.getRetrofit();
        api = retrofit.create(ProfileApi.class);
    }

    public static AccountRepository getInstance() {
        if (instance == null) {
            synchronized (AccountRepository.class) {
                instance = new AccountRepository();
            }
        }
        return instance;
    }


    public void resetUserInfo(Subscriber<ResponseStatus> subscriber, String headImg, String nickName, String sex,
                               String session) {
        Observable<ResponseStatus> reset = api.resetUserInfo(headImg, nickName, sex,session);
        subscribeStatus(reset, subscriber);
    }


    /**
     * 设置观察者模式
     *
     * @param observable Observable<ResponseStatus>
     */
    private void subscribeStatus(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> sub) {
        // Runs the request on the io scheduler and delivers results on the Android main thread, so
        // the subscriber may update views directly.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sub);
    }


    @Override
    public void onDone() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
