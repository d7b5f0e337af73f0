/*
 * Base for every screen here: each instance is pushed onto the shared ActivityStack in onCreate
 * and removed in onDestroy. Subclasses must call through to both super methods to keep the stack
 * in step with live activities.
 */
package com.lantaren.weicai.bedframe.function.start;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lantaren.weicai.bedframe.util.ActivityStack;

/**
 * 所有界面的基类：入栈、出栈，以便按类关闭界面
 */
public class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().push(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }
}
