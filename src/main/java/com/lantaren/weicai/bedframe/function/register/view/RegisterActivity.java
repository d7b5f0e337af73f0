/*
 * Single screen for both registration and phone binding, chosen once in onCreate from the
 * "launcher" extra and kept in the register flag, which picks the title and the success toast. The
 * presenter receives the launcher and the "extraPhone" extra and drives this view through
 * RegisterView: onResult fills the code field, startCountDown starts the 60-second SmsCountDown,
 * and notifyRegisterSuccess toasts and closes. Submit hands the trimmed number and code, plus the
 * untrimmed password, to presenter.register. The countdown is cancelled in onDestroy.
 */
package com.lantaren.weicai.bedframe.function.register.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.login.view.SmsCountDown;
import com.lantaren.weicai.bedframe.function.register.presenter.RegisterPresenter;
import com.lantaren.weicai.bedframe.function.register.presenter.RegisterPresenterImpl;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * 注册（extra "launcher" 为 "LoginActivity"）或绑定手机号（其他 launcher，extra "extraPhone" 为 signKey）
 */
public class RegisterActivity extends BaseActivity implements RegisterView, View.OnClickListener {

    private EditText phone_num_et;
    private EditText phone_identify_code_et;
    private EditText pwd_et;
    private RegisterPresenter presenter;
    private SmsCountDown countDown;
    /**
     * True only when the launcher is exactly "LoginActivity"; null or any other value means
     * binding. For example, LoginTransferActivity passes "LoginActivity", which gives the 注册
     * title.
     */
    private boolean register;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        String launcher = getIntent().getStringExtra("launcher");
        register = "LoginActivity".equals(launcher);
        // getStringExtra returns null for an absent extra, and both values are handed to the
        // presenter unchanged.
        presenter = new RegisterPresenterImpl(this, this, launcher, getIntent().getStringExtra("extraPhone"));
        phone_num_et = (EditText) findViewById(R.id.phone_num_et);
        phone_identify_code_et = (EditText) findViewById(R.id.phone_identify_code_et);
        pwd_et = (EditText) findViewById(R.id.pwd_et);
        ((TextView) findViewById(R.id.title_tv)).setText(register ? "注册" : "绑定手机号");
        // The send-code view is also the view the countdown hides, so it cannot be clicked again
        // until the 60 seconds end.
        countDown = new SmsCountDown((TextView) findViewById(R.id.regain_get_tv), (TextView) findViewById(R.id.time_tv));
        findViewById(R.id.regain_get_tv).setOnClickListener(this);
        findViewById(R.id.submit_ll).setOnClickListener(this);
        findViewById(R.id.top_letf_back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regain_get_tv:
                presenter.sendVerificationCode(phone_num_et.getText().toString().trim());
                break;
            case R.id.submit_ll:
                presenter.register(phone_num_et.getText().toString().trim(),
                        phone_identify_code_et.getText().toString().trim(), pwd_et.getText().toString());
                break;
            case R.id.top_letf_back_iv:
                finish();
                break;
        }
    }

    @Override
    public void showError(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    /**
     * 服务器把验证码放在 data 里返回，填入验证码输入框
     */
    @Override
    public void onResult(String data) {
        phone_identify_code_et.setText(data);
    }

    @Override
    public void startCountDown() {
        countDown.begin();
    }

    /**
     * 注册 / 绑定成功；随后的自动登录由 presenter 完成
     */
    @Override
    public void notifyRegisterSuccess() {
        ToastUtil.showAtBottom(this, register ? "注册成功！" : "绑定成功！", Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks before the activity's views are torn down.
        countDown.cancel();
        super.onDestroy();
    }
}
