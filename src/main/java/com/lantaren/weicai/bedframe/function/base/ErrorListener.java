package com.lantaren.weicai.bedframe.function.base;

/**
 * Two separate callbacks; the interface imposes no order between onError2 and onFinish.
 */
public interface ErrorListener {

    void onError2(String errorMsg);

    void onFinish();
}
