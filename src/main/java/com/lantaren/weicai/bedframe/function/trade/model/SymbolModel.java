package com.lantaren.weicai.bedframe.function.trade.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.api.SymbolApi;
import com.lantaren.weicai.bedframe.function.trade.model.entity.ProductOptional;

import e.a.b.a_2;
import e.c_2;
import e.i.e_2;
import e.i_2;
import e.j_2;

import retrofit2.Retrofit;

/**
 * Shared holder of the symbol service. Every subscribe call overwrites the stored subscription, so
 * onDone can only cancel the most recent request.
 */
public class SymbolModel implements Callback {
    private static SymbolModel instance;
    private static SymbolApi service;
    private j_2 subscription;

    private SymbolModel(){
        Retrofit retrofit = RetrofitHolder.getInstance("https://api.trading.example/").getRetrofit();
        service = retrofit.create(SymbolApi.class);
    }

    /**
     * Returns the shared instance, building it and the SymbolApi service on the first call.
     */
    public static SymbolModel getInstance(){
        if(instance == null){
            synchronized (SymbolModel.class){
                instance = new SymbolModel();
            }
        }

        return instance;
    }

    public void loadProductOptional(i_2<ProductOptional> subscriber,String signKey){
        subscribeProductOptional(service.getSymbolList(signKey),subscriber);
    }

    public void addSymbol(i_2<ResponseStatus> subscriber,String symboID,String signKey){
        subscribeStatus(service.addSymbol(symboID,signKey),subscriber);
    }

    public void deleteSymbol(i_2<ResponseStatus> subscriber,String symboID,String signKey){
        subscribeStatus(service.deleteSymbol(symboID,signKey),subscriber);
    }

    /**
     * The chain is returned by the final call and kept, so onDone can cancel it later.
     */
    private void subscribeProductOptional(c_2<ProductOptional> observable,i_2<ProductOptional> subscriber) {
        subscription = observable
                .d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeStatus(c_2<ResponseStatus> observable,i_2<ResponseStatus> subscriber) {
        subscription = observable
                .d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    /**
     * Cancels the last request only while it is still live. Calling it twice, or before any
     * request, does nothing.
     */
    @Override
    public void onDone(){
        if(subscription != null && ! subscription.isUnsubscribed()){
            subscription.unsubscribe();
        }
    }

}
