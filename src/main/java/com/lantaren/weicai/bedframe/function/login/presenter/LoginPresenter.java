/*
 * Declares the login screen's two actions: a signed password login and an SMS code request.
 */
package com.lantaren.weicai.bedframe.function.login.presenter;

import com.lantaren.weicai.bedframe.function.common.base.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void login(String account, String signature, String password, String code);
    void requestSmsCode(String account);
}
