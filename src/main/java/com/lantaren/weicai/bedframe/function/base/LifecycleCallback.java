/*
 * Declares two no-argument callbacks, onStart and onStop, with no enforced order.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface LifecycleCallback {
    void onStart();

    void onStop();

}
