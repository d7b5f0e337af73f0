/*
 * Drives the login screen in two steps. login first sends account, signature, password and code
 * through LoginRepository.resetPassword. Only if that ResponseStatus reports status "200" and
 * success does it log in with the same account and password through UserRepository. A successful
 * User is kept, posted on the default EventBus and recorded in the "app_sp_config" preferences,
 * and then the login activities are finished. requestSmsCode asks LoginRepository for a type 1
 * code and passes the returned data to the view.
 */
package com.lantaren.weicai.bedframe.function.login.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.LoginRepository;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginView;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.ActivityStack;

import rx.Subscriber;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenterImpl implements LoginPresenter {

    private final Context context;
    private final LoginView view;
    private final LoginRepository repository;

    /**
     * Opened in private mode in the constructor and written only after a successful login.
     */
    public SharedPreferences sp;

    public LoginPresenterImpl(Context context, LoginView view) {
        this.context = context;
        this.view = view;
        repository = LoginRepository.getInstance();
        sp = context.getSharedPreferences("app_sp_config", Context.MODE_PRIVATE);
    }

    @Override
    public void login(final String account, String signature, final String pwd, String code) {
        // The reset response reaches onResult below; context is handed to LoadingSubscriber
        // together with the callback.
        LoadingSubscriber<ResponseStatus> subscriber =
                new LoadingSubscriber<ResponseStatus>(new ResultCallback<ResponseStatus>() {
                    @Override
                    public void onResult(ResponseStatus responseStatus) {
                        String status = responseStatus.getStatus();
                        // status is compared as a string, so getStatus must not return null here.
                        // Both "200" with isIsSuccess false and any other status fall through to
                        // showError.
                        if (status.equals("200")) {
                            if (responseStatus.isIsSuccess()) {
                                // Loading is hidden before the second request, which uses a plain
                                // Subscriber with no loading display of its own.
                                view.hideLoading();
                                UserRepository userRepository = UserRepository.getInstance();
                                userRepository.loginWithPassword(new Subscriber<User>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Any error from the login request produces the same fixed
                                        // toast; loading has already been hidden at this point.
                                        view.showToast("网络异常！");
                                    }

                                    @Override
                                    public void onNext(User data) {
                                        handleUser(data);
                                    }

                                    public void handleUser(User user) {
                                        String status = user.getStatus();
                                        // A status of "200" with isIsSuccess false does nothing at
                                        // all: no toast and no navigation.
                                        if (status.equals("200")) {
                                            if (user.isIsSuccess()) {
                                                // The User is kept and posted on the default
                                                // EventBus before any activity is finished.
                                                LoginActivity.keepUser(user);
                                                UserWrapper userWrapper = new UserWrapper();
                                                userWrapper.user = user;
                                                EventBus.getDefault().post(userWrapper);
                                                // Each line opens its own editor and commits
                                                // synchronously. The account is saved under the key
                                                // "accout", the stored "pwd" entry is removed, and
                                                // email falls back to an empty string when getEmail
                                                // returns null.
                                                sp.edit().putString("accout",account).commit();
                                                sp.edit().remove("pwd").commit();
                                                sp.edit().putString("email",user.getData().getEmail()!=null?user.getData().getEmail().toString():"").commit();
                                                // When WeiCaiApplication.isNetworkReady is false,
                                                // LoginTransferActivity instances are finished as
                                                // well as LoginActivity.
                                                if (!WeiCaiApplication.isNetworkReady) {
                                                    ActivityStack.getInstance().finishActivitiesOf(
                                                            LoginTransferActivity.class);
                                                }
                                                ActivityStack.getInstance().finishActivitiesOf(LoginActivity.class);
                                                view.onFinish();
                                            }
                                        } else if (user.getErrorMessage() != null) {
                                            view.showToast(user.getErrorMessage().toString());
                                        }
                                    }
                                }, account, pwd);
                            } else {
                                showError(responseStatus);
                            }
                        } else {
                            showError(responseStatus);
                        }
                    }
                }, context);
        // Starts the flow; the password login above only runs from this request's callback.
        repository.resetPassword(subscriber, account, signature, pwd, code);
    }

    @Override
    public void requestSmsCode(String account) {
        // Always requests with type 1, and any error from the request shows a fixed toast.
        repository.postCode(new Subscriber<ResponseStatus>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showToast("网络异常！");
            }

            @Override
            public void onNext(ResponseStatus data) {
                handleResponse(data);
            }

            /**
             * 处理响应结果
             * @param responseStatus ResponseStatus
             */
            public void handleResponse(ResponseStatus responseStatus) {
                String status = responseStatus.getStatus();
                if (status.equals("200")) {
                    if (responseStatus.isIsSuccess()) {
                        // The response data goes to showSmsCode before onSmsCodeSent tells the
                        // view that the code was sent.
                        view.showSmsCode(responseStatus.getData());
                        view.onSmsCodeSent();
                    } else {
                        showError(responseStatus);
                    }
                } else {
                    showError(responseStatus);
                }
            }

        }, account, 1);
    }


    /**
     * 展示错误信息
     *
     * @param responseStatus ResponseStatus
     */
    private void showError(ResponseStatus responseStatus) {
        // A null message leaves the failure silent, with no toast.
        Object message = responseStatus.getErrorMessage();
        if (message != null) {
            view.showToast(message.toString());
        }
    }
}
