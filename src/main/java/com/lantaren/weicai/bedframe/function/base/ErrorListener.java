package com.lantaren.weicai.bedframe.function.base;

/**
 * Two separate callbacks; the interface imposes no order between showMessage and onFinish.
 */
public interface ErrorListener {

    void showMessage(String errorMsg);

    void onFinish();
}
