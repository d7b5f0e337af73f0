/*
 * Lets the user set or change the stop-loss price of one open position and sends it to the server
 * over a websocket. initData reads the order from the arguments, finds its contract in a bundled
 * asset to get the price step and number format, and looks up an exchange rate. setupListeners
 * then wires a text watcher that checks the typed price against criticalPrice and fills in the
 * estimated profit or loss and the point distance. Amount events move the current price and
 * rewrite the default stop price through refreshPriceTips. Submitting sends a "040" request; a
 * successful non-push reply posts OpenOrderItem and ShippingItem events and finishes the host
 * activity. The socket is paused in onPause, reconnected on later resumes and disconnected in
 * onDestroy.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.lantaren.weicai.bedframe.database.AllProductDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.event.Amount;
import com.lantaren.weicai.bedframe.event.ShippingItem;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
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
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderStopLossFragment extends Fragment {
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

    private Dialog loadingDialog;
    /**
     * The value actually sent and reported in the success events; it is set only when the confirm
     * layout is pressed, with an empty field turned into "0".
     */
    private String stopLossInput;
    /**
     * Read from the "order" argument in initData; most methods dereference it without a null
     * check, so initData must have run first.
     */
    private CurrentShipping.DataBean.DataListBean currentOrder = null;
    private TradeAccountDao sessionManager;
    private WsManager socketClient;
    private Context context;
    private ModifyOrderActivity activity;
    private Contract contract;
    private DecimalFormat priceFormat;
    /**
     * Stays 0 when no product matches the lookup in initData and the rate is not USDHK; type 1
     * contracts divide by it and type 2 contracts multiply by it.
     */
    private double exchangeRate = 0d;
    private AllProductDao productRepository;
    /**
     * Ten price steps away from the current price, recomputed on every refresh; buy orders (cmd 0)
     * must stay at or below it, other orders at or above it.
     */
    private double criticalPrice;  //止损价格可设置的临界点位
    private Double defaultStopPrice; //默认止损价格
    /**
     * Written only by the socket callbacks and starts false, so a submit before onOpen is refused
     * with a toast.
     */
    private boolean connected;
    private Drawable enabledBackground, disabledBackground;
    private int redColor;
    /**
     * The first call to onResume() only clears this flag. Each later call unpauses and reconnects
     * socketClient.
     */
    private boolean firstResume = true; //首次调用 onResume() 时不重连

    /**
     * Message codes for uiHandler: the socket callback posts these instead of touching views or
     * the dialog itself.
     */
    private static final int MSG_ERROR = 0;
    private static final int MSG_SUBMIT_SUCCESS = 2;
    private static final int MSG_DISMISS_DIALOG = 10;
    /**
     * Set by onDestroy(). It stops a late MSG_DISMISS_DIALOG from touching the dialog.
     */
    private boolean viewDestroyed = false;


    /**
     * initData must run before setupListeners, because the watcher and refreshPriceTips read
     * currentOrder, contract and priceFormat; binding must come first because setupListeners
     * writes the bound views.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_order_take_profit_or_loss, null, false);
        ButterKnife.bind(this, view);
        initData();
        setupListeners();
        return view;
    }

    private void setupListeners() {
        order_price_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 设置按钮点击状态
                // Read into a local, so a price tick that rewrites the field leaves the
                // stopLossInput field, the value submitted, alone.
                String stopLossInput = order_price_et.getText().toString().trim();
                // An empty field keeps confirm enabled; pressing it then submits "0".
                if (!stopLossInput.equals("")) {
                    // Only the exact text "0" skips the range check; "0.0" parses to zero and is
                    // checked against criticalPrice like any other price.
                    if (stopLossInput.equals("0")) {
                        enableConfirm();
                    } else {
                        Double inputStopLoss;
                        try {
                            inputStopLoss = Double.valueOf(stopLossInput);
                        } catch (NumberFormatException e) {
                            // Not a price yet, e.g. a lone "." while typing: nothing to submit.
                            disableConfirm();
                            return;
                        }
                        // Example for a buy: current price 1.2000 with step 0.0001 gives
                        // criticalPrice 1.1990, so 1.1985 enables confirm and 1.1995 disables it.
                        if (currentOrder.getCmd() == 0) {
                            if (inputStopLoss <= criticalPrice) {
                                enableConfirm();
                            } else {
                                disableConfirm();
                            }
                        } else {
                            if (inputStopLoss >= criticalPrice) {
                                enableConfirm();
                            } else {
                                disableConfirm();
                            }
                        }
                        // 设置可以盈亏额度
                        if (contract != null) {
                            // Gain is the price move from the open price times contract size times
                            // volume. Example: open 1.2000, input 1.1980, contract 100000, volume
                            // 1 gives -200.
                            double earningAmount = (Double.parseDouble(stopLossInput) - currentOrder.getOpenPrice()) * contract.getContract() * currentOrder.getVolume();
                            // Type 1 divides by the exchange rate, type 2 multiplies, and any
                            // other type keeps the amount unchanged.
                            if (contract.getType() == 1) {
                                earningAmount /= exchangeRate;
                            } else if (contract.getType() == 2) {
                                earningAmount *= exchangeRate;
                            }
                            // Any cmd other than 0 flips the sign, so for those orders a price
                            // below the open price shows as a gain.
                            if (currentOrder.getCmd() != 0) {
                                earningAmount = -earningAmount;
                            }
                            order_take_profit_et.setText("$  " + priceFormat.format(earningAmount));
                            order_take_profit_et.setTextColor(redColor);

                            // 点差额度
                            int marginAmount = Math.abs((int) Math.round((Double.parseDouble(stopLossInput) - currentOrder.getCurrentPrice()) / (contract != null ? contract.getDecimal() : 0.0001)));
                            // Rounded to the nearest point before abs, as the quotient of two
                            // doubles is seldom whole. Example: (1.1980 - 1.2000) / 0.0001 gives
                            // 20 points.
                            order_price_margin_et.setText(String.valueOf(marginAmount));
                        }
                    }
                } else {
                    enableConfirm();
                }

            }
        });
        // Called once the watcher is attached, so the default price it writes runs through the
        // watcher; the points field is still empty here, so the first default equals the current
        // price.
        refreshPriceTips();
        // 赋值价格
        if (currentOrder.getSl() > 0) {
            // An existing stop loss above zero replaces that default and again passes through the
            // watcher.
            order_price_et.setText(String.valueOf(currentOrder.getSl()));
        }
    }

    private void disableConfirm() {
        // With clickable off the layout's click no longer reaches onClick, so an out-of-range
        // price cannot be submitted.
        stay_order_ll.setClickable(false);
        stay_order_ll.setBackground(disabledBackground);
    }

    private void enableConfirm() {
        stay_order_ll.setClickable(true);
        stay_order_ll.setBackground(enabledBackground);
    }

    /**
     * Runs on every Amount event and overwrites whatever is typed in order_price_et with the
     * default. It reads the current point count from order_price_margin_et; an empty field counts
     * as 0.
     */
    private void refreshPriceTips() {
        double currentPrice = currentOrder.getCurrentPrice();
        String points = order_price_margin_et.getText().toString().trim();
        double pointValue = points.equals("") ? 0 : Double.parseDouble(points);
        String takeProfitOrLossTips = "";
        // Example for a buy: current 1.2000, step 0.0001, 20 points gives criticalPrice 1.1990, a
        // default of 1.1980 and the tip "<1.1990".
        if (currentOrder.getCmd() == 0) {
            //买涨
            criticalPrice = currentPrice - (contract != null ? contract.getDecimal() : 0.0001) * 10;
            defaultStopPrice = currentPrice - pointValue * (contract != null ? contract.getDecimal() : 0.0001);
            takeProfitOrLossTips += "<";
        } else {
            criticalPrice = currentPrice + (contract != null ? contract.getDecimal() : 0.0001) * 10;
            defaultStopPrice = currentPrice + pointValue * (contract != null ? contract.getDecimal() : 0.0001);
            takeProfitOrLossTips += ">";
        }
        critical_price_setting_tip_tv.setText(takeProfitOrLossTips + priceFormat.format(criticalPrice));
        // This setText fires the watcher, which writes the point count back from the new default,
        // so the chosen distance carries over to the next price tick.
        order_price_et.setText(priceFormat.format(defaultStopPrice));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a ModifyOrderActivity, or this cast throws.
        activity = ((ModifyOrderActivity) context);
    }

    /**
     * Built with no Looper argument, so it uses the Looper of the thread that constructs the
     * fragment.
     */
    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_ERROR:
                    // obj holds the server's "message" text.
                    showToast(msg.obj.toString());
                    break;
                case MSG_DISMISS_DIALOG:
                    // Skipped after onDestroy so a late reply does not touch a dialog whose
                    // fragment is gone.
                    if (!viewDestroyed) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
                case MSG_SUBMIT_SUCCESS:
                    // Rebuilds the order from currentOrder; the order id string must hold an
                    // integer for parseInt.
                    OpenOrder openOrder = new OpenOrder();
                    OpenOrder.DataBean openOrderData = new OpenOrder.DataBean();
                    openOrderData.setCmd(currentOrder.getCmd());
                    openOrderData.setCommission((int) currentOrder.getCommission());
                    openOrderData.setOpenPrice(currentOrder.getOpenPrice());
                    openOrderData.setOpenTime(currentOrder.getOpenTime());
                    openOrderData.setOrder(Integer.parseInt(currentOrder.getOrder()));
                    openOrderData.setSymbolId(currentOrder.getSymbolId());
                    openOrderData.setVolume(currentOrder.getVolume());
                    openOrder.setData(openOrderData);

                    OpenOrderItem openOrderItem = new OpenOrderItem();
                    openOrderItem.order = openOrder;
                    openOrderItem.quantity = 1;
                    openOrderItem.symbol = currentOrder.getSymbolName();
                    // The unchanged take-profit goes out as "0" when it is zero, matching what
                    // submitStopLoss sent.
                    openOrderItem.price = currentOrder.getTp() == 0d ? "0" : String.valueOf(currentOrder.getTp());
                    openOrderItem.status = stopLossInput;
                    EventBus.getDefault().post(openOrderItem);

                    ShippingItem shippingItem = new ShippingItem();
                    shippingItem.name = "SL";
                    shippingItem.data = currentOrder;
                    shippingItem.note = stopLossInput;
                    EventBus.getDefault().post(shippingItem);
                    // Both events are posted before the host activity is finished.
                    activity.finish();
                    break;
            }
        }
    };

    private void initData() {
        // The check avoids a second registration, which EventBus rejects with an exception;
        // registering here, before currentOrder is set, is why the Amount handler tests for null.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        productRepository = new AllProductDao();
        enabledBackground = getResources().getDrawable(R.drawable.fill_bg_blue_yj);
        disabledBackground = getResources().getDrawable(R.drawable.fill_bg_blue_not_clickable_yj);
        redColor = getResources().getColor(R.color._ff5959);
        // Requires a Serializable "order" argument.
        currentOrder = (CurrentShipping.DataBean.DataListBean) getArguments().getSerializable("order");
        sessionManager = new TradeAccountDao();

        InputStream in;
        try {
            in = getResources().getAssets().open("contract.txt");
            String inStr = FileUtils.readString(in);
            JSONArray jsonArray;
            try {
                jsonArray = new JSONArray(inStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String productName = jsonObject.getString("productName");
                    if (productName.equals(currentOrder.getSymbolName())) {
                        contract = new Contract();
                        contract.setProductName(productName);
                        contract.setContract(Integer.parseInt(jsonObject.getString("contract")));
                        contract.setDecimal(Double.parseDouble(jsonObject.getString("decimal")));
                        contract.setType(Integer.parseInt(jsonObject.getString("type")));
                        contract.setEr(jsonObject.getString("er"));
                        break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 价格显示格式化
        StringBuilder format = new StringBuilder();
        format.append("0");
        // Plain digits: String.valueOf writes 0.00001 as "1.0E-5".
        String decimalString = BigDecimal.valueOf(contract == null ? 0.0001 : contract.getDecimal()).stripTrailingZeros().toPlainString();
        if (decimalString.contains(".")) {
            format.append(".");
            // Counts the digits after the point.
            int endIndex = decimalString.length() - decimalString.indexOf(".") - 1;
            for (int i = 0; i < endIndex; i++) {
                format.append("0");
            }
        }
        // 小数点固定为 "."：价格要写回输入框再由 parseDouble 读取并发给服务器
        priceFormat = new DecimalFormat(format.toString(), DecimalFormatSymbols.getInstance(Locale.US));
        // 所需汇率设置，注意可能没有
        AllProduct allProduct = productRepository.findBySymbolName(contract == null ? "所需汇率" : contract.getEr());
        if (allProduct != null)
            exchangeRate = Double.parseDouble(allProduct.getAsk());
        // USDHK 使用固定汇率
        if (contract != null && contract.getEr() != null && contract.getEr().equals("USDHK")) {
            exchangeRate = 7.8;
        }

        // The callbacks only set connected and post messages, so every view and dialog change runs
        // through uiHandler.
        socketClient = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String data) {
                // Messages equal to "00000000" are dropped with no parsing, logging or dialog
                // dismissal.
                if (!"00000000".equals(data)) {
                    try {
                        // Sent for every other message before parsing, so any reply, even one that
                        // fails to parse or has another code, closes the loading dialog.
                        Message message = Message.obtain();
                        message.what = MSG_DISMISS_DIALOG;
                        uiHandler.sendMessage(message);

                        JSONObject jsonObject = new JSONObject(data);
                        // Only a successful "040" with push false counts as this fragment's submit
                        // result; other codes and pushes are ignored.
                        if (jsonObject.getBoolean("success")) {
                            switch (jsonObject.getString("code")) {
                                // 修改持仓单
                                case "040":
                                    if (!jsonObject.getBoolean("push")) {
                                        message = Message.obtain();
                                        message.what = MSG_SUBMIT_SUCCESS;
                                        uiHandler.sendMessage(message);
                                    }
                                    break;
                            }
                        } else {
                            message = Message.obtain();
                            message.what = MSG_ERROR;
                            message.obj = jsonObject.getString("message");
                            uiHandler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Logged after handling, also when parsing failed.
                    Log.i("json", data);
                }
            }

            @Override
            public void onOpen() {
                connected = true;
            }

            @Override
            public void onFailure(String data) {
                connected = false;
            }

            @Override
            public void onClose() {
                connected = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!firstResume) {
            if (socketClient != null) {
                socketClient.setPaused(false);
                // Undoes the pause and suspend done in onPause.
                socketClient.reconnect();
            }
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socketClient != null) {
            socketClient.setPaused(true);
            socketClient.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socketClient != null) {
            // Ends the socket, and unregistering stops Amount events reaching the fragment after
            // destruction.
            socketClient.disconnect();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        viewDestroyed = true;
    }

    @OnClick({R.id.order_sub_price_iv, R.id.order_price_add_iv, R.id.order_profit_sub_iv, R.id.order_profit_add_iv, R.id.stay_order_ll})
    public void onClick(View v) {
        switch (v.getId()) {
            // A buy always steps down; any other order steps down only while the distance is over
            // 10 points, so a step never takes it under 10. Example: at 11 points a sell moves to
            // 10, then stops.
            case R.id.order_sub_price_iv:
                String points = order_price_margin_et.getText().toString().trim();
                double pointValue = points.equals("") ? 0 : Double.parseDouble(points);
                if (currentOrder.getCmd() == 0) {
                    adjustPrice(-1 * (contract != null ? contract.getDecimal() : 0.0001));
                } else {
                    if (pointValue > 10)
                        adjustPrice(-1 * (contract != null ? contract.getDecimal() : 0.0001));
                }
                break;
            case R.id.order_price_add_iv:
                points = order_price_margin_et.getText().toString().trim();
                pointValue = points.equals("") ? 0 : Double.parseDouble(points);
                // Mirror of the case above: cmd 1 always steps up, any other order only while the
                // distance is over 10 points.
                if (currentOrder.getCmd() == 1) {
                    adjustPrice(1 * (contract != null ? contract.getDecimal() : 0.0001));
                } else {
                    if (pointValue > 10)
                        adjustPrice(1 * (contract != null ? contract.getDecimal() : 0.0001));
                }
                break;
            case R.id.stay_order_ll:
                // The network check comes before the socket check, and the field is read only when
                // both pass.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    if (!connected) {
                        showToast(getResources().getString(R.string.server_disconnect_text));
                        return;
                    }
                    stopLossInput = order_price_et.getText().toString().trim();
                    if (stopLossInput.equals("")) {
                        stopLossInput = "0";
                    }
                    submitStopLoss(stopLossInput);
                } else {
                    showToast(getResources().getString(R.string.not_net_connect_text));
                }
                break;
        }
    }

    private void adjustPrice(double interval) {
        String priceStr = order_price_et.getText().toString().trim();
        // An empty field, or one that holds no price yet such as a lone ".", starts from
        // criticalPrice. The whole formatted price is shown.
        double price;
        try {
            price = priceStr.equals("") ? criticalPrice : Double.parseDouble(priceStr);
        } catch (NumberFormatException e) {
            price = criticalPrice;
        }
        // Example: 1.1980 minus a step of 0.0001 gives 1.1979, shown as "1.1979", and a distance
        // of 21 points from a current price of 1.2000.
        price += interval;
        String newPriceStr = priceFormat.format(price);
        // This also fires the watcher, which writes the same point count that the next lines set.
        order_price_et.setText(newPriceStr);
        // Puts the cursor at the end of the new price.
        order_price_et.setSelection(newPriceStr.length());
        // 设置点数
        int marginAmount = Math.abs((int) Math.round((price - currentOrder.getCurrentPrice()) / (contract != null ? contract.getDecimal() : 0.0001)));
        order_price_margin_et.setText(String.valueOf(marginAmount));
    }

    private void submitStopLoss(String sl) {
        // An empty order id sends nothing and shows no dialog.
        if (!currentOrder.getOrder().equals("")) {
            TradeAccountBean currentAccount = sessionManager.findFirst();
            // Stays up until the next socket message other than "00000000" triggers
            // MSG_DISMISS_DIALOG.
            loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
            loadingDialog.show();

            JSONObject sendData = new JSONObject();
            try {
                sendData.put("code", "040");
                JSONObject tdata = new JSONObject();
                tdata.put("userId", currentAccount.getUserId());
                tdata.put("tradeId", currentAccount.getTradeId());
                tdata.put("order", currentOrder.getOrder());
                // The take-profit is sent unchanged so that only the stop loss is modified; zero
                // is sent as "0".
                tdata.put("tp", currentOrder.getTp() == 0d ? "0" : String.valueOf(currentOrder.getTp()));
                tdata.put("sl", sl);
                sendData.put("data", tdata);
                socketClient.send(sendData.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    //盈亏点位设置刷新
    @Subscribe
    public void onEventProfitLossSetRefresh(Amount amount) {
        if (currentOrder != null) {
            // Each tick becomes the order's current price and then overwrites the typed price with
            // the recomputed default.
            currentOrder.setCurrentPrice(amount.value);
            refreshPriceTips();
        }
    }

    public void showToast(String text) {
        // Shown at the bottom for the short duration.
        ToastUtil.showAtBottom(context, text, Toast.LENGTH_SHORT);
    }
}
