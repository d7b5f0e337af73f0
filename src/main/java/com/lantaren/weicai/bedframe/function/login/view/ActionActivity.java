/*
 * Inflates action_activity and wires the top-left back arrow to finish(); nothing is loaded or
 * fetched, so the layout alone decides what the user sees on this screen.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;

/**
 * 活动（登录后从“我的”进入）；没有活动数据的来源，只显示空页面
 */
public class ActionActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_activity);
        findViewById(R.id.top_letf_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
