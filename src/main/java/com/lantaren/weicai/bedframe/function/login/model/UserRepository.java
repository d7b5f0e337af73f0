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
    private static LoginApi api;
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


    public void loginWithPassword(Subscriber<User> subscriber, String phone, String pwd) {
        Observable<User> weiMatt = api.login(phone,pwd);
        subscribeUser(weiMatt, subscriber);
    }

    public void loginWithSms(Subscriber<User> subscriber, String phone, String code) {
        Observable<User> o = api.loginWithWx(phone, code);
        subscribeUser(o, subscriber);
    }


    public void loginWithThirdParty(Subscriber<User> subscriber,String phone, String openId, String type) {
        Observable<User> weiMatt = api.loginWithQq(phone, openId, type);
        subscribeUser(weiMatt, subscriber);
    }

    public void resetPassword(Subscriber<ResponseStatus> subscriber, String phone, String pwd) {
        Observable<ResponseStatus> change = api.checkSession(phone, pwd);
        subscribeStatus(change, subscriber);
    }

    public void register(Subscriber<ResponseStatus> subscriber, String phone,String code, String pwd,
                         String ref) {
        Observable<ResponseStatus> extend = api.bindMatt(phone,code, pwd,ref);
        subscribeStatus(extend, subscriber);
    }

    public void bindPhone(Subscriber<ResponseStatus> subscriber, String phone, String react, String
            filePath, String timeStamp) {
        Observable<ResponseStatus> bind = api.checkMatt(phone, react, filePath, timeStamp);
        subscribeStatus(bind, subscriber);
    }


    public void fetchWeiMattInfo(Subscriber<WeiMattInfo> subscriber, String version) {
        Observable<WeiMattInfo> observable = api.getMatt(version);
        subscribeInfo(observable, subscriber);
    }


    /**
     * 设置观察者模式
     *
     * @param observable Observable<User>
     */
    private void subscribeUser(Observable<User> observable, Subscriber<User> blockingSubscriber) {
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
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

}
