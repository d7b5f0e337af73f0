package com.lantaren.weicai.bedframe.function.login.presenter;

import com.lantaren.weicai.bedframe.function.base.contract.BasePresenter;

public interface LoginPresenter extends BasePresenter {

    void login(String account, String signature, String password, String code);
    void requestSmsCode(String account);
}
