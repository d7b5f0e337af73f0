/*
 * Wraps the live chat HTTP calls behind one lazily created shared instance. Each public method
 * builds an Observable from the LiveApi proxy, runs the request on the io scheduler, delivers
 * results on the Android main thread and hands them to the caller's Subscriber. The three polls
 * use interval with flatMap, so each tick issues a fresh request that reads chatSid or chatId at
 * that moment. Callers move chatId forward between ticks to advance the id poll, and call onDone
 * to cancel what is still referenced.
 */
package com.lantaren.weicai.bedframe.function.lecloud.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.lecloud.model.api.LiveApi;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.BaseData;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.OnlineMember;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one shared repository for the chat screen. Every load method overwrites the single
 * subscription field; each poll keeps its own field, so onDone cancels the last load and every
 * poll.
 */
public class LiveRepository implements Callback {
    /**
     * Created on the first getInstance call; the constructor also assigns the static api, so api
     * stays null until then.
     */
    private static LiveRepository instance;
    private static LiveApi api;
    /**
     * These starting values are used until a setter runs; running polls read them on every tick,
     * so a setter call changes the very next request.
     */
    private int chatSid = 1234;                      //轮询id
    private int chatId = 1234;
    private Subscription subscription;
    private Subscription sidPollSubscription, idPollSubscription, onlineSubscription;

    private LiveRepository() {
        // Builds the Retrofit proxy once, when the single instance is created; every request
        // method below goes through it.
        api = RetrofitHolder.getInstance("https://api.livechat.example/").getRetrofit().create(LiveApi.class);
    }

    public void setChatSid(int chatSid) {
        this.chatSid = chatSid;
    }
    public int getChatId() {
        return chatId;
    }
    public void setChatId(int chatId) {
        this.chatId = chatId;
    }

    /**
     * Double-checked creation: the outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each creating an instance.
     */
    public static LiveRepository getInstance() {
        if (instance == null) {
            synchronized (LiveRepository.class) {
                if (instance == null) {
                    instance = new LiveRepository();
                }
            }
        }
        return instance;
    }

    /**
     * The Integer parameters accept null; the chat fragment passes 0, 0 and an empty key for its
     * first load.
     */
    public void loadChat(Subscriber<StrategyAdvise> subscriber, Integer cid,Integer sid,String signKey) {
        subscribeChat(api.getChat(cid,sid,signKey), subscriber);
    }

    public void pollChatBySid(final Subscriber<StrategyAdvise> subscriber, final String signKey){
        // Example: a poll started at time 0 sends requests at 5 s, 10 s, 15 s and so on; flatMap
        // merges the replies, so a slow reply can arrive after the next tick has fired, and an
        // error from any request ends the whole poll.
        sidPollSubscription = Observable.interval(5L,5L,TimeUnit.SECONDS)
               .flatMap(new Func1<Long, Observable<StrategyAdvise>>() {
                   @Override
                   public Observable<StrategyAdvise> call(Long v) {
                       return api.getChat(0, chatSid,signKey);
                   }
               })
               .subscribeOn(Schedulers.io())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(subscriber);
    }

    /**
     * Sends 0 as sid and the current chatId as id; the fragment sets chatId to the newest message
     * id after each batch, so each tick sends the latest id it has seen.
     */
    public void pollChatById(final Subscriber<StrategyAdvise> subscriber,final String signKey){
        idPollSubscription = Observable.interval(5L, 5L, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<StrategyAdvise>>() {
                    @Override
                    public Observable<StrategyAdvise> call(Long v) {
                        return api.getChat(chatId, 0,signKey);
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void loadBaseData(Subscriber<BaseData> subscriber) {
        subscribeBaseData(api.getBaseData(), subscriber);
    }

    public void sendComment(Subscriber<SingleComment> subscriber, String comment, String sessionKey) {
        subscribeComment(api.postChat(comment,sessionKey), subscriber);
    }

    public void loadOnlineMembers(Subscriber<OnlineMember> subscriber) {
        // Keeps its own field, so a second call replaces the reference onDone will cancel.
        onlineSubscription =   Observable.interval(5L,5L,TimeUnit.SECONDS)
               .flatMap(new Func1<Long, Observable<OnlineMember>>() {
                   @Override
                   public Observable<OnlineMember> call(Long v) {
                       return api.getOnline();
                   }
               })
               .subscribeOn(Schedulers.io())
               .unsubscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(subscriber);
    }

    /**
     * The three helpers differ only in element type; each overwrites subscription, so after a
     * base-data load followed by a comment send only the send is left for onDone.
     */
    private void subscribeBaseData(Observable<BaseData> observable, Subscriber<BaseData> subscriber) {
        subscription =   observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeComment(Observable<SingleComment> observable, Subscriber<SingleComment> subscriber) {
        subscription =     observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeChat(Observable<StrategyAdvise> observable, Subscriber<StrategyAdvise> subscriber) {
        subscription =  observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Cancels the last load and the last poll of each kind. A stream replaced earlier by a call of
     * the same kind is no longer referenced here.
     */
    @Override
    public void onDone() {
        for (Subscription s : new Subscription[]{subscription, sidPollSubscription, idPollSubscription, onlineSubscription}) {
            if (s != null && !s.isUnsubscribed()) {
                s.unsubscribe();
            }
        }
    }
}
