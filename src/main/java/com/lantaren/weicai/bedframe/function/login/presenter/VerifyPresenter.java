/*
 * Declares verify, which checks an account and password for a given type.
 */
package com.lantaren.weicai.bedframe.function.login.presenter;

import com.lantaren.weicai.bedframe.function.common.base.BasePresenter;

public interface VerifyPresenter extends BasePresenter {

    void verify(String account, String password, Integer type);
}
