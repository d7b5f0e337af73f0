/*
 * Subscriber that pairs a ResultCallback with a loading dialog. onStart posts a show message to
 * its LoadingHandler, each onNext value goes to the callback, and onCompleted or onError posts the
 * dismiss. Cancelling the dialog calls onClose, which unsubscribes from the request.
 */
package com.lantaren.weicai.bedframe.function.loading;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.function.base.CloseCallback;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;

import rx.Subscriber;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

public class LoadingSubscriber<T> extends Subscriber<T> implements CloseCallback {

    private ResultCallback callback;

    private Context context;

    private LoadingHandler loadingHandler;

    public LoadingSubscriber(ResultCallback<T> callback, Context context){
        this.callback = callback;
        this.context = context;
        // A Handler built without a Looper binds to the calling thread's Looper, so construct this
        // on a thread that has one.
        this.loadingHandler = new LoadingHandler(context, true, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        showLoading();
    }

    /**
     * 显示加载框
     */
    private void showLoading(){
        if (loadingHandler != null){
            Message msg = loadingHandler.obtainMessage(LoadingHandler.SHOW_DIALOG);
            msg.sendToTarget();
        }
    }

    @Override
    public void onCompleted() {
        hideLoading();
    }

    @Override
    public void onError(Throwable e) {
        // Only timeouts and failed connections produce a toast; other errors just close the dialog
        // and never reach the callback.
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(context, "网络中断，请检查您的网络状态", Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading(){
        if (loadingHandler != null){
            loadingHandler.obtainMessage(LoadingHandler.DISMISS_DIALOG).sendToTarget();
            // Dropping the handler makes any later show or hide call do nothing.
            loadingHandler = null;
        }
    }

    @Override
    public void onNext(T t) {
        if (callback != null){
            callback.onResult(t);
        }
    }

    @Override
    public void onClose() {
        if (!isUnsubscribed()){
            unsubscribe();
        }
    }

}
