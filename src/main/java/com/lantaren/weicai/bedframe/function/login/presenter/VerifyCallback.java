/*
 * Adapts ResultCallback to VerifyPresenterImpl. create is the only way to build one, and each
 * result is cast to User and passed to dispatchUser.
 */
package com.lantaren.weicai.bedframe.function.login.presenter;

import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;

final class VerifyCallback implements ResultCallback {
    private final VerifyPresenterImpl presenter;

    private VerifyCallback(VerifyPresenterImpl presenter) {
        this.presenter = presenter;
    }

    public static ResultCallback create(VerifyPresenterImpl presenter) {
        return new VerifyCallback(presenter);
    }

    @Override
    public void onResult(Object data) {
        // A result that is not a User throws ClassCastException.
        presenter.dispatchUser((User) data);
    }
}
