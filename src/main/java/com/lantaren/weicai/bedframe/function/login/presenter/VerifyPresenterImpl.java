/*
 * Verifies an account and password by sending a password login through UserRepository and showing
 * the returned User on the view. The type argument picks the subscriber. Type 0 uses a
 * LoadingSubscriber whose VerifyCallback calls back into dispatchUser, and type 1 uses a plain
 * Subscriber; both paths end in handleUser.
 */
package com.lantaren.weicai.bedframe.function.login.presenter;

import android.content.Context;

import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.view.LoginUserView;

import rx.Subscriber;

public class VerifyPresenterImpl implements VerifyPresenter {
    private final Context context;
    private final LoginUserView view;
    private final UserRepository repository;

    public VerifyPresenterImpl(Context context, LoginUserView view) {
        this.context = context;
        this.view = view;
        repository = UserRepository.getInstance();
    }

    @Override
    public void verify(String account, String password, Integer type) {
        // type is unboxed for the comparison, so null throws NullPointerException; values other
        // than 0 and 1 send nothing.
        if (type == 0) {
            LoadingSubscriber<User> subscriber = new LoadingSubscriber<User>(
                    VerifyCallback.create(this), context);
            repository.loginWithPassword(subscriber, account, password);
        } else if (type == 1) {
            repository.loginWithPassword(new Subscriber<User>() {
                @Override
                public void onCompleted() {
                }

                // Errors in the type 1 path are dropped with no toast.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(User user) {
                    handleResult(user);
                }

                public void handleResult(User user) {
                    handleUser(user);
                }
            }, account, password);
        }
    }

    /**
     * Package-private entry point for VerifyCallback, which cannot reach the private handleUser.
     */
    final void dispatchUser(User user) {
        handleUser(user);
    }

    private void handleUser(User user) {
        String status = user.getStatus();
        // Only status "200" with isIsSuccess true shows the user; every other case goes to
        // showError, which toasts only a non-null message.
        if (status.equals("200")) {
            if (user.isIsSuccess()) {
                view.showUserInfo(user);
            } else {
                showError(user);
            }
        } else {
            showError(user);
        }
    }


    /**
     * 展示错误信息
     *
     * @param user User
     */
    private void showError(User user) {
        Object message = user.getErrorMessage();
        if (message != null) {
            view.showToast(message.toString());
        }
    }
}
