/*
 * Shows the account's record history in two tabs, each backed by its own fragment placed in
 * R.id.content. onCreate shows the add-funds fragment first. click() swaps in a new fragment for
 * the tapped tab and then recolors the tab labels and underlines from selectedTab. The back button
 * finishes the activity.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * 流水记录页面
 */
public class StreamRecordActivity extends BaseActivity {
    /**
     * Tab indices stored in selectedTab and passed to updateTabs. Any other value leaves all the
     * colors unchanged.
     */
    public static final int TAB_ADD_FUNDS = 0;
    public static final int TAB_CONSUME = 1;

    @BindView(R.id.add_funds_ll)
    LinearLayout add_funds_ll;
    @BindView(R.id.consume_ll)
    LinearLayout consume_ll;
    @BindView(R.id.add_funds_tv)
    TextView add_funds_tv;
    @BindView(R.id.consume_tv)
    TextView consume_tv;
    @BindView(R.id.add_funds_v)
    View add_funds_v;
    @BindView(R.id.consume_v)
    View consume_v;

    /**
     * Starts on the add-funds tab to match showDefaultFragment. updateTabs is not called in
     * onCreate, so the first colors come from the layout.
     */
    private int selectedTab = TAB_ADD_FUNDS;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_reocrd);
        ButterKnife.bind(this);
        initViews();
        showDefaultFragment();
    }

    private void initViews() {
    }

    private void showDefaultFragment() {
        // replace() rather than add(), so only one record fragment sits in R.id.content at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, new AddFundsRecordFragment()).commit();
    }

    /**
     * 点击元素进行相关显示
     */
    @OnClick({R.id.top_letf_back_iv, R.id.add_funds_ll, R.id.consume_ll})
    public void click(View view) {
        // Stays null for the back button, so no transaction runs for it. updateTabs still runs
        // with the unchanged selectedTab after finish() is called.
        Fragment fragment = null;
        switch (view.getId()) {
            case R.id.add_funds_ll:
                selectedTab = TAB_ADD_FUNDS;
                // Each tap creates a new fragment, even when that tab is already showing.
                fragment = new AddFundsRecordFragment();
                break;
            case R.id.consume_ll:
                selectedTab = TAB_CONSUME;
                fragment = new ReduceRecordFragment();
                break;
            case R.id.top_letf_back_iv:
                goBack();
                break;
        }
        updateTabs(selectedTab);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
        }
    }

    /**
     * 根据具体情况调整字体颜色
     *
     * @param selected 第几项
     */
    public void updateTabs(int selected) {
        // The selected text and its underline share one color, and the unselected underline is
        // transparent.
        int selectedColor = getResources().getColor(R.color._333333);
        int normalColor = getResources().getColor(R.color._909aa4);
        switch (selected) {
            case TAB_ADD_FUNDS:
                add_funds_tv.setTextColor(selectedColor);
                add_funds_v.setBackgroundColor(selectedColor);
                consume_tv.setTextColor(normalColor);
                consume_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_CONSUME:
                consume_tv.setTextColor(selectedColor);
                consume_v.setBackgroundColor(selectedColor);
                add_funds_tv.setTextColor(normalColor);
                add_funds_v.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtil.showAtBottom(this, msg, Toast.LENGTH_SHORT);
    }

    public void goBack() {
        finish();
    }
}
