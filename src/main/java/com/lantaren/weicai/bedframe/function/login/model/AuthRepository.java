/*
 * Wraps the account-settings endpoints (phone change, password change, suggestion submission and
 * version check) as Rx requests whose results reach the caller's Subscriber on the Android main
 * thread. getInstance makes the single instance, whose private constructor builds the static
 * AccountSettingsApi from the shared RetrofitHolder. Each public method builds an Observable and
 * passes it to one of two subscribe helpers. Both helpers overwrite the same subscription field
 * that onDone cancels.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.model.api.AccountSettingsApi;
import com.lantaren.weicai.bedframe.function.login.model.entity.VersionUpdate;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthRepository implements Callback {

    private static AuthRepository instance;
    /**
     * Static and filled only by the private constructor, so it is usable only after getInstance
     * has been called.
     */
    private static AccountSettingsApi api;
    private Subscription subscription;


    private AuthRepository() {
        RetrofitHolder holder = RetrofitHolder.getInstance("https://api.service.example/");
        Retrofit retrofit = holder.getRetrofit();
        api = retrofit.create(AccountSettingsApi.class);
    }

    public static AuthRepository getInstance() {
        if (instance == null) {
            synchronized (AuthRepository.class) {
                instance = new AuthRepository();
            }
        }
        return instance;
    }


    public void changePhone(Subscriber<ResponseStatus> subscriber, String prePhone, String nowPhone, String code) {
        Observable<ResponseStatus> reset = api.resetPhone(prePhone, nowPhone, code);
        subscribeStatus(reset, subscriber);
    }

    public void changePassword(Subscriber<ResponseStatus> subscriber, String account, String oldPassword, String newPassword) {
        Observable<ResponseStatus> change = api.changePassword(account, oldPassword, newPassword);
        subscribeStatus(change, subscriber);
    }

    public void submitSuggestion(Subscriber<ResponseStatus> subscriber, String content, String contentType, String picture,
                         String picType) {
        Observable<ResponseStatus> submit = api.submitSuggestion(content, contentType, picture, picType);
        subscribeStatus(submit, subscriber);
    }

    public void checkVersion(Subscriber<VersionUpdate> subscriber) {
        // Always asks with the argument 0; callers cannot choose another value.
        Observable<VersionUpdate> checkVersion = api.getVersionInfo(0);
        subscribeVersion(checkVersion, subscriber);
    }

    /**
     * 设置观察者模式
     *
     * @param observable Observable<ResponseStatus>
     */
    private void subscribeStatus(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> blockingSubscriber) {
        // subscribeOn puts the network call on the io scheduler and observeOn moves delivery to
        // the main thread. The returned Subscription replaces any earlier one without cancelling
        // it.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }

    /**
     * 设置观察者模式
     *
     * @param observable Observable<VersionUpdate>
     */
    private void subscribeVersion(Observable<VersionUpdate> observable, Subscriber<VersionUpdate> blockingSubscriber) {
        // Same chain as subscribeStatus but typed for VersionUpdate; it also overwrites the shared
        // subscription field.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }

    @Override
    public void onDone() {
        // Does nothing when no request has run yet or when the last one already finished or was
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
