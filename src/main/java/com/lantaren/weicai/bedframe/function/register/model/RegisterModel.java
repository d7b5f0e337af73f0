/*
 * Sends the registration, verification-code and phone-binding requests through a Retrofit-built
 * RegisterApi and hands each response to the caller's Subscriber. Every request runs on RxJava's
 * io scheduler and is observed on the Android main thread, so subscribers may update views
 * directly. One lazily created instance is shared by all callers. Both subscribe helpers write the
 * same subscription field, so onDone cancels only the most recently started request.
 */
package com.lantaren.weicai.bedframe.function.register.model;

import android.app.Application;

import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.register.model.api.RegisterApi;
import com.lantaren.weicai.bedframe.function.register.model.entity.BindResponseStatus;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.DeviceInfo;

import retrofit2.Retrofit;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterModel implements Callback {
    private static RegisterModel instance;
    private static RegisterApi api;
    private Subscription subscription;

    /**
     * api is static but assigned here, so it exists only after the first getInstance call.
     */
    private RegisterModel() {
        RetrofitHolder holder = RetrofitHolder.getInstance("https://api.app-backend.example/");
        Retrofit retrofit = holder.getRetrofit();
        //注册接口
        api = retrofit.create(RegisterApi.class);
    }

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static RegisterModel getInstance() {
        if (instance == null) {
            synchronized (RegisterModel.class) {
                instance = new RegisterModel();
            }
        }
        return instance;
    }

    public void requestVerificationCode(Subscriber<ResponseStatus> callback, String phone, Integer type) {//0为注册 2为绑定
        Observable<ResponseStatus> observable = api.requestVerificationCode(phone, type);
        subscribeRegister(observable, callback);
    }

    /**
     * @param phone             手机号
     * @param password          密码
     * @param smsVerificationId 手机验证码
     */
    public void register(Subscriber<ResponseStatus> callback, String phone,
                         String smsVerificationId, String password) {
        int from;
        int platform;
        // from is 3 when WeiCaiApplication.isNetworkReady is true and 2 otherwise; platform is 1
        // either way.
        if (WeiCaiApplication.isNetworkReady) {
            from = 3;
            platform = 1;
        } else {
            from = 2;
            platform = 1;
        }
        Application app = WeiCaiApplication.getApplication();
        // Argument order follows RegisterApi.register: phone becomes RegisterAccount, then
        // password, then the code as PhoneCode, followed by from, platform and the app and device
        // details read from DeviceInfo.
        Observable<ResponseStatus> observable = api.register(phone,
                password, smsVerificationId, from, platform, DeviceInfo.getAppVersion(app),
                DeviceInfo.getDevice(), DeviceInfo.getDeviceVersion());
        subscribeRegister(observable, callback);

    }

    public void bindPhone(Subscriber<BindResponseStatus> callback, String phoneNum, String verificationCode, String password, String signKey) {
        // signKey goes out as a request header, the phone and code as query parameters, and the
        // password as a form field.
        Observable<BindResponseStatus> observable = api.bindPhone(phoneNum, verificationCode, password,signKey);
        subscribeBind(observable, callback);
    }

    private void subscribeRegister(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> callback) {
        // Storing the new Subscription replaces the previous one, which onDone can then no longer
        // cancel.
        subscription =
                observable
                        .subscribeOn(Schedulers.io())//在后台线程中执行请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//在主线程中UI处理
                        .subscribe(callback);//订阅
    }
    private void subscribeBind(Observable<BindResponseStatus> observable, Subscriber<BindResponseStatus> callback) {
        subscription =
                observable
                        .subscribeOn(Schedulers.io())//在后台线程中执行请求
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())//在主线程中UI处理
                        .subscribe(callback);//订阅
    }

    @Override
    public void onDone() {
        // Does nothing when no request has been subscribed yet or the last one has already
        // finished or been cancelled.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
