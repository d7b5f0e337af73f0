package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.function.start.BaseActivity;

public class LoginTransferActivity extends BaseActivity {
}
