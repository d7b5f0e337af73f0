/*
 * Collects a trade password twice, checks it, and then either opens a trade account over a
 * WebSocket or, when the "mark" extra selects password-setting mode, binds the stored trade
 * account with the new password through UserRepository. In create mode, submitTradePwd sends a
 * "010" request. The socket callback hands dialog dismissal, toasts and navigation to the Handler.
 * A successful "010" reply stores the returned account and calls bindTradeAccount, whose success
 * sends "014" on the same socket. A "014" reply saves the auth key, stops the socket and opens
 * RealNameAuthActivity. The socket is suspended in onPause, reconnected in onResume after the
 * first one, and disconnected in onDestroy.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.account.AuthKeyBean;
import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.TradeAccount;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DialogUtil;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class CreateAccountActivity extends BaseActivity {

    @BindView(R.id.trade_pwd_et)
    EditText trade_pwd_et;
    @BindView(R.id.again_trade_pwd_et)
    EditText again_trade_pwd_et;
    @BindView(R.id.title)
    TextView title;

    /**
     * Created only in create mode, where it parses "010" replies into TradeAccount.
     */
    private Gson gson;
    /**
     * Stays null in password-setting mode, which is why every lifecycle method checks it before
     * use.
     */
    private WsManager socket;
    /**
     * Holds the trimmed first password from the latest submitTradePwd call, even one that failed
     * validation; the "010" reply handler and bindTradeAccount read it later.
     */
    private String tradePwd;
    private int mode;
    private UserDao userManager;
    private TradeAccountDao tradeAccountManager;

    /**
     * Only onOpen assigns this, setting it to true; click checks it before allowing a create-mode
     * submit.
     */
    boolean serverConnected = false;
    /**
     * Lets onResume skip the reconnect on the resume that follows onCreate, so only resumes after
     * a pause reconnect.
     */
    private boolean firstResume = true;
    /**
     * Values of Message.what that the callback sends to the Handler, each matched by one case
     * there.
     */
    private static final int FINISH_TO_REAL_NAME_MSG = 2;
    private static final int TOAST_MSG = 3;
    private static final int DISMISS_DIALOG_MSG = 10;
    /**
     * Set in onDestroy so a late dismiss message does not touch the dialog of a destroyed
     * activity.
     */
    private boolean destroyed = false;
    /**
     * Created and shown on each create-mode submit; only the Handler's dismiss case, triggered by
     * a "010" reply, closes it.
     */
    private Dialog loadingDialog;

    //创建
    public static final int MODE_CREATE = 0;
    //设置交易密码
    public static final int MODE_SET_PWD = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_account);
        // Views must be bound before initTitle, which writes to title.
        ButterKnife.bind(this);

        initData();
        initTitle();
    }

    private void initData() {
        // A missing extra means create mode; click and submitTradePwd treat every other value as
        // password-setting mode, while initTitle changes the title only for MODE_SET_PWD.
        mode = getIntent().getIntExtra("mark", MODE_CREATE);
        userManager = new UserDao();
        // Read once here and captured by the socket callback, which passes it to bindTradeAccount
        // after a "010" reply.
        UserBean userBean = userManager.findFirst();
        tradeAccountManager = new TradeAccountDao();
        if (mode == MODE_CREATE) {
            gson = new Gson();
            socket = new WsManager(this, new WsCallback() {
                @Override
                public void onOpen() {
                    serverConnected = true;
                }

                @Override
                public void onMessage(String message) {
                    // Replies equal to this literal are skipped entirely, including the log line
                    // below.
                    if (!"00000000".equals(message)) {
                        try {
                            JSONObject object = new JSONObject(message);
                            // A reply without a "success" boolean throws JSONException, which is
                            // caught and printed; a false value shows the server's "message" as a
                            // toast.
                            if (object.getBoolean("success")) {
                                String code = object.getString("code");
                                // The dialog is dismissed first, so it closes even if parsing the
                                // account below fails.
                                if ("010".equals(code)) {
                                    Message msg = Message.obtain();
                                    msg.what = DISMISS_DIALOG_MSG;
                                    handler.sendMessage(msg);

                                    TradeAccount account = gson.fromJson(message,
                                            TradeAccount.class);

                                    //账户开设成功之后
                                    TradeAccountBean tradeAccountBean = new TradeAccountBean();
                                    //从返回json中获取userId和tradeId
                                    String userId = account.getData().getUserId();
                                    String tradeId = account.getData().getTradeId();

                                    tradeAccountBean.setUserId(userId);
                                    tradeAccountBean.setTradeId(tradeId);
                                    tradeAccountBean.setPassword(tradePwd);

                                    //将交易账户存入数据库
                                    tradeAccountManager.deleteAll();
                                    tradeAccountManager.save(tradeAccountBean);

                                    bindTradeAccount(tradeAccountBean, userBean);
                                } else if ("014".equals(code)) {
                                    if (socket != null) {
                                        socket.setPaused(true);
                                        socket.disconnect();
                                    }
                                    // The auth key replaces any stored one, so the table holds one
                                    // row.
                                    String authKey = object.getJSONObject("data").getString("authKey");
                                    AuthKeyDao authKeyDao = new AuthKeyDao();
                                    AuthKeyBean authKeyBean = new AuthKeyBean();
                                    authKeyBean.setAuthKey(authKey);
                                    authKeyDao.deleteAll();
                                    authKeyDao.save(authKeyBean);

                                    Log.i("json", authKeyDao.findFirst() != null
                                            ? "首先写到了数据库中=================" : "没有写成功！");

                                    // Finishing and starting the next screen are done through the
                                    // Handler rather than directly in the callback.
                                    Message msg = Message.obtain();
                                    msg.what = FINISH_TO_REAL_NAME_MSG;
                                    handler.sendMessage(msg);
                                }
                            } else {
                                Message msg = Message.obtain();
                                msg.what = TOAST_MSG;
                                msg.obj = object.getString("message");
                                handler.sendMessage(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Logs every message that passed the literal check, even when parsing
                        // failed.
                        Log.i("json", message);
                    }
                }

                @Override
                public void onClose() {

                }

                @Override
                public void onFailure(String error) {

                }
            });
        }
    }

    /**
     * 绑定交易账户
     */
    private void bindTradeAccount(TradeAccountBean tradeAccountBean, UserBean userBean) {
        // Sends the user id and trade id from the bean, the latest tradePwd and the user's login
        // session; onNext casts the emitted object to ResponseStatus and passes it to
        // handleStatus.
        UserRepository.getInstance().bindTradeAccount(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any error from the repository call is reported as a network problem, with no
                // retry.
                showToast("网络异常！");
            }

            @Override
            public void onNext(Object o) {
                ResponseStatus status = (ResponseStatus) o;
                handleStatus(status);
            }

            public void handleStatus(ResponseStatus status) {
                // 绑定失败时显示服务器的提示，不当作成功
                if (!status.isIsSuccess()) {
                    showToast(status.getErrorMessage() == null ? "处理失败！" : status.getErrorMessage().toString());
                    return;
                }
                TradeAccountDao tradeAccountDao = new TradeAccountDao();
                // In create mode, a successful bind records the current time as a millisecond
                // string, stores the account again, and sends "014" with the account and user ids
                // and phone; the "014" reply is then handled by the socket callback above.
                if (mode == MODE_CREATE) {
                    TradeOverTimeDao timeDao = new TradeOverTimeDao();
                    //记录更新时间
                    TradeOverTimeBean overTimeBean = new TradeOverTimeBean();
                    overTimeBean.setUpdateTime(String.valueOf(System.currentTimeMillis()));

                    timeDao.deleteAll();
                    timeDao.save(overTimeBean);

                    //替换原来的账户
                    tradeAccountDao.deleteAll();
                    tradeAccountDao.save(tradeAccountBean);

                    showToast("账户开设成功！");

                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", "014");
                        JSONObject data = new JSONObject();
                        data.put("userId", tradeAccountBean.getUserId());
                        data.put("tradeId", tradeAccountBean.getTradeId());
                        data.put("vcaiId", userBean.getUserId());
                        data.put("phone", userBean.getMobile());
                        object.put("data", data);
                        socket.send(object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // In password-setting mode, the stored account row is updated with the new
                    // password and the screen closes.
                    tradeAccountBean.setPassword(tradePwd);
                    tradeAccountDao.update(tradeAccountBean);
                    showToast("交易密码设置成功！");
                    goBack();
                }
            }
        }, tradeAccountBean.getUserId(), tradeAccountBean.getTradeId(), tradePwd, userBean.getLoginSession());
    }

    private void initTitle() {
        // In create mode, the title set by the layout is kept.
        if (mode == MODE_SET_PWD) {
            title.setText(R.string.set_trade_pwd_text);
        }
    }

    @OnClick({R.id.top_letf_back_iv, R.id.submit_ll})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.top_letf_back_iv:
                goBack();
                break;
            case R.id.submit_ll:
                // Create mode needs the socket to have opened; password-setting mode only needs
                // network access, because it goes through UserRepository instead of the socket.
                if (mode == MODE_CREATE) {
                    if (serverConnected) {
                        submitTradePwd();
                    } else {
                        showToast(getString(R.string.server_disconnect_text));
                    }
                } else {
                    if (NetworkUtils.isNetworkAvailable(CreateAccountActivity.this)) {
                        submitTradePwd();
                    } else {
                        showToast(getString(R.string.not_net_connect_text));
                    }
                }

                break;
        }
    }

    /**
     * Validates in a fixed order: e.g. "abc12" fails the length check, "123456" fails the
     * digits-only check, and "abc123" against "abc124" fails the equality check; leading and
     * trailing spaces are trimmed first and do not count.
     */
    private void submitTradePwd() {
        tradePwd = trade_pwd_et.getText().toString().trim();
        String againPwd = again_trade_pwd_et.getText().toString().trim();
        if (tradePwd.length() < 6 || againPwd.length() < 6) {
            showToast("交易密码不能少于6位！");
        } else if (tradePwd.matches("^\\d+$") || againPwd.matches("^\\d+$")) {
            showToast("交易密码不能为纯数字！");
        } else if (tradePwd.equals(againPwd)) {
            // The user is read again here, rather than reusing the one captured in initData.
            UserBean userBean = userManager.findFirst();
            if (mode == MODE_CREATE) {
                JSONObject object = new JSONObject();
                // The dialog goes up before the request is sent and stays until a successful "010"
                // reply dismisses it.
                loadingDialog = DialogUtil.createLoadingDialog(
                        CreateAccountActivity.this, "加载中...", true
                );
                loadingDialog.show();

                try {
                    object.put("code", "010");
                    JSONObject data = new JSONObject();
                    data.put("phone", userBean.getMobile());
                    data.put("password", tradePwd);
                    data.put("ipAddress", NetworkUtils.getIpAddress(CreateAccountActivity.this));
                    data.put("vcaiId", userBean.getUserId());
                    object.put("data", data);
                    socket.send(object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Password-setting mode rebinds the account that an earlier create flow stored.
                TradeAccountBean accountBean = tradeAccountManager.findFirst();
                bindTradeAccount(accountBean, userBean);
            }
        } else {
            showToast("两次交易密码不一致！");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes after a pause reconnect the socket that onPause suspended.
        if (!firstResume && socket != null) {
            socket.setPaused(false);
            socket.reconnect();
        }
        firstResume = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (socket != null) {
            socket.setPaused(true);
            socket.suspend();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (socket != null) {
            socket.disconnect();
        }
        // Unregisters only when registered, so this is harmless if the activity never registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        destroyed = true;
    }

    /**
     * Created without a Looper while the activity is constructed, so it runs messages on the main
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case FINISH_TO_REAL_NAME_MSG:
                    // The activity finishes before RealNameAuthActivity starts, so going back from
                    // that screen does not return here.
                    finish();
                    ActivityUtils.startActivity(CreateAccountActivity.this, RealNameAuthActivity.class);
                    break;
                case TOAST_MSG:
                    showToast(msg.obj.toString());
                    break;
                case DISMISS_DIALOG_MSG:
                    // The dialog may be null if no submit happened, or already closed.
                    if (!destroyed && loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    public void showToast(String msg) {
        ToastUtil.showAtBottom(this, msg, Toast.LENGTH_SHORT);
    }

    public void goBack() {
        finish();
    }


}
