/*
 * Drives the registration and phone-binding screen through RegisterModel and picks the flow from
 * the launcher string. "LoginActivity" selects account registration and SMS type 0; any other
 * value selects phone binding and type 2, with extraPhone sent as the bind request's signKey. A
 * server reply counts as a success only with status "200" and isIsSuccess(); otherwise the
 * server's message goes to RegisterView.showError. A successful register or bind is followed by a
 * password login with the same phone and password, which posts the user on EventBus, stores it in
 * UserDao when no user is stored, sets WeiCaiApplication.isLoggedIn and closes login activities.
 */
package com.lantaren.weicai.bedframe.function.register.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.RegisterModel;
import com.lantaren.weicai.bedframe.function.register.model.entity.BindResponseStatus;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.register.view.RegisterView;
import com.lantaren.weicai.bedframe.util.ActivityStack;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

/**
 * 发送验证码,倒计时,判断成功失败
 * 注册,登录, 判断登录成功失败. 存储本地数据库.
 */

public class RegisterPresenterImpl implements RegisterPresenter {

    /**
     * The shared RegisterModel singleton, whose single subscription slot is also written by every
     * other caller.
     */
    private final RegisterModel model;
    private final RegisterView view;
    private final Context context;
    /**
     * Compared with "LoginActivity" in sendVerificationCode, register and the post-login step, so
     * it must be non-null.
     */
    private String launcher;
    /**
     * Used as it stands as the signKey header of the bind request.
     */
    private String extraPhone;
    public SharedPreferences preferences;

    public RegisterPresenterImpl(Context context, RegisterView view, String launcher, String extraPhone) {
        this.context = context;
        this.view = view;
        model = RegisterModel.getInstance();
        preferences = context.getSharedPreferences("app_sp_config", Context.MODE_PRIVATE);
        this.launcher = launcher;
        this.extraPhone = extraPhone;
    }

    /**
     * 网络请求结果,先对其处理,再添加预留的倒计时操作
     *
     * @param phone 要发送的手机号
     */
    @Override
    public void sendVerificationCode(final String phone) {
        int type;
        // A launcher of "LoginActivity" gives type 0; any other launcher gives type 2.
        if (launcher.equals("LoginActivity")) {
            type = 0;
        } else
            type = 2;
        model.requestVerificationCode(
                new Subscriber() {
                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request, including a reply that cannot be parsed,
                        // shows the fixed network-error text and starts no countdown.
                        view.showError("网络异常！");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleSendResult((ResponseStatus) o);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    public void handleSendResult(ResponseStatus sendCodeResult) {
                        // With status "200" but isIsSuccess() false, the error message is shown
                        // and no countdown starts; any other status shows the message as well.
                        if (sendCodeResult.getStatus().equals("200")) {
                            if (sendCodeResult.isIsSuccess()) {
                                // The response data reaches the view before the countdown starts.
                                view.onResult(sendCodeResult.getData());
                                view.startCountDown();
                            } else showToast(sendCodeResult.getErrorMessage());
                        } else {
                            showToast(sendCodeResult.getErrorMessage());
                        }
                    }
                },
                phone,
                type
        );
    }

    //判断是否为空
    private void showToast(Object errorMessage) {
        // A null message shows nothing, so such a failure gives the user no feedback.
        if (errorMessage != null) {
            view.showError(errorMessage.toString());
        }
    }

    /**
     * {@link LoadingSubscriber} 弹出loading
     * {@link ResultCallback} 处理回调数据
     * <p>
     *
     * @param phone        注册手机号
     * @param verification 注册验证码
     * @param password     注册密码
     */
    @Override
    public void register(final String phone, final String verification, final String password) {
        // LoadingSubscriber shows loading on context and passes the parsed result to the
        // ResultCallback, which checks it in handleRegisterResult.
        if (launcher.equals("LoginActivity")) {
            model.register(
                    new LoadingSubscriber<>(
                            new ResultCallback<ResponseStatus>() {
                                @Override
                                public void onResult(ResponseStatus registerResult) {
                                    handleRegisterResult(registerResult, phone, password);
                                }
                            },
                            context
                    ),
                phone, verification, password
            );
        } else {
            // In the bind flow the code travels as the "code" query parameter and extraPhone as
            // the signKey header.
            model.bindPhone(
                    new LoadingSubscriber<>(
                            new ResultCallback<BindResponseStatus>() {
                                @Override
                                public void onResult(BindResponseStatus bindResult) {
                                    handleBindResult(bindResult, phone, password);
                                }
                            },
                            context
                    ),
                phone, verification, password, extraPhone
            );
        }
    }

    /**
     * Success needs status "200" and isIsSuccess(). Otherwise the server's message is shown.
     */
    private void handleRegisterResult(ResponseStatus registerResult, String phone, String password) {
        if (registerResult.getStatus().equals("200")) {
            if (registerResult.isIsSuccess()) {
                view.notifyRegisterSuccess();
                // The login starts only after the view has been told of the success, using the
                // phone and password the user just entered.
                loginAfterRegister(phone, password);
            } else showToast(registerResult.getErrorMessage());
        } else {
            showToast(registerResult.getErrorMessage());
        }
    }

    /**
     * Same success rule as handleRegisterResult; a successful bind leads to the same view notice
     * and login.
     */
    private void handleBindResult(BindResponseStatus bindResult, String phone, String password) {
        if (bindResult.getStatus().equals("200")) {
            if (bindResult.isIsSuccess()) {
                view.notifyRegisterSuccess();
                loginAfterRegister(phone, password);
            } else showToast(bindResult.getErrorMessage());
        } else {
            showToast(bindResult.getErrorMessage());
        }
    }

    //注册后登录: 通知EventBus, 保存用户信息到本地数据库
    private void loginAfterRegister(final String phone, final String password) {
        // Raw Subscriber again, so onNext casts to User; a failed request shows the network-error
        // text and leaves the login state unchanged.
        UserRepository.getInstance().loginWithPassword(new Subscriber() {
            @Override
            public void onError(Throwable e) {
                view.showError("网络异常！");
            }

            @Override
            public void onNext(Object o) {
                handleLogin((User) o);
            }

            @Override
            public void onCompleted() {

            }

            public void handleLogin(User loginResult) {

            // A "200" status with isIsSuccess() false does nothing; only a non-"200" status shows
            // the server's message.
            if (loginResult.getStatus().equals("200")) {
                if (loginResult.isIsSuccess()) {
                    final UserWrapper userEvent = new UserWrapper();
                    userEvent.user = loginResult;
                    // Subscribers on the default EventBus receive the logged-in user before
                    // anything is written locally.
                    EventBus.getDefault().post(userEvent);
                    // When isNetworkReady is false, every open LoginTransferActivity is closed.
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityStack.getInstance().finishActivitiesOf(LoginTransferActivity.class);
                    }
                    UserDao dao = new UserDao();
                    // A new record is built from the response only when no user is stored; an
                    // existing stored user is kept without copying the response into it.
                    UserBean older = dao.findFirst();
                    if (older == null) {
                        User.DataBean newUser = loginResult.getData();
                        older = new UserBean();
                        older.setHeadImg(newUser.getHeadImg());
                        older.setNickName(newUser.getNickName());
                        older.setMobile(newUser.getMobile());
                        older.setCreateOn(newUser.getCreateOn());
                        // Email and RealName are objects turned into strings; null becomes "".
                        older.setEmail(newUser.getEmail() != null ? newUser.getEmail().toString() : "");
                        older.setUserId(newUser.getId());
                        older.setLoginIP(newUser.getLoginIP());
                        older.setLoginName(newUser.getLoginName());
                        older.setLoginSession(newUser.getLoginSession());
                        older.setLoginTime(newUser.getLoginTime());
                        older.setPassportType(newUser.getPassportType());
                        older.setPassportUpdateTime(newUser.getPassportUpdateTime());
                        older.setRealName(newUser.getRealName() != null ? newUser.getRealName().toString() : "");
                        dao.save(older);
                    }
                    // The logged-in flag is set in both the register and the bind flow.
                    WeiCaiApplication.isLoggedIn = true;
                    if (launcher.equals("LoginActivity")) {
                        ActivityStack.getInstance().finishActivitiesOf(LoginActivity.class);
                        // older is never null here, since it was either found or just created; the
                        // stored mobile is overwritten with the registration phone and the record
                        // is updated.
                        if (null != older) {
                            older.setMobile(phone);//重置注册的手机号,本地数据库存储
                            dao.update(older);
                        }
                    }
                }
            } else {
                // The server's message is shown only when it is non-null.
                showToast(loginResult.getErrorMessage());
            }
        }}, phone, password);
    }
}
