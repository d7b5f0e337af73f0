/*
 * Lets the user ask to withdraw funds to a bank card over the trade socket. The card is not picked
 * on this screen. Tapping the card row opens ManageBankCardActivity, and the chosen card comes
 * back as an EventBus event that fills bank and the two labels; an unbind event for that same card
 * clears them. Submitting checks the card, the amount format and the connected flag that the
 * socket callbacks keep, then sends a code "050" request. A successful "050" reply closes the
 * screen, and any failed reply shows its message.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.TextCount;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.BankListBean;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 出金：在银行卡管理页选择银行卡 (BankListAdapter 发出所选卡)，输入金额后提交申请 (WS 050)
 */
public class ReduceFundsActivity extends BaseActivity {

    @BindView(R.id.bank_name_tv)
    TextView bank_name_tv;
    @BindView(R.id.bank_no_tv)
    TextView bank_no_tv;
    @BindView(R.id.amount_et)
    EditText amount_et;

    /**
     * Created in onCreate, which starts connecting at once, and shut down for good in onDestroy.
     */
    private WsManager socket;
    /**
     * True only between the socket's onOpen and its next onClose or onFailure. Submit refuses to
     * send while it is false, rather than letting WsManager hold the request.
     */
    private boolean connected;
    /**
     * The card chosen on the card screen. It is null until the first selection event, and null
     * again after that card is unbound.
     */
    private BankListBean.DataBean bank;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reduce_funds);
        ButterKnife.bind(this);
        // Registered before the socket is created, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        socket = new WsManager(this, new WsCallback() {
            @Override
            public void onOpen() {
                connected = true;
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONObject object = new JSONObject(text);
                    // A reply with success false shows the server's message, whatever its code. A
                    // successful reply with any code other than "050" is ignored. A missing field
                    // throws JSONException, which is only printed.
                    if (!object.getBoolean("success")) {
                        showToast(object.getString("message"));
                    } else if ("050".equals(object.getString("code"))) {
                        showToast("出金申请已提交！");
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose() {
                connected = false;
            }

            @Override
            public void onFailure(String reason) {
                connected = false;
            }
        });
    }

    @OnClick({R.id.top_letf_back_iv, R.id.bank_card_rl, R.id.submit_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.top_letf_back_iv:
                finish();
                break;
            case R.id.bank_card_rl:
                ActivityUtils.startActivity(this, ManageBankCardActivity.class);
                break;
            case R.id.submit_ll:
                String amount = amount_et.getText().toString().trim();
                // The checks run in order, so only the first problem is shown: card, then amount,
                // then connection.
                if (bank == null) {
                    showToast("请选择银行卡！");
                } else if (!amount.matches("^\\d+(\\.\\d{1,2})?$") || Double.parseDouble(amount) <= 0) {
                    showToast("请输入正确的出金金额！");
                } else if (!connected) {
                    showToast(getString(R.string.server_disconnect_text));
                } else {
                    // The user and trade ids come from the first stored trade account.
                    TradeAccountBean account = new TradeAccountDao().findFirst();
                    try {
                        JSONObject data = new JSONObject();
                        data.put("userId", account.getUserId());
                        data.put("tradeId", account.getTradeId());
                        data.put("bankId", bank.getId());
                        // The amount is sent as the trimmed text the user typed, not as a number.
                        data.put("amount", amount);
                        // Sent as {"code":"050","data":{...}}. The screen stays open until the
                        // matching reply arrives in onMessage.
                        socket.send(new JSONObject().put("code", "050").put("data", data).toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * 银行卡管理页中选中的卡
     */
    @Subscribe
    public void onEventSelectBankCard(BankListBean.DataBean bean) {
        bank = bean;
        bank_name_tv.setText(bean.getBankName());
        bank_no_tv.setText(bean.getBankNo());
    }

    /**
     * 已选的卡被解绑时清除选择
     */
    @Subscribe
    public void onEventBankCardUnbound(TextCount textCount) {
        // Compares the event's text with the selected card's id. An unbind of another card, or one
        // that arrives before any selection, changes nothing.
        if (bank != null && bank.getId().equals(textCount.text)) {
            bank = null;
            bank_name_tv.setText("请选择银行卡");
            bank_no_tv.setText("");
        }
    }

    private void showToast(String message) {
        ToastUtil.showAtBottom(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If a socket is current, disconnect also calls onClose right away, which clears
        // connected.
        socket.disconnect();
    }
}
