/*
 * Receives WsManager's connection events; onFailure gets the error's message as text.
 */
package com.lantaren.weicai.bedframe.net;

/**
 * 交易长连接的回调，均在主线程执行
 */
public interface WsCallback {

    void onOpen();

    void onMessage(String text);

    void onClose();

    void onFailure(String reason);
}
