/*
 * Declares one no-argument callback method, onDone, with no result.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface Callback {
    void onDone();

}
