/*
 * Runs the account page, where taps on the add-funds, reduce-funds, trade-record and funds-record
 * rows must pass network, login, trade-account and connection checks. A tap records selectedPage
 * and shows a loading dialog. If real-name auth has already passed, it opens the page at once;
 * otherwise it sends a code "036" auth query. The connection callback turns replies into handler
 * messages: a passed "036" reply leads to openSelectedPage, and a "005" reply carries the
 * add-funds URL that opens AddFundsActivity. EventBus events toggle the scroll view's focus, drop
 * or rebuild the connection on logout and login, and open account creation.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.annotation.SuppressLint;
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
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.event.Placeholder;
import com.lantaren.weicai.bedframe.event.ResultMarker;
import com.lantaren.weicai.bedframe.event.StateMarker;
import com.lantaren.weicai.bedframe.event.ToggleFlag;
import com.lantaren.weicai.bedframe.event.VisibleFlag;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AddFundsStatus;
import com.lantaren.weicai.bedframe.function.trade.model.entity.RealNameAuthStatus;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户页
 * */
public class PropertyFragment extends Fragment {

    /**
     * Bound in onCreateView and null before that, which onEventNotifyFocus checks.
     */
    @BindView(R.id.property_sv)
    ScrollView property_sv;

    /**
     * Stored in onAttach and used by initConnection, toasts and activity starts.
     */
    private Context context;
    private Dialog loadingDialog;
    private MainActivity mainActivity;
    /**
     * Rebuilt by initConnection and set to null on logout, which is why the lifecycle methods
     * check it first.
     */
    private WsManager connection;
    private Gson gson;
    /**
     * Set and cleared by the connection callback; click sends nothing while it is false.
     */
    private boolean isConnected;
    private TradeAccountDao accountManager;
    private boolean isInitialized = false;    //标记fragment是否初始化完成
    private boolean isPaused;   //为true时跳过下一次重连
    /**
     * The what codes passed from the connection callback to handler.
     */
    private static final int MSG_DISMISS_DIALOG = 10, MSG_OPEN_PAGE = 96, MSG_SHOW_ERROR = 0, MSG_OPEN_ADD_FUNDS = 2;
    /**
     * Decides what openSelectedPage opens. It is kept across the "036" round trip, so the page
     * chosen at tap time opens once auth passes.
     */
    private String selectedPage = "add_funds"; //点击的功能模块
    /**
     * Only ever set true, by a passed "036" reply. From then on, taps skip the auth query for the
     * rest of this fragment instance.
     */
    private boolean isAuthPassed = false;   //实名认证是否通过
    private boolean isDestroyed = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frame_property, container, false);
        ButterKnife.bind(this, view);
        // Runs on each view creation, so every new view builds a fresh connection in place of the
        // old one. isInitialized lets later login events rebuild it too.
        initialize();
        return view;
    }

    private void initialize() {
        // Marked first, so login events arriving from now on may rebuild the connection.
        isInitialized = true;
        accountManager = new TradeAccountDao();
        gson = new Gson();
        initConnection();
    }

    private void initConnection() {
        // Uses the context stored in onAttach, so this only works after attachment. A connection
        // built before is closed first, so only the new one runs.
        if (connection != null)
            connection.disconnect();
        // Each rebuilt connection gets its own callback, but all of them write to the same fields
        // and the same handler.
        connection = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String json) {
                // Replies equal to "00000000" are ignored and not even logged.
                if (!"00000000".equals(json)) {
                    try {
                        JSONObject object = new JSONObject(json);
                        Message message = Message.obtain();
                        // Queued as soon as the text parses and before success is read, so any
                        // JSON reply closes the dialog ahead of its own result message.
                        message.what = MSG_DISMISS_DIALOG;
                        handler.sendMessage(message);
                        boolean success = object.getBoolean("success");
                        if(success) {
                            String code = object.getString("code");
                             if("036".equals(code)) {   //查询实名认证状态
                                 RealNameAuthStatus result = gson.fromJson(json, RealNameAuthStatus.class);
                                 String state = result.getData().getState();
                                 // Trace: state "-1" starts RealNameAuthActivity, and "0" toasts
                                 // the server's data message. Any other value, such as "1", marks
                                 // auth as passed and asks handler to open the chosen page.
                                 if (state.equals("-1")) {
                                     // Started straight from the callback rather than through
                                     // handler. isAuthPassed stays false, so the next tap queries
                                     // again.
                                     ActivityUtils.startActivity(context, RealNameAuthActivity.class);
                                 } else if (state.equals("0")) {
                                     message = Message.obtain();
                                     message.what = MSG_SHOW_ERROR;
                                     message.obj = result.getData().getMessage();
                                     handler.sendMessage(message);
                                 } else {
                                     isAuthPassed = true;
                                     message = Message.obtain();
                                     message.what = MSG_OPEN_PAGE;
                                     handler.sendMessage(message);
                                 }
                             } else if ("005".equals(code)) {  //获取加资窗口的url
                                 AddFundsStatus status = gson.fromJson(json, AddFundsStatus.class);
                                 // The URL travels to handler as msg.obj and becomes the
                                 // ADD_FUNDS_URL extra.
                                 String url = status.getData().getUrl();
                                 message = Message.obtain();
                                 message.what = MSG_OPEN_ADD_FUNDS;
                                 message.obj = url;
                                 handler.sendMessage(message);
                             }
                        } else {
                            message = Message.obtain();
                            message.what = MSG_SHOW_ERROR;
                            // For a failed reply of any code, the server's message text is shown
                            // as a toast.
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

    /**
     * Request shape is {"code":"005","data":{"userId","tradeId"}}, taken from the first stored
     * trade account. onMessage picks up the reply under the same code, and the loading dialog
     * stays up until that reply's dismiss message.
     */
    private void requestAddFundsUrl() {
        JSONObject object = new JSONObject();
        try {
            object.put("code", "005");
            JSONObject data = new JSONObject();
            TradeAccountBean account = accountManager.findFirst();
            data.put("userId", account.getUserId());
            data.put("tradeId", account.getTradeId());
            object.put("data", data);
            connection.send(object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard matters because EventBus rejects a second register of the same subscriber.
        // Registering in onCreate means events can arrive before the view exists.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_OPEN_ADD_FUNDS: //打开加资界面
                    // Started through mainActivity, the attached host.
                    Intent intent = new Intent(mainActivity, AddFundsActivity.class);
                    intent.putExtra("ADD_FUNDS_URL", msg.obj.toString());
                    mainActivity.startActivity(intent);
                    break;
                case MSG_DISMISS_DIALOG:
                    if (!isDestroyed && loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    break;
                case MSG_SHOW_ERROR:    //显示错误信息
                    showToast(msg.obj.toString());
                    break;
                case MSG_OPEN_PAGE: //所有认证通过，可以进入模块页面
                    openSelectedPage();
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must be MainActivity, or this cast throws.
        mainActivity = (MainActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        if (connection != null)
            connection.disconnect();
        isDestroyed = true;
    }

    @Subscribe
    public void onEventNotifyFocus(ToggleFlag flag) {
        // property_sv is null until onCreateView binds it, while events can arrive from onCreate
        // onward.
        if (property_sv != null)
            property_sv.setFocusable(flag.checked);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips one reconnect when isPaused is set, then clears it. After logout, connection is
        // null and no reconnect happens.
        if (!isPaused && connection != null) {
            connection.setPaused(false);
            connection.reconnect();
        }
        isPaused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (connection != null) {
            connection.setPaused(true);
            connection.suspend();
        }
    }

    @OnClick({R.id.add_funds_rl, R.id.reduce_funds_rl, R.id.trade_record_rl, R.id.add_reduce_funds_record_rl})
    public void click(View view) {
        // Checks run in order: device network, login (refreshed by checkLoginStatus first), stored
        // trade account, then socket state. Each failing check shows a toast or opens a screen,
        // and nothing is sent.
        if (NetworkUtils.isNetworkAvailable(context)) {
            WeiCaiApplication.checkLoginStatus();
            if (WeiCaiApplication.isLoggedIn) {
                if (checkTradeAccount()) {
                    if (isConnected) {
                        // The dialog is shown before the id switch. When auth has already passed
                        // and the page isn't add_funds, openSelectedPage dismisses it at once.
                        loadingDialog = DialogUtil.createLoadingDialog(context, "加载中...", true);
                        loadingDialog.show();
                        switch (view.getId()) {
                            case R.id.add_funds_rl:
                                selectedPage = "add_funds";
                                break;
                            case R.id.reduce_funds_rl:
                                selectedPage = "reduce_funds";
                                break;
                            case R.id.trade_record_rl:
                                selectedPage = "trade_record";
                                break;
                            case R.id.add_reduce_funds_record_rl:
                                selectedPage = "add_reduce_funds_record";
                                break;
                        }
                        // Example: a first tap on reduce_funds sends "036". A reply with state "1"
                        // dismisses the dialog, sets isAuthPassed and opens ReduceFundsActivity
                        // through handler, and later taps open it directly.
                        if (isAuthPassed) {
                            openSelectedPage();
                        } else {
                            JSONObject object = new JSONObject();
                            try {
                                // Only userId is sent with the auth query.
                                object.put("code", "036");
                                JSONObject data = new JSONObject();
                                data.put("userId", accountManager.findFirst().getUserId());
                                object.put("data", data);
                                connection.send(object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        showToast(getResources().getString(R.string.server_disconnect_text));
                    }
                }
            } else {
                // When not logged in, LoginActivity opens if isNetworkReady is set and
                // LoginTransferActivity otherwise; both are marked "tradePager".
                Intent intent = WeiCaiApplication.isNetworkReady?
                        new Intent(context, LoginActivity.class): new Intent(context, LoginTransferActivity.class);
                intent.putExtra("mark", "tradePager");
                startActivity(intent);
            }
        } else {
            showToast(getResources().getString(R.string.not_net_connect_text));
        }
    }

    private void openSelectedPage() {
        // add_funds needs a server round trip for its URL, so it sends "005" and leaves the dialog
        // for that reply to close. The other pages open locally.
        if (selectedPage.equals("add_funds")) {
            requestAddFundsUrl();
        } else {
            if (!isDestroyed && loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
            // Any value other than trade_record or reduce_funds, which from click means
            // add_reduce_funds_record, opens StreamRecordActivity.
            if (selectedPage.equals("trade_record"))
                ActivityUtils.startActivity(context, TradeRecordActivity.class);
            else if (selectedPage.equals("reduce_funds"))
                ActivityUtils.startActivity(context, ReduceFundsActivity.class);
            else
                ActivityUtils.startActivity(context, StreamRecordActivity.class);
        }
    }

    /**
     * With no stored account, this posts event.Placeholder. An account whose password equals the
     * literal opens CreateAccountActivity with MODE_SET_PWD. Only other accounts return
     * true. A null password throws.
     */
    boolean checkTradeAccount() {
        TradeAccountBean account = accountManager.findFirst();
        if (account == null) {
            EventBus.getDefault().post(new Placeholder());
            return false;
        } else if (account.getPassword().equals("TRADE_PASSWORD_PLACEHOLDER")) {
            Intent intent = new Intent(context, CreateAccountActivity.class);
            intent.putExtra("mark", CreateAccountActivity.MODE_SET_PWD);
            startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    private void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    @Subscribe
    public void onEventWeiCaiAccountExit(ResultMarker marker) {
        // On logout the connection is closed and dropped. The lifecycle methods skip it until a
        // login event rebuilds it.
        if (connection != null)
            connection.disconnect();
        connection = null;
    }

    @Subscribe
    public void onEventWeiCaiAccountLogined(StateMarker marker) {
        // Login events before the first onCreateView are ignored, since accountManager and gson
        // are only set in initialize. That first view creation builds the connection itself.
        if (isInitialized)
            initConnection();
    }

    @Subscribe
    public void onEventCheckTradeAccountSuccess(VisibleFlag flag) {
        // Only visible == false opens CreateAccountActivity, with MODE_CREATE.
        if (!flag.visible) {
            Intent intent = new Intent(context, CreateAccountActivity.class);
            intent.putExtra("mark", CreateAccountActivity.MODE_CREATE);
            startActivity(intent);
        }
    }

}
