/*
 * Shows one product's bid, ask and spread, and lets the user enter a volume and open a buy or sell
 * order over a WebSocket. The product arrives as a serializable intent extra, and initData opens
 * the socket; its onOpen asks for 002 quotes, and each pushed quote updates the product and is
 * redrawn through handler message 1. A buy or sell tap checks network, login and the local trade
 * account, then sends a 036 real-name request. Its reply either opens real-name auth, shows a
 * message, or posts MSG_SUBMIT_ORDER, which checks the volume and sends a 006 order. A non-push
 * 006 reply is posted on EventBus as an OpenOrderItem and the page closes.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
import com.lantaren.weicai.bedframe.event.Placeholder;
import com.lantaren.weicai.bedframe.event.VisibleFlag;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.OpenOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.function.trade.model.entity.PushProduct;
import com.lantaren.weicai.bedframe.function.trade.model.entity.RealNameAuthStatus;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开单页面
 */
public class OpenOrderActivity extends BaseActivity {

    @BindView(R.id.bottom_arrow_black_iv)
    ImageView bottom_arrow_black_iv;
    @BindView(R.id.category_name_tv)
    TextView category_name_tv;
    @BindView(R.id.sell_price_tv)
    TextView sell_price_tv;
    @BindView(R.id.pip_tv)
    TextView pip_tv;
    @BindView(R.id.buy_price_tv)
    TextView buy_price_tv;
    @BindView(R.id.order_hand_num_et)
    EditText order_hand_num_et;

    private ProductDao tradeStore;

    /**
     * findFirst on this DAO gives the trade account whose userId and tradeId go into the 036 and
     * 006 requests; null means no account exists yet.
     */
    private TradeAccountDao accountManager;
    private Gson gson;
    private Product product;
    private WsManager socket;
    /**
     * Lets onResume skip reconnecting on the first resume, because initData already opened a
     * socket in onCreate.
     */
    private boolean isFirstResume = true;
    /**
     * Set true in onOpen and false on failure or close; while false, submitOrder sends no 036
     * request and shows a disconnect toast instead.
     */
    private boolean socketConnected = false;
    /**
     * Handler message codes. The quote refresh uses the literal 1, so a new code must avoid 1, 2,
     * 3, 10 and 96.
     */
    private static final int MSG_ORDER_SUCCESS = 2;
    private static final int MSG_SHOW_TOAST = 3;
    private static final int MSG_SUBMIT_ORDER = 96;
    private static final int MSG_DISMISS_DIALOG = 10;
    // 固定用 "." 作小数点：服务器与 parseDouble 都只认这种写法
    private DecimalFormat decimalFormat = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    /**
     * Set in onDestroy so that a late MSG_DISMISS_DIALOG does not touch the dialog of a finished
     * activity.
     */
    private boolean destroyed = false;
    /**
     * Shown by submitOrder just before the 036 request and dismissed when the 036 reply arrives.
     */
    private Dialog loadingDialog;

    //买入方向：0
    private static final int DIRECTION_BUY = 0;
    //卖出方向：1
    private static final int DIRECTION_SELL = 1;
    /**
     * Set by onClick before submitOrder but read only later, by MSG_SUBMIT_ORDER after the 036
     * round trip; it is sent as the cmd field.
     */
    private int direction;

    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread; socket replies post here so that views are updated on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A 002 push has already copied new prices into product; this only redraws
                    // them.
                    refreshViews();
                    break;
                case MSG_ORDER_SUCCESS:
                    //下单成功，发送订单事件并关闭页面
                    OpenOrder order = (OpenOrder) msg.obj;
                    OpenOrderItem openOrderItem = new OpenOrderItem();
                    openOrderItem.order = order;
                    openOrderItem.quantity = 0;
                    // Falls back to the symbol id from the reply when product is null.
                    openOrderItem.symbol = product != null ? product.getDescription() : order.getData().getSymbolId();
                    EventBus.getDefault().post(openOrderItem);
                    finish();
                    break;
                case MSG_SHOW_TOAST:
                    showToast(msg.obj.toString());
                    break;
                case MSG_SUBMIT_ORDER:
                    // The field is read now, after the auth reply, not at tap time, so any edit
                    // made while waiting is what gets sent.
                    String hands = order_hand_num_et.getText().toString().trim();
                    // Written as negated comparisons so NaN also fails. Accepts 0.1 to 30
                    // inclusive. Text that is not a number, such as a lone ".", counts as NaN.
                    double handNum;
                    try {
                        handNum = Double.parseDouble(hands);
                    } catch (NumberFormatException e) {
                        handNum = Double.NaN;
                    }
                    // For example "0.05" and "31" fail, "30" passes, and "abc" becomes NaN and
                    // fails. The return leaves handleMessage, so no order is sent.
                    if ("".equals(hands) || !(handNum >= 0.1) || !(handNum <= 30)) {
                        showToast("\u624b\u6570\u5e94\u4ecb\u4e8e0.1-30\u4e4b\u95f4\uff01");
                        return;
                    }
                    // The trimmed text is sent as typed, so "1.5" goes as "1.5", not as the parsed
                    // double.
                    sendOrderRequest(hands, direction);
                    break;
                case MSG_DISMISS_DIALOG:
                    if (!destroyed) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_order);
        // Must run before initData and initViews, because refreshViews writes into the bound
        // views.
        ButterKnife.bind(this);
        // initData loads product before initViews reads it; swapping these two calls would read a
        // null product.
        initData();
        initViews();
    }

    private void initViews() {
        refreshViews();
    }

    /**
     * Called on create and on every quote push, so product is the single source for the shown
     * prices.
     */
    private void refreshViews() {
        category_name_tv.setText(product.getDescription());
        sell_price_tv.setText(product.getBid());
        buy_price_tv.setText(product.getAsk());
        pip_tv.setText(product.getSpread());
        order_hand_num_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Puts the cursor at the end of the text whenever the field gains focus.
                    order_hand_num_et.setSelection(order_hand_num_et.getText().toString().trim().length());
                }
            }
        });
    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The "product" extra is required; without any extras getExtras returns null and this line
        // throws.
        product = (Product) getIntent().getExtras().getSerializable("product");
        tradeStore = new ProductDao();
        accountManager = new TradeAccountDao();
        gson = new Gson();
        connectSocket();
    }

    /**
     * 开启Socket连接执行请求
     */
    private void connectSocket() {
        socket = new WsManager(this, new WsCallback() {
            @Override
            public void onMessage(String json) {
                // A message equal to this exact string is dropped before JSON parsing and is not
                // logged.
                if ("00000000".equals(json)) return;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.getBoolean("success")) {
                        String code = jsonObject.getString("code");
                        //请求交易产品列表信息
                        if ("002".equals(code)) {
                            // Only pushed 002 messages change the product; a non-push 002 reply is
                            // ignored.
                            boolean isPush = jsonObject.getBoolean("push");
                            if (isPush) {
                                PushProduct productRes = gson.fromJson(json, PushProduct.class);
                                // Stops at the first entry matching product's symbolId; the redraw
                                // is still posted when nothing matched.
                                for (PushProduct.DataBean dataBean : productRes.getData()) {
                                    String productId = dataBean.getSymbolId();
                                    //更新交易产品信息
                                    if (productId != null && productId.equals(product.getSymbolId())) {
                                        product.setBid(dataBean.getBid());
                                        product.setAsk(dataBean.getAsk());
                                        product.setDirection(dataBean.getDirection());
                                        break;
                                    }
                                }
                                Message message = Message.obtain();
                                message.what = 1;
                                handler.sendMessage(message);
                            }
                            //获取用户是否实名认证状态
                        } else if ("036".equals(code)) {
                            RealNameAuthStatus realNameAuth = gson.fromJson(json, RealNameAuthStatus.class);
                            String authState = realNameAuth.getData().getState();
                            // Posted before branching, so the loading dialog closes whatever the
                            // state is.
                            Message message = Message.obtain();
                            message.what = MSG_DISMISS_DIALOG;
                            handler.sendMessage(message);
                            // State "-1" opens real-name auth, "0" shows the server's message, and
                            // any other state counts as verified and submits the order.
                            if (authState.equals("-1")) {
                                ActivityUtils.startActivity(OpenOrderActivity.this, RealNameAuthActivity.class);
                            } else if (authState.equals("0")) {
                                Message showMsg = Message.obtain();
                                showMsg.what = MSG_SHOW_TOAST;
                                showMsg.obj = realNameAuth.getData().getMessage();
                                handler.sendMessage(showMsg);
                            } else {
                                //已实名认证，提交订单
                                Message msg = Message.obtain();
                                msg.what = MSG_SUBMIT_ORDER;
                                handler.sendMessage(msg);
                            }
                            //下单
                        } else if ("006".equals(code)) {
                            boolean isPush = jsonObject.getBoolean("push");
                            // Only a non-push 006 reply is taken as this page's order result;
                            // pushed 006 messages are ignored here.
                            if (!isPush) {
                                OpenOrder openOrder = gson.fromJson(json, OpenOrder.class);
                                Message message = Message.obtain();
                                message.what = MSG_ORDER_SUCCESS;
                                message.obj = openOrder;
                                handler.sendMessage(message);
                            }
                        }
                    } else {
                        // Any reply with success false shows the server's message field as a
                        // toast.
                        Message message = Message.obtain();
                        message.what = MSG_SHOW_TOAST;
                        message.obj = jsonObject.getString("message");
                        handler.sendMessage(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Log.i("json", json);
            }

            @Override
            public void onOpen() {
                //连接成功之后, 立即发送请求:实时获取产品的交易信息
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("code", "002");
                    JSONObject data = new JSONObject();
                    jsonObj.put("data", data);
                    socket.send(jsonObj.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Set after the send attempt, even if building the JSON failed.
                socketConnected = true;
            }

            @Override
            public void onFailure(String reason) {
                socketConnected = false;
            }

            @Override
            public void onClose() {
                socketConnected = false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Plays the close animation in place of the default exit transition.
        overridePendingTransition(0, R.anim.close);
    }


    @OnClick({R.id.bottom_arrow_black_iv, R.id.order_sub_iv, R.id.order_add_iv, R.id.sell_open_shipping_ll, R.id.buy_open_shipping_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_arrow_black_iv:
                finish();
                overridePendingTransition(0, R.anim.close);
                break;
            case R.id.order_sub_iv:
                // Each tap moves the volume by 0.1; adjustVolume keeps the result in range.
                adjustVolume(-0.1);
                break;
            case R.id.order_add_iv:
                adjustVolume(+0.1);
                break;
            case R.id.sell_open_shipping_ll:
                // Direction must be stored before submitOrder, because it is read only when the
                // 036 reply arrives.
                direction = DIRECTION_SELL;
                submitOrder();
                break;
            case R.id.buy_open_shipping_ll:
                direction = DIRECTION_BUY;
                submitOrder();
                break;
        }
    }

    /**
     * An empty field, or text that is not a number such as a lone ".", counts as 0. A step that
     * leaves the range is undone by subtracting it again.
     * For example, 29.95 + 0.1 = 30.05 is out of range, so the field shows "29.95". From empty,
     * -0.1 reverts to 0 and shows "0.00". Formatting to two places also hides float drift: 0.1 +
     * 0.1 shows "0.20".
     */
    private void adjustVolume(double adjust) {
        String text = order_hand_num_et.getText().toString().trim();
        double volume;
        try {
            volume = text.equals("") ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            volume = 0;
        }
        volume += adjust;
        if (!((volume >= 0.1) && (volume <= 30))) {
            showToast("\u624b\u6570\u5e94\u4ecb\u4e8e0.1-30\u4e4b\u95f4\uff01");
            volume -= adjust;
        }
        String volumeText = decimalFormat.format(volume);
        order_hand_num_et.setText(volumeText);
        order_hand_num_et.setSelection(volumeText.length());
    }

    private void submitOrder() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToast(getResources().getString(R.string.not_net_connect_text));
            return;
        }
        // Refreshes the login flag before it is read on the next line.
        WeiCaiApplication.checkLoginStatus();
        if (!WeiCaiApplication.isLoggedIn) {
            //跳转到登录页面
            Intent intent = WeiCaiApplication.isNetworkReady ? new Intent(this, LoginActivity.class) : new Intent(this, LoginTransferActivity.class);
            intent.putExtra("mark", "tradePager");//登录成功后切换的界面标记
            startActivity(intent);
        } else {
            // When this is false, checkTradeAccount has already started the account flow, so
            // nothing else happens here.
            if (checkTradeAccount()) {
                if (socketConnected) {
                    // The dialog stays up until the 036 reply's MSG_DISMISS_DIALOG closes it.
                    loadingDialog = DialogUtil.createLoadingDialog(this, "\u52a0\u8f7d\u4e2d...", true);
                    loadingDialog.show();
                    //检查实名认证
                    JSONObject jsonObject = new JSONObject();
                    JSONObject data;
                    try {
                        jsonObject.put("code", "036");
                        data = new JSONObject();
                        // checkTradeAccount has just confirmed that findFirst returns an account.
                        data.put("userId", accountManager.findFirst().getUserId());
                        jsonObject.put("data", data);
                        socket.send(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    showToast(getResources().getString(R.string.server_disconnect_text));
                }
            }
        }
    }

    /**
     * 发送开单指令
     */
    private void sendOrderRequest(String hands, int direction) {
        // Looks the account up again when the order is sent, not when the button was tapped.
        TradeAccountBean account = accountManager.findFirst();
        JSONObject jsonObject = new JSONObject();
        JSONObject data;
        try {
            jsonObject.put("code", "006");
            data = new JSONObject();
            data.put("userId", account.getUserId());
            data.put("tradeId", account.getTradeId());
            data.put("volume", hands);
            data.put("symbolId", product.getSymbolId());
            // 0 for buy, 1 for sell, from the DIRECTION constants.
            data.put("cmd", direction);
            jsonObject.put("data", data);
            socket.send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an account exists and its password differs from the constant string.
     * No account posts a Placeholder event; a password equal to the constant opens
     * CreateAccountActivity to set a password.
     */
    private boolean checkTradeAccount() {
        TradeAccountBean tradeAccountBean = accountManager.findFirst();
        if (tradeAccountBean == null) {
            EventBus.getDefault().post(new Placeholder());
        } else {
            if (tradeAccountBean.getPassword().equals("TRADE_PASSWORD_PLACEHOLDER")) {
                Intent intent = new Intent(this, CreateAccountActivity.class);
                intent.putExtra("mark", CreateAccountActivity.MODE_SET_PWD);
                startActivity(intent);
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On later resumes the paused socket is dropped and a new one is made; its onOpen
        // subscribes to quotes again.
        if (!isFirstResume) {
            if (socket != null) {
                socket.disconnect();
                socket = null;
            }
            connectSocket();
        }
        isFirstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socket != null) {
            // Pauses rather than closes; onResume replaces this socket with a new one.
            socket.setPaused(true);
            socket.suspend();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.disconnect();
        }
        // Matches the register call in initData.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyed = true;
    }

    public void showToast(String text) {
        ToastUtil.showAtBottom(this, text, Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onEventCheckTradeAccountSuccess(VisibleFlag visibleFlag) {
        if (!visibleFlag.visible) {
            Intent intent = new Intent(this, CreateAccountActivity.class);
            intent.putExtra("mark", CreateAccountActivity.MODE_CREATE);
            startActivity(intent);
        }
    }

    /**
     * 关闭当前页面
     */
    public void close() {
        // Finishes without the close animation used by back and the arrow button.
        finish();
    }
}
