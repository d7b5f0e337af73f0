/*
 * Drives a password reset through LoginPresenter in two panels on one screen. The phone panel
 * requests an SMS code, and next swaps it for the password panel, whose submit sends the phone,
 * both passwords and the code to presenter.login. The presenter answers through LoginView:
 * onSmsCodeSent starts SmsCountDown, showSmsCode fills the code box, and showToast or showMessage
 * show errors. The countdown is created in onCreate after binding and cancelled in onDestroy.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.login.presenter.LoginPresenter;
import com.lantaren.weicai.bedframe.function.login.presenter.LoginPresenterImpl;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * 找回密码：手机号 + 验证码（第一步），新密码两次（第二步），重置后自动登录
 */
public class ForgetPwdActivity extends BaseActivity implements LoginView {

    @BindView(R.id.phone_num_et)
    EditText phone_num_et;
    @BindView(R.id.phone_identify_code_et)
    EditText phone_identify_code_et;
    @BindView(R.id.pwd_et)
    EditText pwd_et;
    @BindView(R.id.again_pwd_et)
    EditText again_pwd_et;
    @BindView(R.id.regain_get_tv)
    TextView regain_get_tv;
    @BindView(R.id.time_tv)
    TextView time_tv;
    @BindView(R.id.phone_ll)
    LinearLayout phone_ll;
    @BindView(R.id.other_ll)
    LinearLayout other_ll;
    private LoginPresenter presenter;
    private SmsCountDown countDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_pwd_activity);
        ButterKnife.bind(this);
        presenter = new LoginPresenterImpl(this, this);
        // Built after ButterKnife.bind because it takes the bound resend and timer views.
        countDown = new SmsCountDown(regain_get_tv, time_tv);
    }

    @OnClick({R.id.regain_get_tv, R.id.top_letf_back_iv, R.id.submit_ll, R.id.next_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.regain_get_tv:
                // No check is made here; an empty number still goes to the presenter.
                presenter.requestSmsCode(phone_num_et.getText().toString().trim());
                break;
            case R.id.next_ll:
                // Next only swaps panels and checks neither phone nor code; the code box stays on
                // the hidden panel but is still read at submit.
                phone_ll.setVisibility(View.GONE);
                other_ll.setVisibility(View.VISIBLE);
                break;
            // Phone and code are trimmed, but the passwords are sent exactly as typed, so any
            // spaces remain part of them.
            case R.id.submit_ll:
                // 再次输入的密码作为 signature 交给服务器核对
                presenter.login(phone_num_et.getText().toString().trim(), again_pwd_et.getText().toString(),
                        pwd_et.getText().toString(), phone_identify_code_et.getText().toString().trim());
                break;
            case R.id.top_letf_back_iv:
                onFinish();
                break;
        }
    }

    /**
     * 验证码已发送：开始倒计时
     */
    @Override
    public void onSmsCodeSent() {
        countDown.begin();
    }

    @Override
    public void hideLoading() {
        // 加载框由 LoadingSubscriber 自己关闭，这里没有别的要隐藏
    }

    @Override
    public void showToast(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 服务器把验证码放在 data 里返回，填入验证码输入框
     */
    @Override
    public void showSmsCode(String data) {
        phone_identify_code_et.setText(data);
    }

    @Override
    public void showMessage(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so the timer stops updating views of a closed screen.
        countDown.cancel();
        super.onDestroy();
    }
}
