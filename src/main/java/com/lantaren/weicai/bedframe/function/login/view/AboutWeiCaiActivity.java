/*
 * Shows the installed version and, on request, asks AuthRepository for the latest release.
 * showVersion filters the reply: a server error, missing data or a versionCode not above the
 * installed one ends in a toast, and otherwise a dialog offers the download. Confirming hands the
 * URL to DownloadService through its static apkUrl field and starts the service; progress comes
 * back as local broadcasts handled by progressReceiver. The receiver is registered in onCreate and
 * unregistered in onDestroy, so updates reach this screen only while it exists.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.download.Download;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.login.model.AuthRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.VersionUpdate;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.service.DownloadService;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * 关于：当前版本，检查更新；有新版本时确认后由 DownloadService 下载，进度显示在这里
 */
public class AboutWeiCaiActivity extends BaseActivity implements View.OnClickListener {

    private TextView progress_tv;

    /**
     * Handles "message_progress" broadcasts; each carries a Download parcel whose status is read
     * as a percentage.
     */
    private final BroadcastReceiver progressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Download download = intent.getParcelableExtra("download");
            // A status of 100 or more shows the finished text; for example 42 shows the downloaded
            // text followed by 42%.
            progress_tv.setText(download.getStatus() >= 100 ? "下载完成" : "已下载" + download.getStatus() + "%");
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_weicai_activity);
        progress_tv = (TextView) findViewById(R.id.progress_tv);
        ((TextView) findViewById(R.id.version_tv)).setText("当前版本：" + DeviceInfo.getAppVersion(getApplication()));
        findViewById(R.id.top_letf_back_iv).setOnClickListener(this);
        findViewById(R.id.check_update_rl).setOnClickListener(this);
        // The action string is the only link to the sender, and LocalBroadcastManager delivers
        // only broadcasts sent within this app's process.
        LocalBroadcastManager.getInstance(this).registerReceiver(progressReceiver, new IntentFilter("message_progress"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.check_update_rl:
                // The reply comes back through the ResultCallback wrapped in LoadingSubscriber,
                // with this activity as its context, and goes on to showVersion.
                AuthRepository.getInstance().checkVersion(new LoadingSubscriber<VersionUpdate>(new ResultCallback<VersionUpdate>() {
                    @Override
                    public void onResult(VersionUpdate versionUpdate) {
                        showVersion(versionUpdate);
                    }
                }, this));
                break;
        }
    }

    private void showVersion(VersionUpdate versionUpdate) {
        // A non-200 status or a false isSuccess counts as failure; the error is toasted only when
        // the server sent one, so a failure without a message shows nothing.
        if (!"200".equals(versionUpdate.getStatus()) || !versionUpdate.isIsSuccess()) {
            if (versionUpdate.getErrorMessage() != null) {
                ToastUtil.showAtBottom(this, versionUpdate.getErrorMessage().toString(), Toast.LENGTH_SHORT);
            }
            return;
        }
        final VersionUpdate.DataBean data = versionUpdate.getData();
        // Missing data is treated as up to date, and so is an equal code: a server code of 12
        // against an installed 12 gives the up-to-date toast.
        if (data == null || data.getVersionCode() <= currentVersionCode()) {
            ToastUtil.showAtBottom(this, "已是最新版本", Toast.LENGTH_SHORT);
            return;
        }
        // Built from tip_dialog; both buttons dismiss the dialog first.
        final Dialog dialog = new Dialog(this, R.style.dialogStyle);
        View view = View.inflate(this, R.layout.tip_dialog, null);
        ((TextView) view.findViewById(R.id.tip_content)).setText("发现新版本 " + data.getVersionName() + "，是否下载更新？");
        view.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set before startService, because the URL reaches the service only through this
                // static field and not through the Intent.
                DownloadService.apkUrl = data.getDownloadUrl();
                startService(new Intent(AboutWeiCaiActivity.this, DownloadService.class));
                progress_tv.setText("开始下载");
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Reads the versionCode of this app's own package; if the lookup throws, it returns 0, so any
     * server code above 0 then counts as newer.
     */
    private int currentVersionCode() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so later progress broadcasts no longer reach this
        // activity or its text view.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(progressReceiver);
        super.onDestroy();
    }
}
