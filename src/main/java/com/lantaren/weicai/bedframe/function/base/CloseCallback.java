/*
 * Declares one no-argument callback method, onClose, with no result.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface CloseCallback {
    void onClose();

}
