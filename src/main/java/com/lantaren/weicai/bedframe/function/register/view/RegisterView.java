/*
 * Callbacks that a registration presenter uses to drive the code-entry screens; RegisterActivity
 * and ModifyPhoneActivity implement it.
 */
package com.lantaren.weicai.bedframe.function.register.view;

/**
 * 注册 / 绑定手机号界面
 */
public interface RegisterView {

    void showError(String message);

    /**
     * 验证码已发送，data 为服务器返回的数据
     */
    void onResult(String data);

    void startCountDown();

    void notifyRegisterSuccess();
}
