/*
 * Shows how many lots an open position holds and lets the user close it over a WebSocket
 * connection. onCreateView reads the position from the arguments and fills in the volume text.
 * onCreate builds the connection, whose callback tracks isConnected and turns replies into handler
 * messages. A close tap checks the network, the connection and the order id, shows a loading
 * dialog and sends a code "007" request. A successful non-push "007" reply makes the handler post
 * OrderRecord and ShippingItem events on EventBus and finish the host activity.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.OrderRecord;
import com.lantaren.weicai.bedframe.event.ShippingItem;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CloseOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 显示持仓手数并提供平仓操作
 * */
public class OrderTradeFragment extends Fragment {

    /**
     * Bound by OrderTradeFragment_ViewBinding during onCreateView and shows the position's volume.
     */
    @BindView(R.id.order_hand_num_tv)
    TextView order_hand_num_tv;

    private Context context;
    private boolean pauseSkipped;   //为true时跳过下一次重连
    /**
     * Set by the connection callback on open and cleared on failure or close; click sends no close
     * request while it is false.
     */
    private boolean isConnected;
    /**
     * Replaced by each close request; the handler dismisses it when a reply's dismiss message
     * arrives.
     */
    private Dialog loadingDialog;
    /**
     * Host activity taken from onAttach; it is finished once the close reply is handled.
     */
    private ModifyOrderActivity activity;
    private WsManager connection;
    private Gson gson;
    /**
     * Position passed in under the "order" argument key. It supplies the volume shown and the
     * order id sent in the close request, and it is attached to both posted events.
     */
    private CurrentShipping.DataBean.DataListBean shipping;
    private TradeAccountDao accountManager;
    /**
     * Set at the end of onDestroy, so the handler stops touching the dialog once the fragment is
     * destroyed.
     */
    private boolean isDestroyed = false;
    /**
     * The what codes passed from the connection callback to handler.
     */
    private static final int MSG_SHOW_TOAST = 3, MSG_ORDER_CLOSED = 2, MSG_DISMISS_DIALOG = 10;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_order_trade, null, false);
        ButterKnife.bind(this, view);
        // loadArguments must run before updateVolumeText, which reads shipping.
        loadArguments();
        updateVolumeText();
        return view;
    }

    private void updateVolumeText() {
        order_hand_num_tv.setText(String.valueOf(shipping.getVolume()));
    }

    private void loadArguments() {
        gson = new Gson();
        // Needs an arguments bundle holding a Serializable under "order". Without a bundle this
        // throws, and a value of another type fails the cast.
        Bundle bundle = getArguments();
        shipping = (CurrentShipping.DataBean.DataListBean) bundle.getSerializable("order");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = new TradeAccountDao();
        // onAttach has already stored context by the time onCreate runs, so the connection
        // receives the attached activity.
        connection = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String json) {
                // Replies equal to "00000000" are skipped entirely, with no dialog change and no
                // log.
                if (!"00000000".equals(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        // If the text isn't JSON or lacks success, the JSONException skips every
                        // message below, so the loading dialog stays open.
                        boolean success = object.getBoolean("success");
                        Message message = Message.obtain();
                        // The dismiss message is queued before any result message, so the handler
                        // closes the dialog before it toasts or finishes the activity.
                        message.what = MSG_DISMISS_DIALOG;
                        handler.sendMessage(message);
                        if (success) {
                            String code = object.getString("code");
                             // Only a "007" reply with push false is treated as the answer to the
                             // close request. A push reply, or any other successful code, only
                             // closes the dialog.
                             if ("007".equals(code) && !object.getBoolean("push")) {
                                 CloseOrder order = gson.fromJson(json, CloseOrder.class);
                                 Message msg = Message.obtain();
                                 msg.what = MSG_ORDER_CLOSED;
                                 msg.obj = order;
                                 handler.sendMessage(msg);
                             }
                        } else {
                            message = Message.obtain();
                            message.what = MSG_SHOW_TOAST;
                            message.obj = object.getString("message");
                            handler.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", json);
                }
            }

            @Override
            public void onOpen() {
                isConnected = true;
            }

            @Override
            public void onFailure(String error) {
                isConnected = false;
            }

            @Override
            public void onClose() {
                isConnected = false;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips one reconnect when pauseSkipped is set, then clears it so that later resumes
        // reconnect again.
        if (!pauseSkipped && connection != null) {
            // The paused flag is lifted before reconnecting, the reverse of onPause, which sets it
            // before suspending.
            connection.setPaused(false);
            connection.reconnect();
        }
        pauseSkipped = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connection != null) {
            connection.setPaused(true);
            connection.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connection != null)
            connection.disconnect();
        // The guard keeps unregister from running for a fragment that was never registered.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        isDestroyed = true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be a ModifyOrderActivity, or this cast throws.
        activity = (ModifyOrderActivity) context;
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    if (!isDestroyed && loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
                case MSG_ORDER_CLOSED:
                    CloseOrder order = (CloseOrder) msg.obj;
                    OrderRecord orderRecord = new OrderRecord();
                    orderRecord.closeOrder = order;
                    orderRecord.shipping = shipping;
                    EventBus.getDefault().post(orderRecord); // 发出已平仓的广播
                    // A second event carries the same position tagged "CLOSE". Both events are
                    // posted before the host activity finishes.
                    ShippingItem shippingItem = new ShippingItem();
                    shippingItem.name = "CLOSE";
                    shippingItem.data = shipping;
                    EventBus.getDefault().post(shippingItem);
                    activity.finish();
                    break;
                case MSG_SHOW_TOAST:
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    @OnClick({R.id.order_sub_iv, R.id.order_add_iv, R.id.close_shipping_ll})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.close_shipping_ll: //平仓
                // Checks run in order: device network, then socket state, then a non-empty order
                // id. The first failing check shows its toast and nothing is sent.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showToast(getResources().getString(R.string.not_net_connect_text));
                    return;
                }
                if (!isConnected) {
                    showToast(getResources().getString(R.string.server_disconnect_text));
                    return;
                }
                // An empty order id sends nothing and shows no dialog.
                if (!shipping.getOrder().equals("")) {
                    loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
                    loadingDialog.show();
                    // userId and tradeId come from the first stored trade account.
                    TradeAccountBean account = accountManager.findFirst();
                    JSONObject object = new JSONObject();
                    try {
                        // Request shape is {"code":"007","data":{"userId","tradeId","order"}};
                        // onMessage matches the reply by the same code.
                        object.put("code", "007");
                        JSONObject data = new JSONObject();
                        data.put("userId", account.getUserId());
                        data.put("tradeId", account.getTradeId());
                        data.put("order", shipping.getOrder());
                        object.put("data", data);
                        connection.send(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                break;
        }
    }


}
