/*
 * Shows the trading account's open positions and their total profit, fed by a socket that init()
 * creates when an AuthKeyDao record exists. When the socket opens it sends a 008 request. A
 * non-push 008 reply builds the list and adapter, later 008 pushes are merged into that list by
 * order, and a 007 reply removes the order chosen for closing. Socket callbacks hand every view
 * change to the handler instead of touching views themselves. EventBus events from other screens
 * start a close, change an order's take-profit or stop-loss, toggle focus, or clear everything on
 * account exit, and the fragment posts OrderRecord and ShippingWrapper events in turn.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.adapter.ShippingAdapter;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.event.ResultMarker;
import com.lantaren.weicai.bedframe.event.ShippingItem;
import com.lantaren.weicai.bedframe.event.ShippingWrapper;
import com.lantaren.weicai.bedframe.event.ToggleFlag;
import com.lantaren.weicai.bedframe.event.ShippingHolder;
import com.lantaren.weicai.bedframe.event.OrderRecord;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CloseOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ListViewUtil;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 持仓Fragment
 */
public class ShippingFragment extends Fragment {
    /**
     * Handler message codes. Each one matches one case in handleMessage, so they must stay
     * distinct from each other.
     */
    private static final int MSG_UPDATE_LIST = 2;
    private static final int MSG_SHOW_ERROR = 3;
    private static final int MSG_REFRESH_PROFIT = 22;
    private static final int MSG_REMOVE_CLOSED_ORDER = 32;
    private static final int MSG_DISMISS_LOADING = 10;
    /**
     * Filled by ButterKnife.bind in onCreateView, so these views exist only after that call.
     */
    @BindView(R.id.shipping_list_view)
    ListView shipping_list_view;
    @BindView(R.id.total_profit_tv)
    TextView total_profit_tv;
    @BindView(R.id.rl_bg)
    RelativeLayout rl_bg;
    private Context context;
    private MainActivity activity;
    private ShippingAdapter adapter;
    /**
     * Set by onEventOrderCloseDel before the 007 request is sent, and read when the reply arrives
     * to choose which entries to remove and which order to post in the OrderRecord.
     */
    private CurrentShipping.DataBean.DataListBean selectedOrder;
    private Gson gson;
    /**
     * Indices of rows that the latest push changed. The merge runnable fills them and
     * MSG_REFRESH_PROFIT reads them, both on the handler's thread.
     */
    private List<Integer> changedPositions = new ArrayList<>();
    /**
     * Null until init() finds an AuthKeyDao record, and null again after account exit. onResume,
     * onPause and onDestroy all check for null before using it.
     */
    private WsManager socketClient;
    private boolean connected;
    /**
     * A new dialog is created for each close request. MSG_DISMISS_LOADING dismisses it on a 007
     * reply or on a reply with success false.
     */
    private Dialog loadingDialog;
    /**
     * The list the adapter draws, and null until the first full reply that has a total. A full 008
     * reply replaces it with a new list. Merges, closes, edits and account exit change it in place
     * with clear then addAll.
     */
    private List<CurrentShipping.DataBean.DataListBean> shippingList;
    /**
     * Scratch list reused by every merge. It is cleared at the start of the merge and then copied
     * back into shippingList.
     */
    private List<CurrentShipping.DataBean.DataListBean> mergedList = new ArrayList<>();
    /**
     * Starts true, so the first push that arrives after the list exists can be merged.
     */
    private boolean readyToRefresh = true;
    private TradeAccountDao accountManager;

    /**
     * Loaded once in init(). lossColor is also used for a total of exactly zero.
     */
    private int lossColor;
    private int profitColor;

    /**
     * When true, the next onResume leaves the socket alone. onResume clears it afterwards, so it
     * affects one resume only.
     */
    private boolean skipPause;
    private boolean initialized = false;
    private boolean destroyed = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the fragment. Its
     * messages and posted runnables run there, and msg.obj carries the parsed reply for each case.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    //设置最新盈亏与订单列表
                    CurrentShipping shipping = (CurrentShipping) msg.obj;
                    CurrentShipping.DataBean shippingDataBean = shipping.getData();
                    if (shippingDataBean != null) {
                        // A reply without totalProfit leaves both the shown total and the list
                        // unchanged.
                        Double totalProfit = shippingDataBean.getTotalProfit();
                        if (totalProfit != null) {
                            updateTotalProfit(totalProfit);
                            List<CurrentShipping.DataBean.DataListBean> dataList = shippingDataBean.getDataList();
                            // A fresh list on each full reply, handed to the adapter through
                            // setData on later replies.
                            shippingList = new ArrayList<>();
                            shippingList.addAll(dataList);
                            // The adapter and the click listener are set on the first full list
                            // a list view gets (a recreated view gets its own). Later 008 replies
                            // hand the new list to it and fit the list's height to its rows.
                            if (adapter == null || shipping_list_view.getAdapter() == null) {
                                adapter = new ShippingAdapter(context, shippingList, R.layout.item_shipping);
                                shipping_list_view.setAdapter(adapter);
                                ListViewUtil.setListViewHeight(shipping_list_view);
                                shipping_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        // Reads the shippingList field at click time, so the row
                                        // comes from whatever list the latest reply, merge or edit
                                        // left. The position lines up because the adapter was
                                        // given that same list.
                                        CurrentShipping.DataBean.DataListBean dataBean =
                                                shippingList.get(position);
                                        Intent intent = new Intent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("order", dataBean);
                                        intent.putExtras(bundle);
                                        // Opens ModifyOrderActivity by class name with the clicked
                                        // order as the serializable extra "order". The cast below
                                        // requires the host context to be a MainActivity.
                                        intent.setClassName(context, "com.lantaren.weicai.bedframe.function.trade" +
                                                ".view.ModifyOrderActivity");
                                        context.startActivity(intent);
                                        ((MainActivity) context).overridePendingTransition(R.anim.open, R.anim.close);
                                    }
                                });

                            } else {
                                adapter.setData(shippingList);
                                adapter.notifyDataSetChanged();
                                // A full reply can add or remove rows, so the height is fitted
                                // again after every one.
                                ListViewUtil.setListViewHeight(shipping_list_view);
                            }
                        }
                    }

                    break;
                case MSG_SHOW_ERROR:
                    showToast(msg.obj.toString());
                    break;
                case MSG_REMOVE_CLOSED_ORDER:
                    // Keeps every entry whose getOrder() differs from selectedOrder's, so all
                    // entries with that order go. The CloseOrder in msg.obj is not used to choose
                    // them. Example: [A, B, A2] where A2 has A's order gives [B].
                    List<CurrentShipping.DataBean.DataListBean> freshList = new ArrayList<>();
                    for (CurrentShipping.DataBean.DataListBean orderBean : shippingList) {
                        if (!orderBean.getOrder().equals(selectedOrder.getOrder())) {
                            freshList.add(orderBean);
                        }
                    }
                    // Copied back into the same list object, so the click listener and the adapter
                    // keep referring to one list.
                    shippingList.clear();
                    shippingList.addAll(freshList);
                    adapter.setData(shippingList);
                    adapter.notifyDataSetChanged();

                    CloseOrder closeOrder = (CloseOrder) msg.obj;
                    OrderRecord orderRecord = new OrderRecord();
                    orderRecord.closeOrder = closeOrder;
                    orderRecord.shipping = selectedOrder;
                    // Subscribers get both the server's close result and the order as it was last
                    // shown in this list.
                    EventBus.getDefault().post(orderRecord);
                    break;
                case MSG_DISMISS_LOADING:
                    // Skips once onDestroy() has set destroyed, because this message can still be
                    // delivered after that.
                    if (!destroyed && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
                case MSG_REFRESH_PROFIT:
                    CurrentShipping pushedShipping = (CurrentShipping) msg.obj;
                    // The pushed total is shown as sent, even when some pushed entries matched no
                    // row.
                    updateTotalProfit(pushedShipping.getData().getTotalProfit());
                    ShippingWrapper wrapper = new ShippingWrapper();
                    wrapper.shipping = pushedShipping;

                    // The wrapper carries the whole push, including entries that were not merged
                    // into the list.
                    EventBus.getDefault().post(wrapper);

                    adapter.setData(shippingList);
                    // Only rows the merge touched are passed to adapter.bindView, instead of
                    // notifying the whole list. With an empty changedPositions no row is redrawn.
                    for (Integer changedPosition : changedPositions) {
                        adapter.bindView(shipping_list_view, changedPosition);
                    }
                    readyToRefresh = true;
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = layoutInflater.inflate(R.layout.frame_shipping, viewGroup, false);
        ButterKnife.bind(this, view);
        // Runs on every view creation, after binding, so it can use the bound views and the
        // context stored in onAttach.
        init();
        return view;
    }

    private void init() {
        initialized = true;
        // The check keeps a recreated view from registering the same subscriber twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Read here rather than in field initializers, because resources need an attached
        // fragment.
        lossColor = getResources().getColor(R.color._ff5959);
        profitColor = getResources().getColor(R.color._3cbc98);

        gson = new Gson();
        accountManager = new TradeAccountDao();
        // The socket is created only when an AuthKeyDao record exists and none is open yet (a
        // recreated view keeps the one onResume reconnects). Otherwise socketClient stays null,
        // and the lifecycle methods below check for that.
        if (socketClient == null && new AuthKeyDao().findFirst() != null) {
            initSocket();
        }
    }

    /**
     * The WsManager is given the context from onAttach and this callback. onMessage only parses
     * text and hands every list or view change to the handler.
     */
    private void initSocket() {
        socketClient = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String text) {
                // Text equal to this literal is dropped without parsing or logging. Any other text
                // is parsed as JSON.
                if (!"00000000".equals(text)) {
                    try {
                        JSONObject jsonObject = new JSONObject(text);
                        // getBoolean and getString throw JSONException when a key is missing or
                        // has the wrong type, and the catch below then drops the message. For
                        // example, a 008 reply without "push" is ignored.
                        boolean success = jsonObject.getBoolean("success");
                        if (success) {
                            String code = jsonObject.getString("code");
                            if ("008".equals(code)) {
                                boolean isPush = jsonObject.getBoolean("push");
                                if (!isPush) {
                                    // A full, non-push reply, parsed whole and applied by
                                    // MSG_UPDATE_LIST.
                                    CurrentShipping shipping = gson.fromJson(text, CurrentShipping.class);
                                    Message msg = Message.obtain();
                                    msg.what = MSG_UPDATE_LIST;
                                    msg.obj = shipping;
                                    handler.sendMessage(msg);
                                } else {
                                    // Only one push is processed at a time. The flag is cleared
                                    // here and set again by MSG_REFRESH_PROFIT. A push before the
                                    // first full list, or one without rows, has nothing to merge:
                                    // it is skipped and the flag stays set.
                                    final CurrentShipping shipping = gson.fromJson(text, CurrentShipping.class);
                                    if (readyToRefresh && shippingList != null && shipping.getData() != null
                                            && shipping.getData().getDataList() != null) {
                                        readyToRefresh = false;
                                        // The runnable captures newList, but it reads shippingList
                                        // only when it runs.
                                        final List<CurrentShipping.DataBean.DataListBean> newList = shipping.getData().getDataList();

                                        // The merge changes the list the adapter draws, so it runs
                                        // on the handler's (UI) thread rather than in this callback.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                //直接替换数据
                                                changedPositions.clear();
                                                mergedList.clear();
                                                // Merge keeps the existing order and length. An existing
                                                // order is matched by getOrder() against the first push
                                                // entry with an equal getOrder(). Existing orders absent
                                                // from the push stay unchanged, and push entries with no
                                                // existing order are not added. Example: existing [A, B,
                                                // C] and push [C, A] give changedPositions [0, 2] and the
                                                // list stays [A, B, C].
                                                for (int i = 0; i < shippingList.size(); i++) {
                                                    //添加有盈亏变化的Position
                                                    CurrentShipping.DataBean.DataListBean oldOrder = shippingList.get(i);
                                                    for (CurrentShipping.DataBean.DataListBean newOrder : newList) {
                                                        if (oldOrder.getOrder().equals(newOrder.getOrder())) {
                                                            changedPositions.add(i);

                                                            // Only these six fields are copied. Every other
                                                            // field of the existing entry keeps its value.
                                                            oldOrder.setCurrentPrice(newOrder.getCurrentPrice());
                                                            oldOrder.setProfit(newOrder.getProfit());
                                                            oldOrder.setDirection(newOrder.getDirection());
                                                            oldOrder.setOrderMargin(newOrder.getOrderMargin());
                                                            oldOrder.setTp(newOrder.getTp());
                                                            oldOrder.setSl(newOrder.getSl());
                                                            break;
                                                        }
                                                    }

                                                    mergedList.add(oldOrder);
                                                }

                                                // mergedList holds the same entries in the same
                                                // order, so this copy keeps the list object the
                                                // adapter holds.
                                                shippingList.clear();
                                                shippingList.addAll(mergedList);
                                                // Sent after the merge finishes, so
                                                // MSG_REFRESH_PROFIT sees the updated rows and
                                                // changedPositions. It is queued behind this
                                                // runnable on the same thread.
                                                Message msg2 = Message.obtain();
                                                msg2.what = MSG_REFRESH_PROFIT;
                                                msg2.obj = shipping;
                                                handler.sendMessage(msg2);
                                            }
                                        });
                                    }
                                }
                            } else if ("007".equals(code)) {
                                // The dismiss is queued before the removal, so the dialog closes
                                // before the list changes.
                                Message msg = Message.obtain();
                                msg.what = MSG_DISMISS_LOADING;
                                handler.sendMessage(msg);
                                CloseOrder closeOrder = gson.fromJson(text, CloseOrder.class);
                                Message msg2 = Message.obtain();
                                msg2.what = MSG_REMOVE_CLOSED_ORDER;
                                msg2.obj = closeOrder;
                                handler.sendMessage(msg2);
                            }
                        } else {
                            // A refused request (e.g. a close) also ends its loading dialog.
                            Message dismiss = Message.obtain();
                            dismiss.what = MSG_DISMISS_LOADING;
                            handler.sendMessage(dismiss);
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_ERROR;
                            // The server's "message" text becomes the toast. If that key is
                            // missing, getString throws here, after the dismiss was already sent,
                            // so no toast follows.
                            msg.obj = jsonObject.getString("message");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Every message not dropped above is logged, including ones that failed to
                    // parse.
                    Log.i("json", text);
                }
            }

            @Override
            public void onOpen() {
                // Asks for the full 008 list for the first TradeAccountDao record. connected is
                // set to true even if building this request threw.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", "008");
                    JSONObject data = new JSONObject();
                    TradeAccountBean tradeAccountBean = accountManager.findFirst();
                    data.put("userId", tradeAccountBean.getUserId());
                    data.put("tradeId", tradeAccountBean.getTradeId());
                    jsonObject.put("data", data);
                    socketClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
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

    /**
     * Only totals above zero get profitColor, while zero and negative totals get lossColor.
     * Example: 12.5 shows "$  12.5" in profitColor, and 0.0 shows "$  0.0" in lossColor.
     */
    private void updateTotalProfit(double profit) {
        if (profit > 0) total_profit_tv.setTextColor(profitColor);
        else total_profit_tv.setTextColor(lossColor);
        total_profit_tv.setText("$  " + String.valueOf(profit));
    }

    private void setupViews() {

    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // Any host that is not a MainActivity throws ClassCastException here.
        this.activity = (MainActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 恢复推送连接
        if (!skipPause) {
            if (socketClient != null) {
                socketClient.setPaused(false);
                // Runs on every resume where skipPause is false, including the first resume after
                // init() created the socket.
                socketClient.reconnect();
            }
        }
        skipPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // 暂停推送连接
        if (socketClient != null) {
            // Paired with onResume(), which clears the paused flag before reconnecting.
            socketClient.setPaused(true);
            socketClient.suspend();
        }
    }

    @Override
    public void onDestroy() {
        // Runs once per fragment, while init() runs once per created view. It closes the socket,
        // unregisters from EventBus, and marks the fragment destroyed for queued messages.
        super.onDestroy();
        if (socketClient != null) {
            socketClient.disconnect();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyed = true;
    }

    /**
     * 统一处理Toast显示
     *
     * @param msg
     */
    public void showToast(String msg) {
        ToastUtil.showAtBottom(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 持仓平仓（删除）
     */
    @Subscribe
    public void onEventOrderCloseDel(ShippingHolder event) {
        // Recorded before the request goes out, because MSG_REMOVE_CLOSED_ORDER picks the entries
        // to remove by this order's getOrder().
        selectedOrder = event.item;
        JSONObject jsonObject = new JSONObject();
        try {
            // The dialog is shown before the request is built, and a new one replaces
            // loadingDialog on each call.
            loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
            loadingDialog.show();
            jsonObject.put("code", "007");
            JSONObject data = new JSONObject();
            // Needs a TradeAccountDao record and a non-null socketClient. The request carries
            // userId, tradeId and the order to close.
            TradeAccountBean tradeAccountBean = accountManager.findFirst();
            data.put("userId", tradeAccountBean.getUserId());
            data.put("tradeId", tradeAccountBean.getTradeId());
            data.put("order", event.item.getOrder());
            jsonObject.put("data", data);
            socketClient.send(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置持仓列表是否可获取焦点
     */
    @Subscribe
    public void onEventNotifyFocus(ToggleFlag event) {
        if (shipping_list_view != null) {
            // event.checked decides whether the list can take focus. The null check skips the
            // event while no view is bound.
            shipping_list_view.setFocusable(event.checked);
        }
    }

    /**
     * 账户退出时断开连接并清空持仓数据
     */
    @Subscribe
    public void onEventWeiCaiAccountExit(ResultMarker resultMarker) {
        //清除数据
        if (socketClient != null) {
            socketClient.disconnect();
        }
        // With socketClient null, later calls to onResume(), onPause() and onDestroy() skip socket work, so no
        // reconnect happens after exit.
        socketClient = null;
        // Only the text is reset here. The text color keeps whatever value updateTotalProfit last
        // set.
        total_profit_tv.setText("$ 0.00");
        // Both exist only after a first full reply, so before that there is no list to clear.
        if (adapter != null && shippingList != null) {
            shippingList.clear();
            adapter.setData(shippingList);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 修改订单后刷新持仓列表
     */
    @Subscribe
    public void onEventModifyRefreshShipping(ShippingItem event) {
        CurrentShipping.DataBean.DataListBean byPost = event.data;
        // Needs shippingList and adapter to exist already. Example: name "TP" with code "1.5" sets
        // tp to 1.5 on the matching entry and keeps all entries, while name "CLOSE" drops every
        // matching entry.
        List<CurrentShipping.DataBean.DataListBean> freshList = new ArrayList<>();
        //增加对停损停盈订单的修改
        for (CurrentShipping.DataBean.DataListBean orderBean : shippingList) {
            // CLOSE removes entries matching the posted order. Any other name keeps all entries
            // and changes the matching one.
            if (event.name.equals("CLOSE")) {
                if (!orderBean.getOrder().equals(byPost.getOrder())) {
                    freshList.add(orderBean);
                }
            } else {
                // For TP, event.code must parse as a double; for any other name, event.note must.
                if (!orderBean.getOrder().equals(byPost.getOrder())) {
                    // another order keeps its levels
                } else if (event.name.equals("TP")) {
                    orderBean.setTp(Double.parseDouble(event.code));
                } else {
                    orderBean.setSl(Double.parseDouble(event.note));
                }
                freshList.add(orderBean);
            }
        }
        // Copied back into the same list object, like the other in-place updates, so the click
        // listener reads the edited rows.
        shippingList.clear();
        shippingList.addAll(freshList);
        adapter.setData(shippingList);
        adapter.notifyDataSetChanged();
    }
}
