/*
 * Presenter contract for the registration screen: send an SMS code to a phone number, then
 * register with that number, the code and a password.
 */
package com.lantaren.weicai.bedframe.function.register.presenter;

import com.lantaren.weicai.bedframe.function.common.base.BasePresenter;

public interface RegisterPresenter extends BasePresenter {
    void sendVerificationCode(String phoneNum);

    void register(String phoneNum, String verificationCode, String password);
}
