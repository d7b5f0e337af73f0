package com.lantaren.weicai.bedframe;

import android.os.Looper;

import java.util.concurrent.Callable;

import rx.Subscriber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the paused main looper until a condition holds, so that work posted from the network
 * threads reaches the app's callbacks.
 */
public final class MainLooper {

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * A subscriber that keeps the first item or error it gets.
     */
    public static class Result<T> extends Subscriber<T> {
        public volatile T value;
        public volatile Throwable error;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            error = e;
        }

        @Override
        public void onNext(T t) {
            value = t;
        }

        public T await() throws Exception {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return value != null || error != null;
                }
            });
            if (error != null) {
                throw new AssertionError(error);
            }
            return value;
        }
    }
}
