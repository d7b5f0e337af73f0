/*
 * Process-wide singleton that turns the TelegramApi endpoints into RxJava subscriptions for news
 * items, the playing program, radio comments, totals, favorites and chat. Each public load method
 * builds the request Observable and passes it to a typed subscribe helper. The helper runs the
 * call on the io scheduler and delivers results on the Android main thread to the caller's
 * Subscriber. The last load and the polling stream are kept so that onDone, from the Callback
 * interface, can cancel both. startPolling re-requests the newest items every five seconds using
 * currentId, which callers change through setCurrentId.
 */
package com.lantaren.weicai.bedframe.function.telegram.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.telegram.model.api.TelegramApi;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Comment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.Subscriber;
import rx.Subscription;

import java.util.concurrent.TimeUnit;

/**
 * 电报数据仓库
 */

public class TelegramRepository implements Callback {

    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static TelegramRepository instance;

    /**
     * Static but assigned in the private constructor, so it can only be used after getInstance has
     * run once.
     */
    private static TelegramApi api;

    /**
     * Id sent to getNewest on each poll tick; it starts at 1234 until setCurrentId changes it.
     */
    private int currentId = 1234;
    /**
     * Holds only the most recent load; every load overwrites it. Polling keeps its own field, so
     * onDone cancels the last load and the last poll started.
     */
    private Subscription subscription;
    /**
     * Null until startPolling first runs.
     */
    private Subscription pollSubscription;


    private TelegramRepository() {
        // Runs once per process, because the constructor is only reached from getInstance; every
        // relative path in TelegramApi resolves against this base URL.
        api = RetrofitHolder.getInstance("https://api.fmapp.example/").getRetrofit().create(TelegramApi.class);
    }

    public void setCurrentId(int currentId) {
        // The poll reads this field at each tick, so the next request after this call uses the new
        // id without restarting the poll.
        this.currentId = currentId;
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static TelegramRepository getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each building an instance.
        if (instance == null) {//这是基本的单例模式
            synchronized (TelegramRepository.class) {
                if (instance == null) {
                    instance = new TelegramRepository();
                }
            }
        }
        return instance;
    }


    public void loadNewsList(Subscriber<Telegram> subscriber) {
        // Every load overwrites subscription, so onDone cancels only the newest request and not an
        // earlier one still in flight.
        subscribeNews(api.getNewsList(), subscriber);
    }

    public void loadNewsPage(Subscriber<Telegram> subscriber, Integer id, Integer pageSize) {
        // Sends id and pageSize as form fields through the POST form variant, not the GET query
        // variant of the same path.
        subscribeNews(api.getNewsBeforeForm(id, pageSize), subscriber);
    }

    public void loadProgram(Subscriber<Program> subscriber) {
        subscribeProgram(api.getPlaying(), subscriber);
    }

    public void loadComments(Subscriber<Comment> subscriber) {
        subscribeComments(api.getRadioComments(), subscriber);
    }

    public void loadTotal(Subscriber<ResponseStatus> subscriber) {
        // The response's data field carries the count as text, which the FM screen parses.
        subscribeStatus(api.getRadioTotal(), subscriber);
    }

    public void addFavorite(Subscriber<ResponseStatus> subscriber, Integer id, String signKey) {
        // id goes in the URL query and signKey travels as a request header.
        subscribeStatus(api.addFor(id, signKey), subscriber);
    }

    public void sendComment(Subscriber<SingleComment> subscriber, String content, String signKey) {
        // content goes in the form-encoded body and signKey as a header; the response is a single
        // comment.
        subscribeComment(api.chat(content, signKey), subscriber);
    }

    private void subscribeNews(Observable<Telegram> observable, Subscriber<Telegram> subscriber) {
        // subscribeOn puts the HTTP call on the io pool, unsubscribeOn keeps cancellation there
        // too, and observeOn moves onNext, onError and onCompleted to the main thread so the
        // subscriber may touch views.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeProgram(Observable<Program> observable, Subscriber<Program> subscriber) {
        // Same scheduling as subscribeNews; only the element type differs, as in the three helpers
        // below.
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeComments(Observable<Comment> observable, Subscriber<Comment> subscriber) {
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeStatus(Observable<ResponseStatus> observable, Subscriber<ResponseStatus> subscriber) {
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    private void subscribeComment(Observable<SingleComment> observable, Subscriber<SingleComment> subscriber) {
        subscription = observable.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @Override
    public void onDone() {
        // The isUnsubscribed checks make a second onDone, or one after the streams have ended, a
        // no-op.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (pollSubscription != null && !pollSubscription.isUnsubscribed()) {
            pollSubscription.unsubscribe();
        }
    }

    public void loadNewest(Subscriber<Telegram> subscriber, int id) {
        // Uses the id passed in, not currentId, and leaves currentId unchanged.
        subscribeNews(api.getNewest(id), subscriber);
    }

    /**
     * 实现轮询操作
     */
    public void startPolling(Subscriber<Telegram> subscriber){
        // Kept apart from the loads, so onDone stops polling whatever was loaded after it. A new
        // poll replaces the one running, which is stopped first.
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
        }
        // The first tick fires five seconds after subscribing, then every five seconds. flatMap
        // merges the requests, so a slow response can overlap the next tick and results may arrive
        // out of order. An error from any request ends the whole poll, since nothing catches it.
        pollSubscription = Observable.interval(5L, 5L, TimeUnit.SECONDS)
                .flatMap(new Func1<Long, Observable<Telegram>>() {
                    @Override
                    public Observable<Telegram> call(Long aLong) {
                        // Reads currentId when each tick fires, not when polling starts.
                        return api.getNewest(currentId);
                    }
                }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }



}
