/*
 * Runs the settings screen: it disables the exit entry when nobody is logged in, tracks a switch,
 * shows the size of the cache directory, and handles back, cache clearing and logout in one click
 * handler. Logout clears the application's logged-in flag, closes the screen and posts an
 * EmptyModel on the default EventBus. Views come from ButterKnife.bind, so initViews must run
 * after it.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.EmptyModel;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.CacheUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements LoginBaseView {

    @BindView(R.id.exit_tv)
    TextView exit_tv;
    @BindView(R.id.chche_tv)
    TextView chche_tv;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    private boolean switchChecked;
    private String cacheSize;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ButterKnife.bind(this);
        prepare();
        initViews();
    }

    private void prepare() {

    }

    private void initViews() {
        // Runs after ButterKnife.bind, which makes exit_tv clickable when it attaches the
        // listener, so setClickable(false) here is what takes effect.
        WeiCaiApplication.checkLoginStatus();
        if (!WeiCaiApplication.isLoggedIn) {
            exit_tv.setClickable(false);
            exit_tv.setTextColor(getResources().getColor(R.color._343c4c));
        }
        switchButton.setChecked(true);
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // switchChecked records only changes made after this listener is set; the
                // setChecked(true) just above happens before, so it is not recorded.
                switchChecked = isChecked;
            }
        });

        String fileSize = null;
        try {
            // An empty cache reported as "0.0Byte" is shown as "0.0KB"; any other size is shown as
            // CacheUtils formats it. An exception leaves chche_tv with its layout text.
            fileSize = CacheUtils.getFolderSize(getCacheDir()).equals("0.0Byte")?"0.0KB":CacheUtils.getFolderSize(getCacheDir());
            chche_tv.setText(fileSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.top_letf_back_iv, R.id.clear_chahe_rl, R.id.exit_tv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                onFinish();
                break;
            case R.id.clear_chahe_rl:
                try {
                    // If the cache already reports "0.0Byte", the user is told it is cleared and
                    // nothing is deleted. Otherwise the directory is emptied and the label is
                    // reset to the value shown for an empty cache at start-up. If clearing throws,
                    // the label keeps its old size.
                    if (CacheUtils.getFolderSize(getCacheDir()).equals("0.0Byte")){
                        showMessage("缓存已清理！");
                        return;
                    }
                    CacheUtils.clearDirectory(getCacheDir().getPath(), true);
                    chche_tv.setText("0.0KB");
                    showMessage("清除成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.exit_tv:
                // The flag is cleared before the event is posted, so subscribers that read
                // WeiCaiApplication.isLoggedIn see the logged-out state.
                WeiCaiApplication.isLoggedIn = false;
                showMessage("退出成功！");
                onFinish();
                EmptyModel emptyModel = new EmptyModel();
                EventBus.getDefault().post(emptyModel);
                break;
        }
    }

    @Override
    public void showMessage(String error) {
        ToastUtil.showAtBottom(this, error, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFinish() {
        finish();
    }
}
