/*
 * Exposes the login-related endpoints of LoginApi as Rx requests: three login variants, a session
 * check, trade-account binding and checking, and a WeiMatt info lookup. getInstance creates the
 * single instance, whose constructor fills the static api from the shared RetrofitHolder. Every
 * public method builds an Observable and passes it to the subscribe helper that matches its result
 * type: User, ResponseStatus or WeiMattInfo. All three helpers use the same scheduler chain and
 * write the same subscription field, which onDone cancels if it is still active.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.model.api.LoginApi;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.entity.WeiMattInfo;

import retrofit2.Retrofit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserRepository implements Callback {

    private static UserRepository instance;
    /**
     * Static and written by the private constructor, so callers must reach it through getInstance.
     */
    private static LoginApi api;
    /**
     * Shared by all requests; a new request replaces the previous Subscription without cancelling
     * it.
     */
    private Subscription subscription;

    private UserRepository() {
        RetrofitHolder holder = RetrofitHolder.getInstance("https://api.service.example/");
        Retrofit retrofit = holder.getRetrofit();
        api = retrofit.create(LoginApi.class);
    }

    public static UserRepository getInstance() {
        if (instance == null) {
            synchronized (UserRepository.class) {
                instance = new UserRepository();
            }
        }
        return instance;
    }


    /**
     * Used by both LoginPresenterImpl and VerifyPresenterImpl; the result arrives as a User on the
     * main thread.
     */
    public void loginWithPassword(Subscriber<User> subscriber, String phone, String pwd) {
        Observable<User> login = api.login(phone,pwd);
        subscribeUser(login, subscriber);
    }

    public void loginWithSms(Subscriber<User> subscriber, String phone, String code) {
        Observable<User> login = api.loginBySms(phone, code);
        subscribeUser(login, subscriber);
    }


    public void loginWithThirdParty(Subscriber<User> subscriber,String phone, String openId, String type) {
        Observable<User> login = api.loginByThirdParty(phone, openId, type);
        subscribeUser(login, subscriber);
    }

    public void checkSession(Subscriber<ResponseStatus> subscriber, String session, String signKey) {
        Observable<ResponseStatus> check = api.checkSession(session, signKey);
        subscribeStatus(check, subscriber);
    }

    public void bindTradeAccount(Subscriber<ResponseStatus> subscriber, String userId,String tradeId, String password,
                         String session) {
        // Calls bindMatt with the same four values in the order userId, tradeId, password,
        // session.
        Observable<ResponseStatus> bind = api.bindMatt(userId,tradeId, password,session);
        subscribeStatus(bind, subscriber);
    }

    public void checkTradePassword(Subscriber<ResponseStatus> subscriber, String userId, String tradeId, String
            password, String session) {
        Observable<ResponseStatus> check = api.checkMatt(userId, tradeId, password, session);
        subscribeStatus(check, subscriber);
    }


    /**
     * Only the session is sent, and the result is a WeiMattInfo rather than a ResponseStatus,
     * hence the separate subscribeInfo helper.
     */
    public void fetchWeiMattInfo(Subscriber<WeiMattInfo> subscriber, String session) {
        Observable<WeiMattInfo> observable = api.getMatt(session);
        subscribeInfo(observable, subscriber);
    }


    /**
     * 设置观察者模式
     *
     * @param observable Observable<User>
     */
    private void subscribeUser(Observable<User> observable, Subscriber<User> blockingSubscriber) {
        // subscribeOn moves the request to the io scheduler, and observeOn delivers onNext,
        // onError and onCompleted on the Android main thread.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }

    /**
     * 设置观察者模式
     *
     * @param observable Observable<ResponseStatus>
     */
    private void subscribeStatus(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> blockingSubscriber) {
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }


    /**
     * 设置观察者模式
     *
     * @param observable Observable<WeiMattInfo>
     */
    private void subscribeInfo(Observable<WeiMattInfo> observable, Subscriber<WeiMattInfo> blockingSubscriber) {
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blockingSubscriber);
    }

    @Override
    public void onDone() {
        // The field is null before the first request, and isUnsubscribed is true once the last
        // request has completed or been cancelled. So only a request that is still live gets
        // cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
