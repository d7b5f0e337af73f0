/*
 * Shows the user's closed orders, fetched over the trade socket. Each time the socket opens,
 * onOpen sends a code "009" request with the stored account ids. The matching reply is read twice:
 * first as a JSONObject to check success and code, then by Gson into TradeRecord. showRecords
 * turns its data list into a fresh adapter. A failed reply only shows its message.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.adapter.BaseListAdapter;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.TradeRecord;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ToastUtil;
import com.lantaren.weicai.bedframe.view.ViewFinder;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录：已平仓的订单 (WS 009)
 */
public class TradeRecordActivity extends BaseActivity {

    @BindView(R.id.trade_record_lv)
    ListView trade_record_lv;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;

    private WsManager socket;
    /**
     * The "0.00" pattern always gives two decimals and no grouping: 1234.5 becomes "1234.50", and
     * -3 becomes "-3.00".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_record);
        ButterKnife.bind(this);
        socket = new WsManager(this, new WsCallback() {
            @Override
            public void onOpen() {
                // Runs on every open, including reopens after WsManager's automatic reconnect,
                // because this screen never pauses or suspends the manager; so a drop leads to a
                // fresh fetch.
                TradeAccountBean account = new TradeAccountDao().findFirst();
                try {
                    JSONObject data = new JSONObject();
                    data.put("userId", account.getUserId());
                    data.put("tradeId", account.getTradeId());
                    socket.send(new JSONObject().put("code", "009").put("data", data).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMessage(String text) {
                try {
                    JSONObject object = new JSONObject(text);
                    if (!object.getBoolean("success")) {
                        ToastUtil.showAtBottom(TradeRecordActivity.this, object.getString("message"), Toast.LENGTH_SHORT);
                    } else if ("009".equals(object.getString("code"))) {
                        // Gson reads the whole reply text again; only its data list is used.
                        showRecords(new Gson().fromJson(text, TradeRecord.class).getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Nothing is needed on close or failure. The manager schedules its own retry, and the
            // next onOpen repeats the request.
            @Override
            public void onClose() {
            }

            @Override
            public void onFailure(String reason) {
            }
        });
    }

    private void showRecords(List<TradeRecord.DataBean> records) {
        // A null or empty list shows the no-data tip and hides the list. The adapter is still
        // replaced below, with that same list.
        boolean empty = records == null || records.isEmpty();
        no_data_tip_rl.setVisibility(empty ? View.VISIBLE : View.GONE);
        trade_record_lv.setVisibility(empty ? View.GONE : View.VISIBLE);
        // The colours are looked up once per reply, not once per row.
        final int profitColor = getResources().getColor(R.color._3cbc98);
        final int lossColor = getResources().getColor(R.color._ff5959);
        trade_record_lv.setAdapter(new BaseListAdapter<TradeRecord.DataBean>(this, records, R.layout.item_trade_record) {
            // Fills one row. A cmd of 0 gets the first direction label and any other value gets
            // the second, followed by the volume; the price shows as open → close.
            @Override
            protected void bindView(View row, TradeRecord.DataBean item, int position) {
                ((TextView) ViewFinder.findView(row, R.id.symbol_name_tv)).setText(item.getSymbolName());
                ((TextView) ViewFinder.findView(row, R.id.cmd_tv)).setText((item.getCmd() == 0 ? "买涨 " : "买跌 ")
                        + item.getVolume() + "手");
                ((TextView) ViewFinder.findView(row, R.id.price_tv)).setText(item.getOpenPrice() + " → " + item.getClosePrice());
                TextView profitTv = ViewFinder.findView(row, R.id.profit_tv);
                profitTv.setText("$ " + decimalFormat.format(item.getProfit()));
                // Only a positive profit uses profitColor; zero and losses both use lossColor.
                profitTv.setTextColor(item.getProfit() > 0 ? profitColor : lossColor);
                ((TextView) ViewFinder.findView(row, R.id.close_time_tv)).setText(item.getCloseTime());
            }
        });
    }

    @OnClick({R.id.top_letf_back_iv})
    public void click(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After disconnect, the manager never reconnects, and any event still queued for this
        // screen is dropped.
        socket.disconnect();
    }
}
