/*
 * Keeps one OkHttp WebSocket to the trade server and replays its events on the main thread.
 * webSocket holds the current socket from the moment connect starts it. Listener posts each OkHttp
 * event to the handler and drops it unless it still comes from that socket, so events from a
 * closed or replaced socket never reach the callback. A drop clears webSocket and schedules
 * reconnectTask, and connect cancels any scheduled task, so at most one retry is pending.
 */
package com.lantaren.weicai.bedframe.net;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 交易长连接。创建后立即连接；连接断开或失败后自动重连，除非已暂停(setPaused)、
 * 已挂起(suspend，直到 reconnect)或已关闭(disconnect)。心跳帧 "00000000" 不交给回调。
 * 没有连接时发送的文本先保留，连接打开后依次发出；关闭(disconnect)后丢弃。
 */
public class WsManager {

    private static final String HEARTBEAT = "00000000";
    /**
     * Milliseconds between a drop and the next connect attempt.
     */
    private static final long RECONNECT_DELAY = 3000;
    /**
     * Shared by every WsManager.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * The JVM property weicai.server points the socket at another server, e.g. http://127.0.0.1:8080/.
     */
    private final String url = System.getProperty("weicai.server", "http://api.trading.example/") + "ws";
    private final WsCallback callback;
    private final Handler handler;
    private WebSocket webSocket;
    /**
     * While true, a drop schedules no retry and a retry that is already scheduled does nothing.
     * Clearing it does not reconnect by itself; only reconnect does.
     */
    private boolean paused;
    /**
     * Set by suspend and cleared only by reconnect.
     */
    private boolean suspended;
    /**
     * Set by disconnect and never cleared. After that, connect refuses to run and send drops
     * texts.
     */
    private boolean closed;
    /**
     * Texts sent while webSocket is null; they are flushed in order on the next open.
     */
    private final List<String> pending = new ArrayList<>();

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            // closed is not checked here because connect checks it.
            if (!paused && !suspended) {
                connect();
            }
        }
    };

    public WsManager(Context context, WsCallback callback) {
        this.callback = callback;
        this.handler = new Handler(context.getMainLooper());
        connect();
    }

    /**
     * Returns true when the text was queued, or otherwise whatever the current socket's send
     * returns; returns false after disconnect. While a socket is still connecting, texts go
     * straight to it rather than to pending.
     */
    public boolean send(String text) {
        if (webSocket == null) {
            if (!closed) {
                pending.add(text);
            }
            return !closed;
        }
        return webSocket.send(text);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * 断开连接，reconnect 之前不再重连
     */
    public void suspend() {
        suspended = true;
        close();
    }

    public void reconnect() {
        suspended = false;
        connect();
    }

    /**
     * 关闭连接，不再重连
     */
    public void disconnect() {
        closed = true;
        pending.clear();
        close();
    }

    private void connect() {
        // Cancelling the scheduled retry first stops a manual reconnect and a timer from both
        // starting sockets. An existing socket, whether open or still connecting, is kept.
        handler.removeCallbacks(reconnectTask);
        if (closed || webSocket != null) {
            return;
        }
        webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new Listener());
    }

    private void close() {
        handler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code. Clearing webSocket at once makes Listener
            // ignore the old socket's later events, so onClose is reported here instead.
            webSocket.close(1000, null);
            webSocket = null;
            callback.onClose();
        }
    }

    private void dropped() {
        // Called only for the current socket. It schedules one retry unless one of the three flags
        // forbids it.
        webSocket = null;
        if (!paused && !suspended && !closed) {
            handler.postDelayed(reconnectTask, RECONNECT_DELAY);
        }
    }

    /**
     * Moves every event to the main thread; events of a socket that is no longer the current one are
     * dropped.
     */
    private class Listener extends WebSocketListener {

        @Override
        public void onOpen(final WebSocket socket, Response response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // pending is flushed before the callback sees onOpen, so texts sent earlier go
                    // out ahead of anything onOpen sends.
                    if (socket == webSocket) {
                        for (String text : pending) {
                            socket.send(text);
                        }
                        pending.clear();
                        callback.onOpen();
                    }
                }
            });
        }

        @Override
        public void onMessage(final WebSocket socket, final String text) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == webSocket && !HEARTBEAT.equals(text)) {
                        callback.onMessage(text);
                    }
                }
            });
        }

        @Override
        public void onClosing(final WebSocket socket, int code, String reason) {
            // Answers the server's close on OkHttp's thread before handing the event to the main
            // thread.
            socket.close(1000, null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == webSocket) {
                        dropped();
                        callback.onClose();
                    }
                }
            });
        }

        @Override
        public void onFailure(final WebSocket socket, final Throwable t, Response response) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (socket == webSocket) {
                        dropped();
                        // valueOf turns a missing message into the text "null".
                        callback.onFailure(String.valueOf(t.getMessage()));
                    }
                }
            });
        }
    }
}
