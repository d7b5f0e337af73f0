/*
 * View contract for the SMS login screen: code-sent notice, showing the code, hiding loading,
 * messages and errors.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;

public interface LoginView extends ErrorListener {
    void onSmsCodeSent();

    void hideLoading();

    void showToast(String message);

    void showSmsCode(String data);
}
