/*
 * Lets a user set or change the take-profit price of an open position and sends it to the trade
 * server over a socket. onCreateView binds the views and runs initData before bindListeners, and
 * that order matters. initData loads the contract for the order's symbol from a bundled asset,
 * builds the price format and exchange rate, and creates the socket. bindListeners then seeds the
 * price field. Price edits recompute the projected profit and the tick distance, and they enable
 * or disable the confirm button against criticalPrice, which is refreshed on each Amount event. A
 * confirm click sends the request, and socket replies reach the handler, which on success posts
 * events with the new price and closes the host activity.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.AllProductDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.Amount;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
import com.lantaren.weicai.bedframe.event.ShippingItem;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AllProduct;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Contract;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.function.trade.model.entity.OpenOrder;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.FileUtils;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderTakeProfitFragment extends Fragment {
    @BindView(R.id.critical_price_setting_tip_tv)
    TextView critical_price_setting_tip_tv;
    @BindView(R.id.order_price_et)
    EditText order_price_et;
    @BindView(R.id.order_take_profit_et)
    EditText order_take_profit_et;
    @BindView(R.id.order_price_margin_et)
    EditText order_price_margin_et;
    @BindView(R.id.stay_order_ll)
    LinearLayout stay_order_ll;

    /**
     * The host activity, cast in onAttach. The handler finishes it after a successful submit.
     */
    private ModifyOrderActivity modifyActivity;
    private TradeAccountDao sessionManager;
    private AllProductDao productRepository;
    private DecimalFormat volumeFormat;
    private DecimalFormat priceFormat;
    private Contract contract;
    /**
     * The open position, read from the "order" argument. Most methods read it, so the argument
     * must be set before onCreateView runs.
     */
    private CurrentShipping.DataBean.DataListBean order = null;
    /**
     * The conversion rate applied to profit by contract type. It stays 0.01 unless a product quote
     * is found for the contract's rate symbol, and it is forced to 7.8 for "USDHK".
     */
    private double exchangeRate = 0.01;
    private Drawable confirmEnabledBackground;
    private Drawable confirmDisabledBackground;
    /**
     * The nearest price allowed for a take profit: ten ticks above the current price for a buy
     * (cmd 0), ten ticks below for any other cmd.
     */
    private Double criticalPrice;
    /**
     * The current price moved by the number of ticks in the distance field. refreshTipText writes
     * it into the price field.
     */
    private Double takeProfitPrice;
    private WsManager tradeConnection;
    private Context context;
    private Dialog loadingDialog;
    /**
     * Lets onResume skip reconnecting on the first resume, when the socket has not yet been
     * paused.
     */
    private boolean firstResume = true;
    /**
     * Set by the socket callbacks. A confirm click only sends while this is true.
     */
    private boolean connected = false;
    /**
     * The price last submitted, kept so the success handler can post it once the reply arrives.
     */
    private String priceInput;
    /**
     * Set in onDestroy so that a reply arriving late does not dismiss a dialog on a destroyed
     * fragment.
     */
    private boolean destroyed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_order_take_profit_or_loss, null, false);
        ButterKnife.bind(this, view);
        // initData must run before bindListeners, because bindListeners calls refreshTipText,
        // which needs order, contract and priceFormat to be set.
        initData();
        bindListeners();
        return view;
    }

    private void initData() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        productRepository = new AllProductDao();
        confirmEnabledBackground = getResources().getDrawable(R.drawable.fill_bg_blue_yj);
        confirmDisabledBackground = getResources().getDrawable(R.drawable.fill_bg_blue_not_clickable_yj);
        order = (CurrentShipping.DataBean.DataListBean) getArguments().getSerializable("order");
        sessionManager = new TradeAccountDao();
        /* 此处的合约 应该从本地查找 */
        try {
            // Takes the first entry whose productName equals the order's symbol. If no entry
            // matches, or reading the file or the JSON fails, contract stays null and later code
            // falls back to a tick of 0.0001.
            final String json = FileUtils.readString(getResources().getAssets().open("contract.txt"));
            try {
                JSONArray array = new JSONArray(json);       //获取jsonArray对象
                //遍历
                JSONObject object = null;
                String productName;
                for (int i = 0; i < array.length(); i++) {
                    object = (JSONObject) array.get(i);
                    productName = object.getString("productName");
                    //查询选中的合约名称
                    if (productName.equals(order.getSymbolName())) {
                        contract = new Contract();
                        contract.setProductName(productName);
                        contract.setContract(Integer.parseInt(object.getString("contract")));
                        contract.setDecimal(Double.parseDouble(object.getString("decimal")));
                        contract.setType(Integer.parseInt(object.getString("type")));
                        contract.setEr(object.getString("er"));
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The format pattern has as many decimals as the tick size. A decimal of 0.01 gives
        // "0.00", and 0.00001 gives "0.00000" (its digits are written out plainly, not as "1.0E-5").
        StringBuilder priceBuilder = new StringBuilder();
        priceBuilder.append("0");
        // With no contract, the tick 0.0001 gives the pattern "0.0000". stripTrailingZeros keeps a
        // tick stored as 0.010 at two decimals rather than three.
        String decimal = BigDecimal.valueOf(contract == null ? 0.0001 : contract.getDecimal()).stripTrailingZeros().toPlainString();
        if (decimal.contains(".")) {
            priceBuilder.append(".");
            for (int i = 0; i < (decimal.length() - decimal.indexOf(".") - 1); i++) {
                priceBuilder.append("0");
            }
        }
        // 小数点固定为 "."：价格要写回输入框再由 parseDouble 读取并发给服务器
        priceFormat = new DecimalFormat(priceBuilder.toString(), DecimalFormatSymbols.getInstance(Locale.US));


        // With no contract, a fixed name is looked up instead of the contract's rate symbol. When
        // no product is found, the default rate stays.
        AllProduct allProduct = productRepository.findBySymbolName(contract == null ? "所需汇率" : contract.getEr());// 所需汇率
        if (allProduct != null)
            exchangeRate = Double.parseDouble(allProduct.getAsk());
        if (contract != null && contract.getEr() != null) {
            // The fixed 7.8 for "USDHK" overrides any quote read just above.
            if (contract.getEr().equals("USDHK")) exchangeRate = 7.8;
        }

        // context was stored in onAttach, which runs before onCreateView.
        tradeConnection = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String text) {
                // A message equal to "00000000" is skipped without being parsed or logged.
                if (!"00000000".equals(text)) {
                    try {
                        JSONObject obj = new JSONObject(text);
                        // Replies are passed on as handler messages rather than touching views
                        // here, so the dialog, toast and activity work runs on the handler's
                        // thread. Any successful reply dismisses the loading dialog, but only a
                        // "040" reply whose push flag is false counts as the take-profit
                        // confirmation.
                        if (obj.getBoolean("success")) {
                            String code = obj.getString("code");
                            Message message = Message.obtain();
                            message.what = MSG_DISMISS_DIALOG;
                            handler.sendMessage(message);
                            /* 止盈设置成功 */
                            if ("040".equals(code) && !obj.getBoolean("push")) {
                                Message msg = Message.obtain();
                                msg.what = MSG_SUBMIT_SUCCESS;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // A failed reply shows the server's message as a toast.
                            Message message = Message.obtain();
                            message.what = MSG_TOAST;
                            message.obj = obj.getString("message");
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", text);
                }
            }

            @Override
            public void onOpen() {
                connected = true;
            }

            @Override
            public void onFailure(String text) {
                connected = false;
            }

            @Override
            public void onClose() {
                connected = false;
            }
        });
    }

    private void bindListeners() {
        // The user, adjustPrice, refreshTipText and the stored take profit all write to this
        // field, so every one of those writes reruns this check.
        order_price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read into a local, so a price tick that rewrites the field leaves the
                // priceInput field, the value submitted, alone.
                String priceInput = order_price_et.getText().toString().trim();
                // An empty field and "0" both keep confirm enabled. A click then sends "0".
                if (!priceInput.equals("")) {
                    if (priceInput.equals("0")) {
                        enableConfirm();
                    } else {
                        Double inputPrice;
                        try {
                            inputPrice = Double.valueOf(priceInput);
                        } catch (NumberFormatException e) {
                            // Not a price yet, e.g. a lone "." while typing: nothing to submit.
                            disableConfirm();
                            return;
                        }
                        // A buy (cmd 0) needs a price at or above criticalPrice, and any other cmd
                        // needs one at or below it. Example: a buy at a current price of 1.2000
                        // with tick 0.0001 gives a criticalPrice of 1.2010, so 1.2005 disables
                        // confirm and 1.2010 enables it.
                        if (order.getCmd() == 0) {
                            if (inputPrice >= criticalPrice) {
                                enableConfirm();
                            } else {
                                disableConfirm();
                            }
                        } else {
                            if (inputPrice <= criticalPrice) {
                                enableConfirm();
                            } else {
                                disableConfirm();
                            }
                        }
                        // Without a contract, neither the profit field nor the distance field is
                        // updated here.
                        if (contract != null) {
                            // Profit is (price − open price) × contract size × volume. Example:
                            // open 1.1000, price 1.1050, contract 100000 and volume 0.1 give 0.005
                            // × 100000 × 0.1 = 50.
                            double profit = (Double.parseDouble(priceInput) - order.getOpenPrice()) * contract.getContract() * order.getVolume();

                            // Type 1 divides by exchangeRate, type 2 multiplies by it, and any
                            // other type leaves the profit unchanged. Example: 78 with type 1 and
                            // a rate of 7.8 becomes 10.
                            switch (contract.getType()) {
                                case 1:
                                    profit = profit / exchangeRate;
                                    break;
                                case 2:
                                    profit = profit * exchangeRate;
                                    break;
                            }
                            // For a non-buy order a price below the open price is a gain, so the
                            // sign is flipped.
                            if (order.getCmd() != 0)
                                profit = -profit;

                            // The profit uses the price pattern, so it shows as many decimals as
                            // the tick size.
                            order_take_profit_et.setText("$  " + priceFormat.format(profit));

                            // Distance from the current price in ticks. With decimal 0.01, a gap
                            // of 0.20 gives 20. It is rounded to the nearest tick, as the quotient
                            // of two doubles is seldom whole.
                            int margin = Math.abs((int) Math.round((Double.parseDouble(priceInput) - order.getCurrentPrice()) / (contract != null ? contract.getDecimal() : 0.0001)));
                            order_price_margin_et.setText(String.valueOf(margin));
                        }
                    }
                } else {
                    enableConfirm();
                }
            }
        });
        // Runs after the watcher is attached, so the seeded price goes through the same check. A
        // stored take profit above 0 then replaces the seeded price.
        refreshTipText();
        if (order.getTp() > 0)
            order_price_et.setText(String.valueOf(order.getTp()));
    }

    private void disableConfirm() {
        // The confirm area stops taking clicks and shows the disabled background until
        // enableConfirm runs.
        stay_order_ll.setClickable(false);
        stay_order_ll.setBackground(confirmDisabledBackground);
    }

    private void enableConfirm() {
        stay_order_ll.setClickable(true);
        stay_order_ll.setBackground(confirmEnabledBackground);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a ModifyOrderActivity, otherwise this cast throws ClassCastException.
        modifyActivity = (ModifyOrderActivity) context;
    }

    /**
     * The first call only clears the flag. Later calls resume and reconnect the socket that
     * onPause paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume && tradeConnection != null) {
            tradeConnection.setPaused(false);
            tradeConnection.reconnect();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (tradeConnection != null) {
            // The socket is paused and suspended while the fragment is hidden, and onResume
            // resumes and reconnects it.
            tradeConnection.setPaused(true);
            tradeConnection.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (tradeConnection != null) {
            // Disconnecting and unregistering stop new replies and Amount events from arriving.
            // The destroyed flag covers messages already queued in the handler.
            tradeConnection.disconnect();
        }
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        destroyed = true;
    }

    @OnClick({R.id.stay_order_ll, R.id.order_profit_sub_iv, R.id.order_profit_add_iv, R.id.order_sub_price_iv, R.id.order_price_add_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_price_add_iv:
                // Raising the price is always allowed for a buy (cmd 0). For other cmds it only
                // happens while the distance field reads more than 10 ticks. Example: a sell at 11
                // ticks steps to 10, and further presses then do nothing.
                String ticks = order_price_margin_et.getText().toString().trim();
                double margin = ticks.equals("") ? 0 : Double.parseDouble(ticks);
                if (order.getCmd() == 0) {
                    adjustPrice((contract != null ? contract.getDecimal() : 0.0001) * 1);
                } else {
                    if (margin > 10)
                        adjustPrice((contract != null ? contract.getDecimal() : 0.0001) * 1);
                }
                break;
            case R.id.order_sub_price_iv:
                ticks = order_price_margin_et.getText().toString().trim();
                margin = ticks.equals("") ? 0 : Double.parseDouble(ticks);
                // This mirrors the raise case: lowering is always allowed for cmd 1, and for any
                // other cmd only while the distance is more than 10 ticks.
                if (order.getCmd() == 1) {
                    adjustPrice((contract != null ? contract.getDecimal() : 0.0001) * -1);
                } else {
                    if (margin > 10)
                        adjustPrice((contract != null ? contract.getDecimal() : 0.0001) * -1);
                }
                break;
            case R.id.stay_order_ll:
                // Sends only when there is a network and the socket is open; otherwise a toast
                // says which one is missing.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (connected) {
                        // Kept in the field because the success handler posts this price when the
                        // reply arrives.
                        priceInput = order_price_et.getText().toString().trim();
                        if (priceInput.equals("")) {
                            priceInput = "0";
                        }
                        submitTakeProfit(priceInput);
                    } else {
                        showToast(getResources().getString(R.string.server_disconnect_text));
                    }
                } else {
                    showToast(getResources().getString(R.string.not_net_connect_text));
                }
                break;
        }
    }

    /**
     * Moves the price by one signed tick, starting from criticalPrice when the field is empty or
     * holds no price yet (a lone ".").
     */
    private void adjustPrice(double step) {
        String str = order_price_et.getText().toString().trim();
        double price;
        try {
            price = str.equals("") ? criticalPrice : Double.parseDouble(str);
        } catch (NumberFormatException e) {
            price = criticalPrice;
        }
        // Example: tick 0.01, field "12.34" and step 0.01 give 12.35, formatted as "12.35".
        // Formatting also removes the binary error of the addition.
        price += step;
        String priceText = priceFormat.format(price);

        // The whole formatted price is shown, so "12345.67" stays "12345.67".
        order_price_et.setText(priceText);
        // Keeps the cursor after the last digit so that typing continues from the end.
        order_price_et.setSelection(priceText.length());


        // The setText above has already run the watcher. This rewrites the distance from the
        // unformatted price, and it does so even with no contract, using the 0.0001 fallback tick.
        int margin = Math.abs((int) Math.round((price - order.getCurrentPrice()) / (contract != null ? contract.getDecimal() : 0.0001)));
        order_price_margin_et.setText(String.valueOf(margin));
    }

    /**
     * The message codes the socket callback sends to handler.
     */
    private static final int MSG_TOAST = 0;
    private static final int MSG_SUBMIT_SUCCESS = 2;
    private static final int MSG_DISMISS_DIALOG = 10;
    /**
     * Handler() binds to the looper of the thread that creates the fragment, and these cases run
     * there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    // Only dismisses while the fragment is alive and the dialog is still showing.
                    if (!destroyed && loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
                case MSG_TOAST:
                    showToast(msg.obj.toString());
                    break;
                case MSG_SUBMIT_SUCCESS:
                    // Builds the order event from the position. Integer.parseInt needs a numeric
                    // order id and throws NumberFormatException otherwise.
                    OpenOrder openOrder = new OpenOrder();
                    OpenOrder.DataBean data = new OpenOrder.DataBean();
                    data.setCmd(order.getCmd());
                    data.setCommission((int) order.getCommission());
                    data.setOpenPrice(order.getOpenPrice());
                    data.setOpenTime(order.getOpenTime());
                    data.setOrder(Integer.parseInt(order.getOrder()));
                    data.setSymbolId(order.getSymbolId());
                    data.setVolume(order.getVolume());
                    openOrder.setData(data);
                    OpenOrderItem openOrderItem = new OpenOrderItem();
                    openOrderItem.order = openOrder;
                    openOrderItem.quantity = 1;
                    openOrderItem.symbol = order.getSymbolName();
                    openOrderItem.price = priceInput;
                    // status carries the position's existing stop loss, or "0" when none is set.
                    openOrderItem.status = order.getSl() == 0.0 ? "0" : String.valueOf(order.getSl());
                    EventBus.getDefault().post(openOrderItem);
                    // 更新持仓列表
                    ShippingItem shippingItem = new ShippingItem();
                    // The position list update carries "TP", the new price and the position
                    // itself.
                    shippingItem.name = "TP";   //tp  sl
                    shippingItem.code = priceInput;
                    shippingItem.data = order;
                    EventBus.getDefault().post(shippingItem);
                    // Closes the host activity once both events are posted.
                    modifyActivity.finish();
                    break;
            }
        }
    };

    private void submitTakeProfit(String tp) {
        // Returns without sending a request when there is no position or its id is empty.
        if (order == null || order.getOrder().equals(""))
            return;
        // A successful reply dismisses this dialog through MSG_DISMISS_DIALOG; a failed reply only
        // shows a toast.
        loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
        loadingDialog.show();
        // Uses the first stored account, whose user id and trade id identify the request.
        final TradeAccountBean session = sessionManager.findFirst();
        JSONObject send = new JSONObject();
        try {
            // Alongside the new take profit, the request also carries the position's current stop
            // loss, sent as "0" when it has none.
            send.put("code", "040");
            JSONObject data = new JSONObject();
            data.put("userId", session.getUserId());
            data.put("tradeId", session.getTradeId());
            /* 持单号 */
            data.put("order", order.getOrder());
            /* 止盈价 */
            data.put("tp", tp);

            /* 止损价 */
            data.put("sl", order.getSl() == 0.0 ? "0" : String.valueOf(order.getSl()));
            send.put("data", data);
            tradeConnection.send(send.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refreshTipText() {
        // The 10 is the minimum distance in ticks that sets criticalPrice.
        String aboveOrLess = computeThresholdSign(String.valueOf(order.getCurrentPrice()), "10");
        // computeThresholdSign must run first because it sets criticalPrice and takeProfitPrice,
        // which are read here. Setting the price field then reruns the watcher.
        critical_price_setting_tip_tv.setText(aboveOrLess + priceFormat.format(criticalPrice));
        order_price_et.setText(priceFormat.format(takeProfitPrice));
    }

    @NonNull
    private String computeThresholdSign(String symbolCurrentPrice, String margin) {
        String aboveOrLess = "";
        double currentPrice = Double.parseDouble(symbolCurrentPrice);
        double marginDouble = Double.parseDouble(margin);
        // An emptied tick field counts as 0 ticks.
        String ticks = order_price_margin_et.getText().toString().trim();
        double marginPrice = ticks.equals("") ? 0 : Double.parseDouble(ticks);
        if (order.getCmd() == 0) {
            aboveOrLess += ">";
            criticalPrice = currentPrice + marginDouble * (contract != null ? contract.getDecimal() : 0.0001);
            takeProfitPrice = currentPrice + marginPrice * (contract != null ? contract.getDecimal() : 0.0001);
        } else {
            aboveOrLess += "<";
            criticalPrice = currentPrice - marginDouble * (contract != null ? contract.getDecimal() : 0.0001);
            takeProfitPrice = currentPrice - marginPrice * (contract != null ? contract.getDecimal() : 0.0001);
        }
        return aboveOrLess;
    }

    @Subscribe
    public void onEventProfitLossSetRefresh(Amount amount) {
        // Each price event moves both prices with the market and rewrites the price field, so a
        // typed price is replaced by the current price plus the distance in ticks.
        if (order != null) {
            order.setCurrentPrice(amount.value);
            refreshTipText();
        }
    }

    public void showToast(String str) {
        ToastUtil.showAtBottom(context, str, Toast.LENGTH_SHORT);
    }
}
