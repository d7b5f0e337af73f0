/*
 * Displays a web report for one calendar id in a WebView. It closes itself on the back icon, the
 * back key or a close() call from the page's script. onCreate reads the id from the intent,
 * enables JavaScript and installs a client that keeps navigation inside the view and toggles a
 * loading dialog. It then loads the report and exposes a bridge object named calendar. Page start
 * and finish become messages for a Handler, which creates or dismisses the dialog.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.function.login.view.LoginBaseView;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;

/**
 * @desc 描述 日历的数据统计图表
 */

public class WvPCActivity extends BaseActivity implements LoginBaseView {
    @BindView(R.id.rili_data_wv)
    WebView rili_data_wv;

    /**
     * These are the message codes the handler switches on. Any other code is ignored.
     */
    private static final int MSG_SHOW_LOADING = 2;
    private static final int MSG_HIDE_LOADING = 3;
    private Dialog loadingDialog;

    private UserDao userDao;
    private String riliId = "";

    private UserBean userBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rili_data);
        // Keeps the soft keyboard hidden at start and resizes the window when the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        ButterKnife.bind(this);

        readRiliId();
        setupWebView();
    }

    private void readRiliId() {
        // If the extra is absent this is null, and string concatenation then puts the text null at
        // the end of the report URL.
        riliId = getIntent().getStringExtra("riliId");
    }

    private void setupWebView() {
        rili_data_wv.getSettings().setJavaScriptEnabled(true);
        rili_data_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps each link inside this WebView
                // rather than passing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                //关闭加载动画
                Message message = Message.obtain();
                // Hiding goes through the handler, the same path as showing, so dialog changes
                // happen in message order on the handler's thread.
                message.what = MSG_HIDE_LOADING;
                handler.sendMessage(message);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                //开启加载动画
                Message message = Message.obtain();
                message.what = MSG_SHOW_LOADING;
                handler.sendMessage(message);
            }
        });

        rili_data_wv.loadUrl("http://m.host.example/Rili/Report/?status=0&id=" + riliId);
        // Scripts in the page can call calendar.close(). Only methods marked @JavascriptInterface
        // are reachable from JavaScript.
        rili_data_wv.addJavascriptInterface(new CalendarJsBridge(), "calendar");
    }

    /**
     * The handler is created while the activity is constructed, so it is bound to the main looper
     * and the dialog is shown and dismissed there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    loadingDialog = DialogUtil.createLoadingDialog(WvPCActivity.this, "加载中...", true);
                    loadingDialog.show();
                    break;
                case MSG_HIDE_LOADING:
                    // The check covers a finish message arriving before any dialog was made or
                    // after it was closed.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @OnClick({R.id.top_letf_back_iv})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                // The back icon and close() from the page both end in onFinish(), which only calls
                // finish().
                onFinish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void onFinish() {
        finish();
    }

    class CalendarJsBridge {
        @JavascriptInterface
        public void close() {
            onFinish();
        }
    }
}
