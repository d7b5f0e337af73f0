/*
 * Shows four account figures from the server (balance, equity, margin and margin level) at the top
 * of the trade screen, and hosts one of three tab fragments (trade, shipping, property) in a frame
 * below them. Figures arrive two ways: over a WsManager socket, where each open sends a code 008
 * request and replies are passed through the handler to updateNetValues, and through EventBus
 * events posted elsewhere. The socket is built in onCreate only when an auth key is stored, or on
 * a StateMarker event. It is paused in onPause and by the shipping tab, resumed in later onResume
 * calls and by the trade and property tabs, and closed in onDestroy or on a ResultMarker event.
 * Scrolling past a threshold moves the tab menu into a pinned container and posts the new state.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.event.EmptyRecord;
import com.lantaren.weicai.bedframe.event.NoteMarker;
import com.lantaren.weicai.bedframe.event.ResultMarker;
import com.lantaren.weicai.bedframe.event.ShippingWrapper;
import com.lantaren.weicai.bedframe.event.StateMarker;
import com.lantaren.weicai.bedframe.event.ToggleFlag;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ImageUtil;
import com.lantaren.weicai.bedframe.util.ToastUtil;
import com.lantaren.weicai.bedframe.widget.MyScrollView;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class NetValueFragment extends Fragment {

    // 交易tab
    public static final int TAB_TRADE = 0;
    // 配送tab
    public static final int TAB_SHIPPING = 1;
    // 资产tab
    public static final int TAB_PROPERTY = 2;
    /**
     * Handler message codes: MSG_UPDATE_NET_VALUES carries a CurrentShipping and MSG_SHOW_TOAST
     * carries the server's message text.
     */
    private static final int MSG_SHOW_TOAST = 3;
    private static final int MSG_UPDATE_NET_VALUES = 2;
    private static final int DEFAULT_LIMIT = 22;

    @BindView(R.id.trade_tv)
    TextView trade_tv;
    @BindView(R.id.shipping_tv)
    TextView shipping_tv;
    @BindView(R.id.property_tv)
    TextView property_tv;

    @BindView(R.id.trade_v)
    View trade_v;
    @BindView(R.id.shipping_v)
    View shipping_v;
    @BindView(R.id.property_v)
    View property_v;

    @BindView(R.id.net_value_tv)
    TextView net_value_tv;
    @BindView(R.id.balance_tv)
    TextView balance_tv;
    @BindView(R.id.have_use_advances_tv)
    TextView have_use_advances_tv;
    @BindView(R.id.bail_scale_tv)
    TextView bail_scale_tv;

    @BindView(R.id.trade_scroll_view)
    MyScrollView trade_scroll_view;

    @BindView(R.id.trade_menu_ll)
    LinearLayout trade_menu_ll;
    @BindView(R.id.trade_tab_menu)
    LinearLayout trade_tab_menu;
    @BindView(R.id.append_trade_tab_menu)
    LinearLayout append_trade_tab_menu;

    @BindView(R.id.net_value_ll)
    LinearLayout net_value_ll;

    /**
     * Scroll offset read from R.integer.i600 in onCreateView; at or beyond it the tab menu is
     * pinned.
     */
    private int scrollThreshold;
    private MainActivity activity;
    private FragmentManager fragmentManager;
    private Context context;
    // 用于判断第一次是否显示 TradeFragment
    private boolean firstLayout = true;
    /**
     * One instance is reused for every pin and unpin post, and its checked field is overwritten
     * before each post, so a subscriber that keeps the object sees only the latest state.
     */
    private ToggleFlag toggleFlag;
    /**
     * Null until an auth key exists or a login event arrives, and null again after a ResultMarker
     * event; every use checks for null except requestNetValue, which runs only from onOpen or
     * after the manager is known to exist.
     */
    private WsManager wsManager;
    private TradeAccountDao accountDao;
    private Gson gson;
    private boolean connected = false;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    /**
     * Lets the first call of onResume skip resumeConnection; later calls resume the socket.
     */
    private boolean firstResume = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_net_value, container, false);
        ButterKnife.bind(this, view);
        toggleFlag = new ToggleFlag();
        ImageUtil.setBackground(activity, net_value_ll, R.mipmap.net_value_bg);
        // context is already set here because onAttach runs before onCreateView.
        scrollThreshold = context.getResources().getInteger(R.integer.i600);
        trade_scroll_view.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                if (scrollY >= scrollThreshold) {
                    // The parent check makes the move happen once per threshold crossing, so later
                    // scroll events on the same side do nothing; re-adding a view that already has
                    // a parent would throw.
                    if (trade_menu_ll.getParent() != append_trade_tab_menu) {
                        append_trade_tab_menu.setVisibility(View.VISIBLE);
                        toggleFlag.checked = true;
                        EventBus.getDefault().post(toggleFlag);
                        // Removed before adding, since a view can have only one parent.
                        trade_tab_menu.removeView(trade_menu_ll);
                        append_trade_tab_menu.addView(trade_menu_ll);
                    }
                } else {
                    if (trade_menu_ll.getParent() != trade_tab_menu) {
                        append_trade_tab_menu.setVisibility(View.GONE);
                        toggleFlag.checked = false;
                        EventBus.getDefault().post(toggleFlag);
                        append_trade_tab_menu.removeView(trade_menu_ll);
                        trade_tab_menu.addView(trade_menu_ll);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 添加界面的布局监听
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener stays registered and fires on every layout pass; the flag limits
                // the initial TradeFragment commit to the first pass.
                if (firstLayout) {
                    TradeFragment tradeFragment = new TradeFragment();
                    fragmentManager.beginTransaction()
                            .replace(R.id.trade_menu_tab_frame, tradeFragment)
                            .commit();
                    firstLayout = false;
                }
            }
        });
    }

    /**
     * Built with no Looper argument, so handleMessage runs on the thread that created the
     * fragment; the socket callback routes results through it before touching any view.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_UPDATE_NET_VALUES:
                    CurrentShipping current = (CurrentShipping) msg.obj;
                    updateNetValues(current);
                    break;
                case MSG_SHOW_TOAST:
                    showToast(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountDao = new TradeAccountDao();
        gson = new Gson();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The socket opens here only when an auth key is stored; otherwise it waits for an
        // EmptyRecord or StateMarker event.
        if (new AuthKeyDao().findFirst() != null) {
            initConnection();
        }
    }

    private void initConnection() {
        // A connection built before is closed first, so only the new one runs.
        if (wsManager != null)
            wsManager.disconnect();
        wsManager = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String result) {
                // Replies equal to this fixed string are skipped without parsing or logging.
                if (!"00000000".equals(result)) {
                    JSONObject obj;
                    try {
                        obj = new JSONObject(result);
                        // A successful reply is used only when its code is 008, the same code
                        // requestNetValue sends, and the whole reply text is mapped onto
                        // CurrentShipping. Successful replies with other codes are dropped.
                        if (obj.getBoolean("success")) {
                            if ("008".equals(obj.getString("code"))) {
                                CurrentShipping current;
                                Message msg = Message.obtain();
                                current = gson.fromJson(result, CurrentShipping.class);
                                msg.what = MSG_UPDATE_NET_VALUES;
                                msg.obj = current;
                                handler.sendMessage(msg);
                            }
                        } else {
                            // A failed reply posts its message text to be shown as a toast.
                            Message msg = Message.obtain();
                            msg.what = MSG_SHOW_TOAST;
                            msg.obj = obj.getString("message");
                            handler.sendMessage(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", result);
                }
            }

            @Override
            public void onOpen() {
                // Each time the socket reports open, fresh figures are requested at once.
                connected = true;
                requestNetValue();
            }

            @Override
            public void onFailure(String error) {
                connected = false;
            }

            @Override
            public void onClose() {
                connected = false;
            }
        });
    }

    /**
     * 更新净值显示
     * @param current 服务器返回的当前持仓数据
     */
    private void updateNetValues(CurrentShipping current) {
        // 更新余额
        CurrentShipping.DataBean data = current.getData();
        // Each amount is shown as "$ " plus two decimals, and a null value prints 0.00. Example: a
        // balance of 1234.5 gives "$ 1234.50".
        balance_tv.setText(new StringBuilder()
                .append("$ ")
                .append(decimalFormat.format(
                        data.getLoginBalance() != null ? data.getLoginBalance().doubleValue() : 0.0))
                .toString());

        net_value_tv.setText(new StringBuilder().append("$ ")
                .append(decimalFormat.format(
                        data.getLoginEquity() != null ? data.getLoginEquity().doubleValue() : 0.0))
                .toString());

        have_use_advances_tv.setText(new StringBuilder().append("$ ")
                .append(decimalFormat.format(
                        data.getLoginMargin() != null ? data.getLoginMargin().doubleValue() : 0.0))
                .toString());

        // Margin level arrives as text that may carry a percent sign; the sign is stripped, the
        // rest parsed and re-formatted, so "150.5%" becomes "150.50%". A null level shows "--",
        // and text that is still not a number after the % is removed throws NumberFormatException.
        if (data.getLoginMarginLevel() != null) {
            bail_scale_tv.setText(new StringBuilder()
                    .append(decimalFormat.format(
                            Double.parseDouble(data.getLoginMarginLevel().replace("%", ""))))
                    .append("%")
                    .toString());
        } else {
            bail_scale_tv.setText("--");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast means this fragment can only attach to MainActivity; the fragment manager taken
        // from it swaps the tab fragments.
        activity = (MainActivity) context;
        fragmentManager = activity.getSupportFragmentManager();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription made in onCreate and closes the socket.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (wsManager != null) {
            wsManager.disconnect();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onCreate, which has just opened the connection, so only later
        // resumes reconnect, after onPause suspended it.
        if (!firstResume) {
            resumeConnection();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        suspendConnection();
    }

    private void suspendConnection() {
        if (wsManager != null) {
            // Marks the manager paused before suspending it; with no manager (no auth key yet, or
            // after a ResultMarker event) this does nothing.
            wsManager.setPaused(true);
            wsManager.suspend();
        }
    }

    /**
     * 请求净值
     * 发送代码:008,内容包含 userId 和 tradeId
     */
    private void requestNetValue() {
        // Builds {"code":"008","data":{"userId":...,"tradeId":...}} from the first stored trade
        // account; a JSONException leaves the request unsent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("code", "008");
            JSONObject data = new JSONObject();
            TradeAccountBean bean = accountDao.findFirst();
            data.put("userId", bean.getUserId());
            data.put("tradeId", bean.getTradeId());
            obj.put("data", data);
            wsManager.send(obj.toString());
        } catch (JSONException e) {
            // ignore
        }
    }

    /**
     * Highlights exactly one tab: its text and underline take the selected colour, and the other
     * two get grey text and a transparent underline. An index outside the three constants changes
     * nothing.
     */
    public void updateTabColors(int index) {
        int select = context.getResources().getColor(R.color._027eff);
        int other = context.getResources().getColor(R.color._9099a2);
        switch (index) {
            case TAB_TRADE:
                trade_tv.setTextColor(select);
                trade_v.setBackgroundColor(select);
                shipping_tv.setTextColor(other);
                shipping_v.setBackgroundColor(Color.TRANSPARENT);
                property_tv.setTextColor(other);
                property_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_SHIPPING:
                shipping_tv.setTextColor(select);
                shipping_v.setBackgroundColor(select);
                trade_tv.setTextColor(other);
                trade_v.setBackgroundColor(Color.TRANSPARENT);
                property_tv.setTextColor(other);
                property_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            case TAB_PROPERTY:
                property_tv.setTextColor(select);
                property_v.setBackgroundColor(select);
                trade_tv.setTextColor(other);
                trade_v.setBackgroundColor(Color.TRANSPARENT);
                shipping_tv.setTextColor(other);
                shipping_v.setBackgroundColor(Color.TRANSPARENT);
                break;
            default:
                break;
        }
    }

    @OnClick({
            R.id.trade_ll,
            R.id.shipping_ll,
            R.id.property_ll
    })
    public void onClick(View view) {
        // index defaults to TAB_TRADE, so an unknown id sets the colours to the trade tab and
        // leaves the current fragment in place.
        Fragment fragment = null;
        int index = TAB_TRADE;
        switch (view.getId()) {
            case R.id.trade_ll:
                // The trade and property tabs keep the socket live; the shipping tab pauses it.
                resumeConnection();
                fragment = new TradeFragment();
                break;
            case R.id.shipping_ll:
                suspendConnection();
                index = TAB_SHIPPING;
                fragment = new ShippingFragment();
                break;
            case R.id.property_ll:
                resumeConnection();
                index = TAB_PROPERTY;
                fragment = new PropertyFragment();
                break;
            default:
                break;
        }
        updateTabColors(index);
        if (fragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.trade_menu_tab_frame, fragment)
                    .commit();
        }
    }

    private void resumeConnection() {
        // Clears the paused flag before reconnecting, the reverse of suspendConnection; does
        // nothing when there is no manager.
        if (wsManager != null) {
            wsManager.setPaused(false);
            wsManager.reconnect();
        }
    }

    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onEventChangeToShippingFragment(NoteMarker marker) {
        suspendConnection();
        fragmentManager.beginTransaction()
                .replace(R.id.trade_menu_tab_frame, new ShippingFragment())
                .commitAllowingStateLoss();
    }

    @Subscribe
    public void onEventNetValueRefresh(ShippingWrapper event) {
        updateNetValues(event.shipping);
    }

    @Subscribe
    public void onEventGetNetValueHaveAuthKey(EmptyRecord record) {
        if (new AuthKeyDao().findFirst() != null) {
            if (wsManager == null) initConnection();
            else requestNetValue();
        }
    }

    @Subscribe
    public void onEventWeiCaiAccountExit(ResultMarker marker) {
        // Closes and drops the manager, so later pause and resume calls do nothing and the next
        // EmptyRecord event builds a fresh one; the four figures are reset to their empty display.
        if (wsManager != null) wsManager.disconnect();
        wsManager = null;
        balance_tv.setText("$ 0.00");
        net_value_tv.setText("$ 0.00");
        have_use_advances_tv.setText("$ 0.00");
        bail_scale_tv.setText("--");
    }

    @Subscribe
    public void onEventWeiCaiAccountLogined(StateMarker marker) {
        // Builds a new connection on login without checking for a stored auth key.
        initConnection();
    }
}
