package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.function.start.BaseActivity;

public class LoginActivity extends BaseActivity {
}
