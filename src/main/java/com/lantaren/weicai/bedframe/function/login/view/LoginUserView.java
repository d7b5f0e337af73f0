/*
 * View contract for a screen that shows a logged-in User's details and short messages, and reports
 * errors through ErrorListener.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;

public interface LoginUserView extends ErrorListener {

    void showUserInfo(User user);

    void showToast(String message);
}
