/*
 * Wraps the symbol endpoints of SymbolApi in one shared object. The constructor builds the
 * Retrofit service, and each public call runs its request on the RxJava io scheduler and delivers
 * the result to the caller's Subscriber on the Android main thread. The Subscription from the
 * latest call is kept in a single field, so onDone, from the Callback interface, cancels only the
 * most recent request if it is still running.
 */
package com.lantaren.weicai.bedframe.function.trade.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.api.SymbolApi;
import com.lantaren.weicai.bedframe.function.trade.model.entity.ProductOptional;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

import retrofit2.Retrofit;

public class SymbolModel implements Callback {
    private static SymbolModel instance;
    /**
     * Static, but assigned only inside the constructor, so it is usable once getInstance has
     * created the instance.
     */
    private static SymbolApi service;
    private Subscription subscription;

    private SymbolModel(){
        Retrofit retrofit = RetrofitHolder.getInstance("https://api.trading.example/").getRetrofit();
        service = retrofit.create(SymbolApi.class);
    }

    /**
     * Creates the instance under the class lock while the field is null, and returns the stored
     * one on later calls.
     */
    public static SymbolModel getInstance(){
        if(instance == null){
            synchronized (SymbolModel.class){
                instance = new SymbolModel();
            }
        }

        return instance;
    }

    /**
     * The signKey value travels as a request header, and the subscriber receives the parsed
     * ProductOptional on the main thread.
     */
    public void loadProductOptional(Subscriber<ProductOptional> subscriber,String signKey){
        subscribeProductOptional(service.getSymbolList(signKey),subscriber);
    }

    public void addSymbol(Subscriber<ResponseStatus> subscriber,String symboID,String signKey){
        subscribeStatus(service.addSymbol(symboID,signKey),subscriber);
    }

    public void deleteSymbol(Subscriber<ResponseStatus> subscriber,String symboID,String signKey){
        subscribeStatus(service.deleteSymbol(symboID,signKey),subscriber);
    }

    /**
     * subscribeOn(io) keeps the HTTP call off the main thread, and observeOn(mainThread) lets the
     * subscriber touch views; the new Subscription replaces any earlier one in the field.
     */
    private void subscribeProductOptional(Observable<ProductOptional> observable,Subscriber<ProductOptional> subscriber) {
        subscription = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeStatus(Observable<ResponseStatus> observable,Subscriber<ResponseStatus> subscriber) {
        subscription = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * A null field, before any request, or an already finished subscription is left alone.
     */
    @Override
    public void onDone(){
        if(subscription != null && ! subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

}
