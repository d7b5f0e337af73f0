/*
 * Owned by the code-entry screens, which call begin from their startCountDown callback and cancel
 * from onDestroy.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

/**
 * 验证码倒计时：60 秒内隐藏“获取验证码”，显示剩余秒数，结束后可重新获取
 */
public class SmsCountDown extends CountDownTimer {

    private final TextView getView;
    private final TextView timeView;

    public SmsCountDown(TextView getView, TextView timeView) {
        super(60 * 1000, 1000);
        this.getView = getView;
        this.timeView = timeView;
    }

    public void begin() {
        getView.setVisibility(View.GONE);
        timeView.setVisibility(View.VISIBLE);
        timeView.setText("60s");
        start();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounds up, so the label never reaches 0s early: 59,400 ms left gives (59400 + 999) /
        // 1000 = 60, and 400 ms gives 1.
        timeView.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        timeView.setVisibility(View.GONE);
        getView.setVisibility(View.VISIBLE);
        getView.setText("重新获取");
    }
}
