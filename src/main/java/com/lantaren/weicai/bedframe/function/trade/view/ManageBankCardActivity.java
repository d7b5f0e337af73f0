/*
 * Lists the bank cards bound to the stored trade account and lets the user add or unbind cards.
 * Each time the socket opens, a loading message is posted and a "046" request is sent with the
 * account's user and trade ids. A "046" reply fills bankList, and the Handler renders it. Cards
 * added in BindBankCardActivity come back through onActivityResult and are appended to the list. A
 * RemarkHolder event sends an unbind request with code "049", and its reply removes the card and
 * posts a TextCount. The socket is suspended in onPause and reconnected in onResume.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.adapter.BankListAdapter;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.RemarkHolder;
import com.lantaren.weicai.bedframe.event.TextCount;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.BankListBean;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * function:管理银行卡.
 */
public class ManageBankCardActivity extends BaseActivity {

    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;
    @BindView(R.id.bank_liat_rv)
    RecyclerView bank_liat_rv;
    private BankListAdapter adapter;
    private WsManager socket;
    private Gson gson;
    private TradeAccountDao tradeAccountManager;

    /**
     * Written by the socket callback and read by the Handler's load case.
     */
    private BankListBean bankList;

    private boolean loading = false;
    private static final int MSG_LOAD_BANKS = 2;
    private static final int MSG_SHOW_MESSAGE = 3;
    private static final int MSG_SHOW_LOADING = 5;
    private static final int MSG_UNBIND_SUCCESS = 6;
    /**
     * Bank id from the latest unbind request; the "049" reply handler uses it to remove that card,
     * so only the most recent request is tracked.
     */
    private String selectedBankId = "";
    private Dialog loadingDialog;
    private boolean firstResume = true;
    private boolean destroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_bank_card);
        ButterKnife.bind(this);

        initData();
        initViews();
    }

    private void initViews() {

    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        tradeAccountManager = new TradeAccountDao();

        gson = new Gson();
        socket = new WsManager(this, new WsCallback() {
            // The loading message is posted before the request, so the dialog is up while the
            // "046" reply is pending.
            @Override
            public void onOpen() {
                //显示加载画面
                Message message = Message.obtain();
                message.what = MSG_SHOW_LOADING;
                handler.sendMessage(message);

                loading = true;

                JSONObject object = new JSONObject();
                try {
                    object.put("code", "046");
                    JSONObject data = new JSONObject();
                    // Uses the single trade account row kept by CreateAccountActivity.
                    TradeAccountBean accountBean = tradeAccountManager.findFirst();
                    data.put("userId", accountBean.getUserId());
                    data.put("tradeId", accountBean.getTradeId());
                    object.put("data", data);
                    socket.send(object.toString());
                } catch (JSONException e) {

                }
            }

            @Override
            public void onMessage(String message) {
                // Replies equal to this literal are ignored completely.
                if (!"00000000".equals(message)) {
                    try {
                        JSONObject object = new JSONObject(message);
                        if (object.getBoolean("success")) {
                            String code = object.getString("code");
                            // Only these two codes are acted on; other successful replies are
                            // logged only.
                            if ("046".equals(code)) {
                                bankList = gson.fromJson(message, BankListBean.class);
                                Message msg = Message.obtain();
                                msg.what = MSG_LOAD_BANKS;
                                handler.sendMessage(msg);
                            } else if ("049".equals(code)) {
                                Message msg = Message.obtain();
                                msg.what = MSG_UNBIND_SUCCESS;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // A false "success" shows the server's "message"; a missing field
                            // throws JSONException, which is caught and printed.
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_MESSAGE;
                            msg.obj = object.getString("message");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.i("json", message);
                }
            }

            @Override
            public void onClose() {
                loading = false;
            }

            @Override
            public void onFailure(String error) {
                loading = false;
            }
        });
    }

    @OnClick({R.id.top_letf_back_iv, R.id.add_bank_card_ll})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.top_letf_back_iv:
                goBack();
                break;
            case R.id.add_bank_card_ll:
                // The request code here must match the case checked in onActivityResult.
                startActivityForResult(
                        new Intent(ManageBankCardActivity.this, BindBankCardActivity.class), 888);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 888:
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    BankListBean.DataBean dataBean = (BankListBean.DataBean)
                            bundle.getSerializable("bankBean");
                    if (adapter != null) {
                        adapter.addItem(dataBean);
                        adapter.notifyDataSetChanged();
                    } else {
                        List<BankListBean.DataBean> banks = new ArrayList<>();
                        banks.add(dataBean);
                        LinearLayoutManager manager = new LinearLayoutManager(
                                ManageBankCardActivity.this, LinearLayoutManager.VERTICAL, false
                        );
                        bank_liat_rv.setLayoutManager(manager);
                        adapter = new BankListAdapter(ManageBankCardActivity.this, banks);
                        bank_liat_rv.setAdapter(adapter);
                    }
                    // A new card means the list is never empty, so the empty-state tip is hidden.
                    no_data_tip_rl.setVisibility(View.GONE);
                    bank_liat_rv.setVisibility(View.VISIBLE);
                }

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && socket != null) {
            socket.setPaused(false);
            socket.reconnect();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socket != null) {
            socket.setPaused(true);
            socket.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.disconnect();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyed = true;
    }

    @Subscribe
    public void onEventBindBankDel(RemarkHolder remarkHolder) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "049");
            JSONObject data = new JSONObject();
            TradeAccountBean accountBean = tradeAccountManager.findFirst();
            data.put("userId", accountBean.getUserId());
            data.put("tradeId", accountBean.getTradeId());
            data.put("bankId", remarkHolder.remark);
            selectedBankId = remarkHolder.remark;
            object.put("data", data);
            socket.send(object.toString());
        } catch (JSONException e) {

        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any incoming message first closes an open dialog; the show-loading case then reopens
            // it, so that case still ends with the dialog visible.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case MSG_LOAD_BANKS:
                    // A null bankList leaves the screen unchanged; an empty or null card list
                    // shows the empty-state tip instead.
                    if (bankList != null) {
                        List<BankListBean.DataBean> banks = bankList.getData();
                        if (banks != null && banks.size() > 0) {
                            no_data_tip_rl.setVisibility(View.GONE);
                            bank_liat_rv.setVisibility(View.VISIBLE);

                            // Each load replaces the adapter, discarding cards that were appended
                            // locally.
                            adapter = new BankListAdapter(ManageBankCardActivity.this, banks);

                            LinearLayoutManager manager = new LinearLayoutManager(
                                    ManageBankCardActivity.this, LinearLayoutManager.VERTICAL, false);
                            bank_liat_rv.setLayoutManager(manager);
                            bank_liat_rv.setAdapter(adapter);
                        } else {
                            no_data_tip_rl.setVisibility(View.VISIBLE);
                            bank_liat_rv.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MSG_SHOW_MESSAGE:
                    showToast(msg.obj.toString());
                    break;
                case MSG_SHOW_LOADING:
                    if (!destroyed) {
                        // A single dialog is reused across reconnects, and it is shown only while
                        // the activity is not destroyed.
                        if (loadingDialog == null) {
                            loadingDialog = DialogUtil.createLoadingDialog(
                                    ManageBankCardActivity.this, "加载中...", true
                            );
                            if (!loadingDialog.isShowing()) {
                                loadingDialog.show();
                            }
                        } else if (!loadingDialog.isShowing()) {
                            loadingDialog.show();
                        }
                    }

                    break;
                case MSG_UNBIND_SUCCESS:
                    // The count returned by the removal goes into the TextCount event together
                    // with the bank id.
                    int count = adapter.removeItemById(selectedBankId);
                    showToast("解绑成功！");
                    TextCount textCount = new TextCount();
                    textCount.text = selectedBankId;
                    textCount.count = count;
                    EventBus.getDefault().post(textCount);
                    // After a removal, the list and the empty-state tip switch depending on
                    // whether any cards remain.
                    if (adapter.getItems().size()>0) {
                        no_data_tip_rl.setVisibility(View.GONE);
                        bank_liat_rv.setVisibility(View.VISIBLE);
                    }else {
                        no_data_tip_rl.setVisibility(View.VISIBLE);
                        bank_liat_rv.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };

    public void showToast(String msg) {
        ToastUtil.showAtBottom(this, msg, Toast.LENGTH_SHORT);
    }

    public void goBack() {
        finish();
    }
}
