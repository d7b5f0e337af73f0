/*
 * Entry screen that sends the user either to phone login or to registration, and keeps no state of
 * its own. onCreate must set the layout before the three click listeners are attached. onClick
 * dispatches by view id: the back arrow finishes, the login row opens LoginActivity, and the
 * register row opens RegisterActivity tagged as launched from login.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.register.view.RegisterActivity;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.pager.MinePager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;

/**
 * 登录入口：手机号登录或注册；登录 / 注册成功后由它们关闭本界面
 */
public class LoginTransferActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_transfer_activity);
        // 从交易页来（mark 为 tradePager）：登录后"我的"页取到交易凭证时通知交易页
        if ("tradePager".equals(getIntent().getStringExtra("mark"))) {
            // The flag is a static field, set only when the mark matches and never cleared here;
            // an absent extra gives null, which equals() treats as no match.
            MinePager.loginPending = true;
        }
        findViewById(R.id.top_letf_back_iv).setOnClickListener(this);
        findViewById(R.id.phone_login_ll).setOnClickListener(this);
        findViewById(R.id.register_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.phone_login_ll:
                ActivityUtils.startActivity(this, LoginActivity.class);
                break;
            case R.id.register_ll:
                Intent register = new Intent(this, RegisterActivity.class);
                // The exact value "LoginActivity" is what makes RegisterActivity set its register
                // flag and show the registration title instead of phone binding.
                register.putExtra("launcher", "LoginActivity");
                startActivity(register);
                break;
        }
    }
}
