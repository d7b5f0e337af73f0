package com.lantaren.weicai.bedframe.function.telegram.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.telegram.model.api.TelegramApi;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Comment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Program;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;

import e.a.b.a_2;
import e.c_2;
import e.d.o;
import e.i.e_2;
import e.i_2;
import e.j_2;

import java.util.concurrent.TimeUnit;

/**
 * 电报数据仓库
 */

public class TelegramRepository implements Callback {

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static TelegramRepository instance;

    /**
     * Static, but assigned in the private constructor, so it is set once the first instance
     * exists.
     */
    private static TelegramApi api;

    /**
     * Id sent by polling on every request; setCurrentId changes later requests without restarting
     * polling.
     */
    private int currentId = 1234;
    /**
     * Holds only the most recent subscription. Every load and startPolling overwrites it, so
     * onDone cancels only the last one started.
     */
    private j_2 subscription;


    private TelegramRepository() {
        api = RetrofitHolder.getInstance("https://api.fmapp.example/").getRetrofit().create(TelegramApi.class);
    }

    public void setCurrentId(int currentId) {
        this.currentId = currentId;
    }

    /**
     * 单例模式
     *
     * @return
     */
    public static TelegramRepository getInstance() {
        if (instance == null) {//这是基本的单例模式
            synchronized (TelegramRepository.class) {
                instance = new TelegramRepository();
            }
        }
        return instance;
    }


    public void loadNewsList(i_2<Telegram> subscriber) {
        subscribeNews(api.getNewsList(), subscriber);
    }

    public void loadNewsPage(i_2<Telegram> subscriber, Integer id, Integer pageSize) {
        // Paging uses the form-encoded endpoint, so id and pageSize go in the POST body, not the
        // query string.
        subscribeNews(api.getNewsBeforeForm(id, pageSize), subscriber);
    }

    public void loadProgram(i_2<Program> subscriber) {
        subscribeProgram(api.getPlaying(), subscriber);
    }

    public void loadComments(i_2<Comment> subscriber) {
        subscribeComments(api.getRadioComments(), subscriber);
    }

    public void loadTotal(i_2<ResponseStatus> subscriber) {
        subscribeStatus(api.getRadioTotal(), subscriber);
    }

    public void addFavorite(i_2<ResponseStatus> subscriber, Integer id, String signKey) {
        subscribeStatus(api.addFor(id, signKey), subscriber);
    }

    public void sendComment(i_2<SingleComment> subscriber, String content, String signKey) {
        subscribeComment(api.chat(content, signKey), subscriber);
    }

    /**
     * All subscribe helpers run the same chain and differ only in element type; each replaces the
     * stored subscription.
     */
    private void subscribeNews(c_2<Telegram> observable, i_2<Telegram> subscriber) {
        subscription = observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeProgram(c_2<Program> observable, i_2<Program> subscriber) {
        subscription = observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeComments(c_2<Comment> observable, i_2<Comment> subscriber) {
        subscription = observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeStatus(c_2<ResponseStatus> observable, i_2<ResponseStatus> subscriber) {
        subscription = observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeComment(c_2<SingleComment> observable, i_2<SingleComment> subscriber) {
        subscription = observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    @Override
    public void onDone() {
        // The subscription is null until the first load, and a finished one is not unsubscribed a
        // second time.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }

    public void loadNewest(i_2<Telegram> subscriber, int id) {
        subscribeNews(api.getNewest(id), subscriber);
    }

    /**
     * 实现轮询操作
     */
    public void startPolling(i_2<Telegram> subscriber){
        // Shares the subscription field, so onDone stops polling only if no other load was started
        // after it.
        subscription = c_2.a(5L, 5L, TimeUnit.SECONDS)
                .l(new o<Long, c_2<Telegram>>() {
                    @Override
                    public c_2<Telegram> call(Long aLong) {
                        // Reads currentId each time, so the newest id set between calls is used.
                        return api.getNewest(currentId);
                    }
                }).d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }



}
