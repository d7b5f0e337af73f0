/*
 * Shows a WebView that loads the deposit address handed in by the caller. The back icon closes the
 * page.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;

/**
 * 入金页：在 WebView 中打开服务器给出的入金地址 (extra "ADD_FUNDS_URL")
 */
public class AddFundsActivity extends BaseActivity {

    @BindView(R.id.add_funds_wv)
    WebView add_funds_wv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_funds);
        ButterKnife.bind(this);
        // JavaScript is enabled so that scripts on the loaded page can run inside the WebView.
        add_funds_wv.getSettings().setJavaScriptEnabled(true);
        // Links and the form result stay inside this page.
        add_funds_wv.setWebViewClient(new WebViewClient());
        // getStringExtra returns null when the caller did not put ADD_FUNDS_URL in the Intent.
        add_funds_wv.loadUrl(getIntent().getStringExtra("ADD_FUNDS_URL"));
    }

    /**
     * Only the back icon is bound, so every click reaching this method just finishes the page.
     */
    @OnClick({R.id.top_letf_back_iv})
    public void click(View view) {
        finish();
    }
}
