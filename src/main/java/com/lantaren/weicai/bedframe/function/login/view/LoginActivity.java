/*
 * Logs in with phone and password through VerifyPresenter, and links to password reset and
 * registration. On success the presenter calls showUserInfo, which stores the user through
 * keepUser, posts a UserWrapper on EventBus and then finishes. When
 * WeiCaiApplication.isNetworkReady is false it also closes LoginTransferActivity first. keepUser
 * is static and needs no activity state.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.presenter.VerifyPresenter;
import com.lantaren.weicai.bedframe.function.login.presenter.VerifyPresenterImpl;
import com.lantaren.weicai.bedframe.function.register.view.RegisterActivity;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ActivityStack;
import com.lantaren.weicai.bedframe.pager.MinePager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 手机号 + 密码登录
 */
public class LoginActivity extends BaseActivity implements LoginUserView {

    @BindView(R.id.phone_num_et)
    EditText phone_num_et;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.forget_pwd_tv)
    TextView forget_pwd_tv;
    @BindView(R.id.login_tv)
    TextView login_tv;
    @BindView(R.id.register_tv)
    TextView register_tv;
    @BindView(R.id.login_ll)
    LinearLayout login_ll;
    private VerifyPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // 从交易页来（mark 为 tradePager）：登录后"我的"页取到交易凭证时通知交易页
        if ("tradePager".equals(getIntent().getStringExtra("mark"))) {
            MinePager.loginPending = true;
        }
        ButterKnife.bind(this);
        // Presenter holds this activity both as its Context and as its LoginUserView.
        presenter = new VerifyPresenterImpl(this, this);
    }

    @OnClick({R.id.forget_pwd_tv, R.id.login_ll, R.id.register_tv, R.id.back_del_iv, R.id.secret_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.forget_pwd_tv:
                ActivityUtils.startActivity(this, ForgetPwdActivity.class);
                break;
            case R.id.login_ll:
                // The phone is trimmed but the password is not; the trailing 0 is passed on
                // unchanged.
                presenter.verify(phone_num_et.getText().toString().trim(), pwd_et.getText().toString(), 0);
                break;
            case R.id.register_tv:
                Intent intent = new Intent(this, RegisterActivity.class);
                // Tells RegisterActivity which screen opened it.
                intent.putExtra("launcher", "LoginActivity");
                startActivity(intent);
                break;
            case R.id.back_del_iv:
                onFinish();
                break;
            case R.id.secret_ll:
                // 显示 / 隐藏密码
                if (pwd_et.getTransformationMethod() instanceof PasswordTransformationMethod) {
                    pwd_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwd_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation moves the cursor back to the start, so it is put at
                // the end again.
                pwd_et.setSelection(pwd_et.getText().length());
                break;
        }
    }

    @Override
    public void showUserInfo(User user) {
        // Saved before the event is posted, so any subscriber that reads UserDao finds the new
        // user.
        keepUser(user);
        UserWrapper userWrapper = new UserWrapper();
        userWrapper.user = user;
        EventBus.getDefault().post(userWrapper);
        // LoginTransferActivity instances are finished only when isNetworkReady is false;
        // otherwise they stay on the stack.
        if (!WeiCaiApplication.isNetworkReady) {
            ActivityStack.getInstance().finishActivitiesOf(LoginTransferActivity.class);
        }
        onFinish();
    }

    /**
     * 登录成功：本地只保留这一个用户（含新的 loginSession），并记为已登录
     */
    public static void keepUser(User user) {
        // Requires a reply with data; without it this line throws before anything is deleted or
        // saved.
        User.DataBean data = user.getData();
        UserBean bean = new UserBean();
        bean.setHeadImg(data.getHeadImg());
        bean.setNickName(data.getNickName());
        bean.setMobile(data.getMobile());
        bean.setCreateOn(data.getCreateOn());
        bean.setEmail(data.getEmail() != null ? data.getEmail().toString() : "");
        bean.setUserId(data.getId());
        bean.setLoginIP(data.getLoginIP());
        bean.setLoginName(data.getLoginName());
        bean.setLoginSession(data.getLoginSession());
        bean.setLoginTime(data.getLoginTime());
        bean.setPassportType(data.getPassportType());
        bean.setPassportUpdateTime(data.getPassportUpdateTime());
        bean.setRealName(data.getRealName() != null ? data.getRealName().toString() : "");
        UserDao dao = new UserDao();
        // deleteAll followed by save leaves exactly one row, so UserDao.findFirst, as used in
        // CalendarRemindActivity, returns this user.
        dao.deleteAll();
        dao.save(bean);
        // Raised only after the save has run without throwing.
        WeiCaiApplication.isLoggedIn = true;
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void showMessage(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
