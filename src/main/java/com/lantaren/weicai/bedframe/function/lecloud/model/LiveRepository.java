package com.lantaren.weicai.bedframe.function.lecloud.model;

import com.lantaren.weicai.bedframe.function.base.Callback;
import com.lantaren.weicai.bedframe.function.lecloud.model.api.LiveApi;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.BaseData;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.OnlineMember;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.SingleComment;

import e.a.b.a_2;
import e.c_2;
import e.d.o;
import e.i.e_2;
import e.i_2;
import e.j_2;

import java.util.concurrent.TimeUnit;

/**
 * Keeps one shared repository for the chat screen. Every load and poll method overwrites the
 * single subscription field, so onDone cancels only the most recently started stream.
 */
public class LiveRepository implements Callback {
    private static LiveRepository instance;
    private static LiveApi api;
    private int chatSid = 1234;                      //轮询id
    private int chatId = 1234;
    private j_2 subscription;

    /**
     * The api field is static but only assigned here, so it stays null until getInstance has been
     * called once.
     */
    private LiveRepository() {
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
     * Creates the instance on first use and returns the same one afterwards, so chatId and chatSid
     * set by one caller are seen by every later caller.
     */
    public static LiveRepository getInstance() {
        if (instance == null) {
            synchronized (LiveRepository.class) {
                instance = new LiveRepository();
            }
        }
        return instance;
    }

    public void loadChat(i_2<StrategyAdvise> subscriber, Integer cid,Integer sid,String signKey) {
        subscribeChat(api.getChat(cid,sid,signKey), subscriber);
    }

    /**
     * The lambda reads chatSid on every call instead of once at start, so a setChatSid made
     * between calls changes the next request's sid. The id is sent as 0.
     */
    public void pollChatBySid(final i_2<StrategyAdvise> subscriber, final String signKey){
        subscription = c_2.a(5L,5L,TimeUnit.SECONDS)
               .l(new o<Long, c_2<StrategyAdvise>>() {
                   @Override
                   public c_2<StrategyAdvise> call(Long v) {
                       return api.getChat(0, chatSid,signKey);
                   }
               })
               .d(e_2.e())
               .g(e_2.e())
               .a(a_2.a())
               .b(subscriber);
    }

    /**
     * Same as pollChatBySid, but it sends the current chatId with sid 0. ChatFragment moves chatId
     * forward to the newest message id it has received.
     */
    public void pollChatById(final i_2<StrategyAdvise> subscriber,final String signKey){
        subscription = c_2.a(5L, 5L, TimeUnit.SECONDS)
                .l(new o<Long, c_2<StrategyAdvise>>() {
                    @Override
                    public c_2<StrategyAdvise> call(Long v) {
                        return api.getChat(chatId, 0,signKey);
                    }
                })
                .d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    public void loadBaseData(i_2<BaseData> subscriber) {
        subscribeBaseData(api.getBaseData(), subscriber);
    }

    public void sendComment(i_2<SingleComment> subscriber, String comment, String sessionKey) {
        subscribeComment(api.postChat(comment,sessionKey), subscriber);
    }

    public void loadOnlineMembers(i_2<OnlineMember> subscriber) {
        subscription =   c_2.a(5L,5L,TimeUnit.SECONDS)
               .l(new o<Long, c_2<OnlineMember>>() {
                   @Override
                   public c_2<OnlineMember> call(Long v) {
                       return api.getOnline();
                   }
               })
               .d(e_2.e())
               .g(e_2.e())
               .a(a_2.a())
               .b(subscriber);
    }

    private void subscribeBaseData(c_2<BaseData> observable, i_2<BaseData> subscriber) {
        subscription =   observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeComment(c_2<SingleComment> observable, i_2<SingleComment> subscriber) {
        subscription =     observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    private void subscribeChat(c_2<StrategyAdvise> observable, i_2<StrategyAdvise> subscriber) {
        subscription =  observable.d(e_2.e())
                .g(e_2.e())
                .a(a_2.a())
                .b(subscriber);
    }

    /**
     * Cancels only what is in subscription now. A stream replaced earlier by another call is no
     * longer referenced here.
     */
    @Override
    public void onDone() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
