/*
 * Shows one selected open position with three tab fragments and keeps a socket for price updates.
 * onCreate reads the position, shows the close tab and creates the socket. Whenever the socket
 * opens, a 008 request goes out with the stored account ids. Every successful 008 reply is then
 * searched for the same order string, and that entry's current price is posted on EventBus as an
 * Amount. The socket is reconnected in onResume, suspended in onPause and disconnected in
 * onDestroy.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.Amount;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持仓修改页：平仓、止盈、止损三个页签，每个页签的 Fragment 以参数 "order" 得到所选持仓。
 * 页面打开期间订阅持仓推送 (008)，把所选持仓的现价以 Amount 发给止盈、止损页签
 */
public class ModifyOrderActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.close_tab_tv)
    TextView close_tab_tv;
    @BindView(R.id.take_profit_tab_tv)
    TextView take_profit_tab_tv;
    @BindView(R.id.stop_loss_tab_tv)
    TextView stop_loss_tab_tv;

    /**
     * Set once from the Intent and never refreshed. Later replies only supply the current price,
     * and every fragment gets this same object.
     */
    private CurrentShipping.DataBean.DataListBean order;
    private WsManager socketClient;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_order);
        ButterKnife.bind(this);
        // getExtras() returns null if the caller added no extras. The cast needs a DataListBean
        // stored under "order".
        order = (CurrentShipping.DataBean.DataListBean) getIntent().getExtras().getSerializable("order");
        title.setText(order.getSymbolName());
        // The close tab is shown before the socket exists, so the first screen does not wait for
        // any reply.
        showTab(R.id.close_tab_tv);
        socketClient = new WsManager(this, new WsCallback() {
            @Override
            public void onOpen() {
                // This runs from onOpen, so the request goes out again each time the socket opens,
                // such as after a reconnect.
                try {
                    TradeAccountBean tradeAccountBean = new TradeAccountDao().findFirst();
                    JSONObject data = new JSONObject();
                    data.put("userId", tradeAccountBean.getUserId());
                    data.put("tradeId", tradeAccountBean.getTradeId());
                    socketClient.send(new JSONObject().put("code", "008").put("data", data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONObject jsonObject = new JSONObject(text);
                    // Error replies and replies with any other code are dropped before Gson runs.
                    if (!jsonObject.getBoolean("success") || !"008".equals(jsonObject.getString("code"))) {
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // The full text, wrapper included, is mapped onto CurrentShipping. data.dataList
                // is read without a check, so a successful 008 reply is expected to carry it.
                CurrentShipping shipping = new Gson().fromJson(text, CurrentShipping.class);
                for (CurrentShipping.DataBean.DataListBean item : shipping.getData().getDataList()) {
                    // The match uses the order string. If the position is missing from a reply, no
                    // Amount is posted for that reply.
                    if (item.getOrder().equals(order.getOrder())) {
                        Amount amount = new Amount();
                        // Only the current price is forwarded; profit and the other fields from
                        // the reply are not used here.
                        amount.value = item.getCurrentPrice();
                        // Each matching entry posts a new Amount, so a unique order string gives
                        // one post per reply.
                        EventBus.getDefault().post(amount);
                    }
                }
            }

            @Override
            public void onClose() {
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        socketClient.reconnect();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Suspending here pairs with the reconnect in onResume, so the socket is paused while the
        // page is not in front.
        socketClient.suspend();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        socketClient.disconnect();
    }

    @OnClick({R.id.top_letf_back_iv, R.id.close_tab_tv, R.id.take_profit_tab_tv, R.id.stop_loss_tab_tv})
    public void click(View view) {
        if (view.getId() == R.id.top_letf_back_iv) {
            finish();
            // Called right after finish so that R.anim.close is used as the exit animation and
            // nothing animates in.
            overridePendingTransition(0, R.anim.close);
        } else {
            showTab(view.getId());
        }
    }

    /**
     * Builds a new fragment on every call, even for the tab already shown, so that tab starts
     * over. Any id other than the profit and loss tabs, including close_tab_tv, gives
     * OrderTradeFragment.
     */
    private void showTab(int tabId) {
        Fragment fragment;
        if (tabId == R.id.take_profit_tab_tv) {
            fragment = new OrderTakeProfitFragment();
        } else if (tabId == R.id.stop_loss_tab_tv) {
            fragment = new OrderStopLossFragment();
        } else {
            fragment = new OrderTradeFragment();
        }
        Bundle bundle = new Bundle();
        // Each fragment receives the same position in a Bundle, which is why DataListBean must be
        // Serializable.
        bundle.putSerializable("order", order);
        fragment.setArguments(bundle);
        // replace removes the previous tab's fragment from the frame. commit is asynchronous, so
        // the new fragment attaches shortly after this call.
        getSupportFragmentManager().beginTransaction().replace(R.id.modify_order_frame, fragment).commit();

        // The chosen tab gets _027eff and the other two get _9099a2, so exactly one tab is
        // highlighted after each call.
        int select = getResources().getColor(R.color._027eff);
        int other = getResources().getColor(R.color._9099a2);
        close_tab_tv.setTextColor(tabId == R.id.close_tab_tv ? select : other);
        take_profit_tab_tv.setTextColor(tabId == R.id.take_profit_tab_tv ? select : other);
        stop_loss_tab_tv.setTextColor(tabId == R.id.stop_loss_tab_tv ? select : other);
    }
}
