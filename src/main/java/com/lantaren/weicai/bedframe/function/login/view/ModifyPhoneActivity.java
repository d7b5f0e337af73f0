/*
 * Lets a user replace their phone number: the presenter sends a code to the new number, and submit
 * calls AuthRepository.changePhone with the old number, the new number and the code. The presenter
 * drives this screen through the RegisterView callbacks: onResult fills the code field and
 * startCountDown starts the 60-second SmsCountDown. On status "200" with isSuccess true, the new
 * number is posted on the default EventBus as a CodeHolder and the screen closes; otherwise any
 * error message is toasted. onDestroy cancels the countdown so its ticks stop touching views once
 * the activity is gone.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.CodeHolder;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.AuthRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.register.presenter.RegisterPresenter;
import com.lantaren.weicai.bedframe.function.register.presenter.RegisterPresenterImpl;
import com.lantaren.weicai.bedframe.function.register.view.RegisterView;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 更换手机号（extra "phone" 为原手机号）：新手机号收验证码，成功后发出 CodeHolder
 */
public class ModifyPhoneActivity extends BaseActivity implements RegisterView, View.OnClickListener {

    /**
     * Read once from the "phone" extra; shown in the header and sent as the first argument of
     * changePhone.
     */
    private String prePhone;
    private EditText phone_num_et;
    private EditText phone_identify_code_et;
    private RegisterPresenter presenter;
    /**
     * Created once in onCreate and shared by the presenter-driven startCountDown and by onDestroy.
     */
    private SmsCountDown countDown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_phone_activity);
        prePhone = getIntent().getStringExtra("phone");
        // 不是从 LoginActivity 来，验证码按绑定手机号（type 2）发送
        presenter = new RegisterPresenterImpl(this, this, "ModifyPhoneActivity", prePhone);
        phone_num_et = (EditText) findViewById(R.id.phone_num_et);
        phone_identify_code_et = (EditText) findViewById(R.id.phone_identify_code_et);
        ((TextView) findViewById(R.id.phone_tv)).setText("当前手机号：" + prePhone);
        // The same regain_get_tv view is both the send-code button and the view the countdown
        // hides, so it cannot be clicked again until the 60 seconds end.
        countDown = new SmsCountDown((TextView) findViewById(R.id.regain_get_tv), (TextView) findViewById(R.id.time_tv));
        findViewById(R.id.regain_get_tv).setOnClickListener(this);
        findViewById(R.id.submit_ll).setOnClickListener(this);
        findViewById(R.id.top_letf_back_iv).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.regain_get_tv:
                // Only the trimmed new number is passed; the presenter decides when to call back
                // into onResult and startCountDown.
                presenter.sendVerificationCode(phone_num_et.getText().toString().trim());
                break;
            case R.id.submit_ll:
                // Both fields are trimmed, so spaces typed around the number or the code are not
                // sent.
                changePhone(phone_num_et.getText().toString().trim(), phone_identify_code_et.getText().toString().trim());
                break;
            case R.id.top_letf_back_iv:
                finish();
                break;
        }
    }

    private void changePhone(final String nowPhone, String code) {
        AuthRepository.getInstance().changePhone(new LoadingSubscriber<ResponseStatus>(
                new ResultCallback<ResponseStatus>() {
                    @Override
                    public void onResult(ResponseStatus responseStatus) {
                        // Success needs both the string status "200" and the isSuccess flag; a
                        // "200" with isSuccess false falls to the error branch.
                        if (responseStatus.getStatus().equals("200") && responseStatus.isIsSuccess()) {
                            CodeHolder codeHolder = new CodeHolder();
                            // nowPhone is final so the anonymous callback can capture it;
                            // subscribers to CodeHolder receive the new number in its code field.
                            codeHolder.code = nowPhone;
                            EventBus.getDefault().post(codeHolder);
                            finish();
                        } else if (responseStatus.getErrorMessage() != null) {
                            showError(responseStatus.getErrorMessage().toString());
                        }
                    }
                }, this), prePhone, nowPhone, code);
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

    @Override
    public void notifyRegisterSuccess() {
        // 本界面只用 presenter 发送验证码，不走注册 / 绑定
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so no onTick or onFinish runs against the views of a
        // destroyed activity.
        countDown.cancel();
        super.onDestroy();
    }
}
