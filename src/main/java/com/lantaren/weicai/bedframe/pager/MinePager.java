/*
 * Drives the profile tab: it binds the header and menu rows, routes taps to login, user-center,
 * settings, reminder, activity, share, feedback and about screens, and restores a signed-in header
 * from the first stored user. Once a user is known, onEventLoginSuccess fills the header and calls
 * checkTradeAccount. That fills in a missing auth key or trade account through a socket request
 * (code 015, then 014), an HTTP lookup of existing accounts, and a fallback socket lookup by phone
 * (code 037). Records found are saved through the DAOs, each replacing any earlier record, and
 * sendTradeInfo asks the trade socket for a fresh auth key. The two socket clients, the current
 * user and tradeCheckPending are instance state shared by these callbacks, while EventBus events
 * from other screens edit the user, force a re-check or wipe the stored records on logout.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.AuthKeyBean;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.CodeHolder;
import com.lantaren.weicai.bedframe.event.EmptyModel;
import com.lantaren.weicai.bedframe.event.NameHolder;
import com.lantaren.weicai.bedframe.event.Placeholder;
import com.lantaren.weicai.bedframe.event.ResultMarker;
import com.lantaren.weicai.bedframe.event.StateMarker;
import com.lantaren.weicai.bedframe.event.TitleHolder;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.event.VisibleFlag;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.view.AboutWeiCaiActivity;
import com.lantaren.weicai.bedframe.function.login.view.ActionActivity;
import com.lantaren.weicai.bedframe.function.login.view.CalendarRemindActivity;
import com.lantaren.weicai.bedframe.function.login.view.FeedBackActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.login.view.SettingActivity;
import com.lantaren.weicai.bedframe.function.login.view.UserCenterActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.trade.model.entity.WeiMattInfo;
import com.lantaren.weicai.bedframe.net.WsCallback;
import com.lantaren.weicai.bedframe.net.WsManager;
import com.lantaren.weicai.bedframe.util.ActivityUtils;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Subscriber;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MinePager extends BasePager {

    /**
     * The only msg.what value that messageHandler acts on.
     */
    private static final int DEFAULT_REQUEST_KEY = 0;

    @BindView(R.id.default_user_icon_iv)
    CircleImageView default_user_icon_iv;
    /**
     * Null until onEventLoginSuccess runs. The nickname, phone and head-image handlers dereference
     * it, so they need a login event first. It also goes to UserCenterActivity as a Serializable
     * extra.
     */
    private User user;
    @BindView(R.id.user_nick_name_tv)
    TextView user_nick_name_tv;
    @BindView(R.id.action_rl)
    RelativeLayout action_rl;
    @BindView(R.id.calendar_remind_rl)
    RelativeLayout calendar_remind_rl;
    @BindView(R.id.sharre_rl)
    RelativeLayout sharre_rl;
    @BindView(R.id.advice_rl)
    RelativeLayout advice_rl;
    @BindView(R.id.about_weicai_rl)
    RelativeLayout about_weicai_rl;
    @BindView(R.id.share_view)
    View share_view;
    @BindView(R.id.login_time_peroid_tv)
    TextView login_time_peroid_tv;

    /**
     * Socket for the code 037 phone lookup. Each requestUserTradeIds call replaces it, and it is
     * disconnected once its 037 reply arrives.
     */
    private WsManager loginClient;
    /**
     * Set by onEventAgainCheckTradeAccount. The branch that first stores an account, or finds none
     * by phone, posts one VisibleFlag and clears it.
     */
    boolean tradeCheckPending = false;

    public MinePager(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        View rootView = View.inflate(context, R.layout.mine_pager, null);
        // Binding has to come before the visibility changes below, which use the bound fields.
        ButterKnife.bind(this, rootView);
        // The same guarded pair runs in loadData as well.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When isNetworkReady is true, the share row and share_view are hidden, so the sharre_rl
        // click case is only reachable while it is false.
        if (WeiCaiApplication.isNetworkReady) {
            sharre_rl.setVisibility(View.GONE);
            share_view.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Receives the platform the user picks on the board opened by the sharre_rl case. It builds a
     * web link with the app icon as thumbnail and the share text from resources, then shares
     * straight to that platform.
     */
    private ShareBoardlistener shareListener = new ShareBoardlistener() {

        @Override
        public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

            UMWeb web = new UMWeb("http://m.sample-app.example/share");
            UMImage thumb = new UMImage(context, R.mipmap.app_icon_right_angle_iv);
            web.setTitle("示例应用");
            web.setThumb(thumb);
            web.setDescription(context.getResources().getString(R.string.app_download_share_content_text));
            // The context must be a MainActivity, or the cast throws ClassCastException. The same
            // holds in the sharre_rl case.
            new ShareAction((MainActivity) context).withMedia(web)
                    .setPlatform(share_media)
                    .share();

        }
    };

    /**
     * Public and static, so one value is seen by every instance and by any class. In this class it
     * is cleared by loadData and read and cleared in the 014 reply.
     */
    public static boolean loginPending = false;

    /**
     * One handler serves all eight bound views, switched on view id. Each login-gated row opens
     * LoginTransferActivity when isNetworkReady is false and LoginActivity when it is true.
     */
    @OnClick({R.id.default_user_icon_iv, R.id.user_nick_name_tv, R.id.setting_iv, R.id.action_rl, R.id.calendar_remind_rl, R.id.sharre_rl, R.id.advice_rl, R.id.about_weicai_rl})
    public void click(View v) {

        switch (v.getId()) {
            // Reads isLoggedIn as it stands, without calling checkLoginStatus first. When logged
            // in, the current user is bundled under the key "user".
            case R.id.default_user_icon_iv:

                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(context, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(context, LoginActivity.class);
                    }

                } else {
                    Intent intent = new Intent(context, UserCenterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user", user);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }

                break;
            // Opens a login screen without checking isLoggedIn. onEventLoginSuccess makes the
            // nickname unclickable, and onEventExitLogin makes it clickable again.
            case R.id.user_nick_name_tv:

                if (!WeiCaiApplication.isNetworkReady) {
                    ActivityUtils.startActivity(context, LoginTransferActivity.class);
                } else {
                    ActivityUtils.startActivity(context, LoginActivity.class);
                }

                break;
            case R.id.setting_iv:

                ActivityUtils.startActivity(context, SettingActivity.class);

                break;

            case R.id.calendar_remind_rl:
                // Refreshes isLoggedIn before the check, unlike the avatar case.
                WeiCaiApplication.checkLoginStatus();

                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(context, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(context, LoginActivity.class);
                    }
                } else {
                    ActivityUtils.startActivity(context, CalendarRemindActivity.class);
                }


                break;

            case R.id.action_rl:

                WeiCaiApplication.checkLoginStatus();

                if (!WeiCaiApplication.isLoggedIn) {
                    if (!WeiCaiApplication.isNetworkReady) {
                        ActivityUtils.startActivity(context, LoginTransferActivity.class);
                    } else {
                        ActivityUtils.startActivity(context, LoginActivity.class);
                    }
                } else {
                    ActivityUtils.startActivity(context, ActionActivity.class);
                }
                break;

            case R.id.sharre_rl:

                // The board is limited to four platforms. The choice goes to shareListener, which
                // does the actual share.
                new ShareAction((MainActivity) context).setDisplayList(
                        SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setShareboardclickCallback(shareListener)
                        .open();

                break;


            case R.id.advice_rl:

                ActivityUtils.startActivity(context, FeedBackActivity.class);

                break;


            case R.id.about_weicai_rl:

                ActivityUtils.startActivity(context, AboutWeiCaiActivity.class);

                break;
        }

    }

    /**
     * Registration is guarded, so repeated loadData calls never register the pager twice.
     */
    @Override
    public void loadData() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        /*
        验证登录状态
         */
        loginPending = false;
        final UserDao userDao = new UserDao();
        // Only the first stored user is checked. Both session arguments passed below are this same
        // stored session string.
        final UserBean userBean = userDao.findFirst();

        // With no stored user the app is marked logged out. With a user whose session is null or
        // empty, no request is made and isLoggedIn keeps its old value.
        if (userBean != null) {
            String loginSession = userBean.getLoginSession();
            if (loginSession != null && !"".equals(loginSession)) {
                // onError and onCompleted are empty, so a failed session check leaves isLoggedIn
                // and the header unchanged.
                UserRepository.getInstance().checkSession(new Subscriber<ResponseStatus>(){
                    @Override
                    public void onNext(ResponseStatus responseStatus) {
                        handleStatus(responseStatus);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    // Status "200" with success restores the login by calling onEventLoginSuccess
                    // directly, not through EventBus, and only then sets isLoggedIn. Status "200"
                    // without success writes the stored user back unchanged and marks the app
                    // logged out. Any other status marks it logged out and toasts the server
                    // message if there is one.
                    public void handleStatus(ResponseStatus responseStatus) {
                        // getStatus must return non-null here, or equals throws
                        // NullPointerException.
                        if (responseStatus.getStatus().equals("200")) {
                            if (responseStatus.isIsSuccess()) {
                                UserWrapper userWrapper = new UserWrapper();
                                userWrapper.user = buildUser(userBean);
                                onEventLoginSuccess(userWrapper);
                                WeiCaiApplication.isLoggedIn = true;
                            } else {
                                userDao.update(userBean);
                                WeiCaiApplication.isLoggedIn = false;
                            }
                        } else {
                            WeiCaiApplication.isLoggedIn = false;
                            showResponseError(responseStatus);
                        }
                    }
                }, loginSession, loginSession);
            }
        } else {
            WeiCaiApplication.isLoggedIn = false;
        }
    }

    /**
     * Copies the stored bean into a fresh User field by field. The bean's userId becomes the data
     * id, which later goes out as vcaiId. A null bean throws NullPointerException.
     */
    @NonNull
    private User buildUser(UserBean userBean) {
        User user = new User();
        User.DataBean data = new User.DataBean();
        data.setHeadImg(userBean.getHeadImg());
        data.setNickName(userBean.getNickName());
        data.setMobile(userBean.getMobile());
        data.setCreateOn(userBean.getCreateOn());
        data.setEmail(userBean.getEmail());
        data.setId(userBean.getUserId());
        data.setLoginIP(userBean.getLoginIP());
        data.setLoginName(userBean.getLoginName());
        data.setLoginSession(userBean.getLoginSession());
        data.setLoginTime(userBean.getLoginTime());
        data.setPassportType(userBean.getPassportType());
        data.setPassportUpdateTime(userBean.getPassportUpdateTime());
        data.setRealName(userBean.getRealName());
        user.setData(data);
        return user;
    }

    /**
     * A null error message shows no toast at all. Any other value is shown through its toString.
     */
    private void showResponseError(ResponseStatus responseStatus) {
        Object errorMessage = responseStatus.getErrorMessage();
        if (errorMessage != null) {
            showToast(errorMessage.toString());
        }
    }

    public void showToast(String message) {
        ToastUtil.showAtBottom(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the pager, and
     * fails if that thread has none. Messages with any other what are ignored, and obj must be
     * non-null for DEFAULT_REQUEST_KEY.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DEFAULT_REQUEST_KEY:
                    showToast(msg.obj.toString());
                    break;
            }
        }
    };

    /**
     * Socket for the 015/014 exchange. It is created only when no auth key is stored, and kept so
     * sendTradeInfo can reuse it.
     */
    private WsManager tradeClient;

    @Subscribe
    public void onEventLoginSuccess(UserWrapper wrapper) {

        // Also called directly from loadData after a successful session check, not only as an
        // EventBus event.
        user = wrapper.user;
        User.DataBean data = user.getData();

        // Clearing first drops any pending load into the view before the new head image loads. The
        // same happens in onEventSetHeadImg.
        Glide.clear(default_user_icon_iv);
        Glide.with(context)
                .load(data.getHeadImg())
                .into(default_user_icon_iv);

        user_nick_name_tv.setText(data.getNickName());
        user_nick_name_tv.setTextColor(context.getResources().getColor(R.color._29313C));
        user_nick_name_tv.setClickable(false);

        // Whole days since the account was created, truncated by integer division. An account
        // created 3 days 20 hours ago gives (259200000 + 72000000) / 86400000 = 3, shown as 3天.
        long createTime = DateUtils.parseToMillis(data.getCreateOn());
        long curTime = System.currentTimeMillis();
        login_time_peroid_tv.setVisibility(View.VISIBLE);
        login_time_peroid_tv.setText("入店时长：" + String.valueOf((curTime - createTime) / 1000 / 60 / 60 / 24) + "天");

        // Runs on every login event, so each login repeats the trade account check.
        checkTradeAccount(data, context);

    }

    /*
    检测交易账户的连接
     */
    private void checkTradeAccount(final User.DataBean data, final Context context) {

        // When both an auth key and a trade account are stored, nothing happens. A missing auth
        // key opens the trade socket even if an account is stored, and a stored key with no
        // account goes straight to fetchMattInfo.
        AuthKeyDao authKeyDao = new AuthKeyDao();
        AuthKeyBean authKeyBean = authKeyDao.findFirst();

        TradeAccountDao tradeAccountDao = new TradeAccountDao();
        // Captured once. The later 015 reply decides with this snapshot, not with a fresh read.
        final TradeAccountBean tradeAccountBean = tradeAccountDao.findFirst();


        if (authKeyBean == null || authKeyBean.getAuthKey() == null || tradeAccountBean == null) {
            if (authKeyBean == null || authKeyBean.getAuthKey() == null) {
                tradeClient = new WsManager(context, new WsCallback() {

                    @Override
                    public void onMessage(String message) {
                        // The "00000000" message is skipped without parsing or logging.
                        if (!"00000000".equals(message)) {
                            try {
                                JSONObject dataJson = new JSONObject(message);
                                // The value is discarded. A reply without a boolean success key
                                // throws here and is dropped by the catch below.
                                dataJson.getBoolean("success");
                                // A reply without a code is only logged.
                                if (dataJson.has("code")) {
                                    String code = dataJson.getString("code");
                                    // Reply to the 015 request sent in onOpen. When no account was
                                    // stored at check time, the HTTP lookup starts.
                                    if ("015".equals(code)) {
                                        if (tradeAccountBean == null) {
                                            fetchMattInfo(data, context);
                                        } else {
                                            Log.i("json", "交易账户信息存在=================");
                                        }

                                    } else if ("014".equals(code)) {
                                        // Reply to the 014 request from sendTradeInfo. A missing
                                        // data object or authKey throws and is caught below, so
                                        // nothing is stored.
                                        JSONObject authKeyJson = dataJson.getJSONObject("data");
                                        //获取交易授权凭证
                                        String authKey = authKeyJson.getString("authKey");

                                        AuthKeyDao authKeyDao1 = new AuthKeyDao();
                                        AuthKeyBean bean = new AuthKeyBean();
                                        bean.setAuthKey(authKey);
                                        // Delete-then-save leaves exactly the new key as the
                                        // record that findFirst returns.
                                        authKeyDao1.deleteAll();
                                        authKeyDao1.save(bean);

                                        // loginPending is static, so it is shared by all
                                        // instances. StateMarker is posted once and the flag
                                        // cleared. loadData also clears it.
                                        if (loginPending) {
                                            EventBus.getDefault().post(new StateMarker());
                                            loginPending = false;
                                        }

                                        // The log shows only whether the key was written, not the
                                        // key itself.
                                        Log.i("json", "首先写到了数据库中================="
                                                + (authKeyDao1.findFirst() != null ? "****" : "没有写成功！"));
                                    } else if ("053".equals(code)) {
                                        // Codes 053 to 058 are only printed to standard output,
                                        // with no other effect.
                                        System.out.println("==================================" + message + "==================================");
                                    } else if ("054".equals(code)) {
                                        System.out.println("==================================" + message + "==================================");
                                    } else if ("055".equals(code)) {
                                        System.out.println("==================================" + message + "==================================");
                                    } else if ("056".equals(code)) {
                                        System.out.println("==================================" + message + "==================================");
                                    } else if ("057".equals(code)) {
                                        System.out.println("==================================" + message + "==================================");
                                    } else if ("058".equals(code)) {
                                        System.out.println("==================================" + message + "==================================");
                                    }


                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Every message other than "00000000" is logged, even after a parse
                            // error.
                            Log.i("json", message);
                        }
                    }

                    @Override
                    public void onOpen() {
                        // Sent once the socket opens, carrying the user id as vcaiId. For a user
                        // id of 42 the text is {"code":"015","data":{"vcaiId":42}}.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("code", "015");
                            JSONObject requestData = new JSONObject();
                            requestData.put("vcaiId", data.getId());
                            jsonObject.put("data", requestData);
                            tradeClient.send(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Failures and closes are not handled here, so the check simply stops if the
                    // socket never answers.
                    @Override
                    public void onFailure(String err) {

                    }

                    @Override
                    public void onClose() {

                    }
                });
            } else {
                fetchMattInfo(data, context);
            }
        }
    }

    private void fetchMattInfo(final User.DataBean data, final Context context) {
        // HTTP lookup of an already linked trade account, authorised by the login session passed
        // last.
        UserRepository.getInstance().fetchWeiMattInfo(new Subscriber<WeiMattInfo>(){
            @Override
            public void onNext(WeiMattInfo info) {
                handleInfo(info);
            }

            @Override
            public void onCompleted() {

            }

            // An error ends the chain silently. There is no phone fallback and no VisibleFlag, so
            // a pending re-check stays set.
            @Override
            public void onError(Throwable e) {

            }

            public void handleInfo(WeiMattInfo info) {
                Object msg = info.getErrorMessage();
                // getStatus must return non-null here, or equals throws NullPointerException.
                if (info.getStatus().equals("200")) {
                    if (info.isIsSuccess()) {
                        List<WeiMattInfo.DataBean> dataBeans = info.getData();
                        // With no accounts in the reply, the lookup falls back to the phone query
                        // over a socket.
                        if (dataBeans == null || dataBeans.size() == 0) {
                            requestUserTradeIds(data, context);
                        } else {
                            // Only the first returned account is used. Any further entries are
                            // ignored.
                            WeiMattInfo.DataBean mattAccount = dataBeans.get(0);
                            TradeAccountBean bean = new TradeAccountBean();
                            bean.setUserId(mattAccount.getMattUserId());
                            bean.setTradeId(mattAccount.getMattTradeId());
                            // Stored with an empty password, unlike the phone path, which stores a
                            // fixed string.
                            bean.setPassword("");

                            TradeOverTimeDao tradeOverTimeDao = new TradeOverTimeDao();
                            TradeOverTimeBean tradeOverTimeBean = new TradeOverTimeBean();
                            // Records when the account was stored, as epoch milliseconds in a
                            // string. Only this path writes the record, replacing any earlier one.
                            tradeOverTimeBean.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                            tradeOverTimeDao.deleteAll();
                            tradeOverTimeDao.save(tradeOverTimeBean);

                            TradeAccountDao tradeAccountDao = new TradeAccountDao();
                            tradeAccountDao.deleteAll();
                            tradeAccountDao.save(bean);

                            if (tradeCheckPending) {
                                VisibleFlag visibleFlag = new VisibleFlag();
                                visibleFlag.visible = true;
                                EventBus.getDefault().post(visibleFlag);
                                tradeCheckPending = false;
                            }
                            // Passes the trade ids and the app user id to the trade socket to
                            // request a new auth key.
                            sendTradeInfo(mattAccount.getMattUserId(), mattAccount.getMattTradeId(), data.getId());
                        }
                    } else {
                        // A failure also falls back to the phone lookup, then toasts the server
                        // message, or "处理失败！" when that message is null.
                        requestUserTradeIds(data, context);
                        showToast(msg == null ? "处理失败！" : msg.toString());
                    }
                } else {
                    requestUserTradeIds(data, context);
                    showToast(msg == null ? "处理失败！" : msg.toString());
                }
            }
        }, data.getLoginSession());
    }

    private void requestUserTradeIds(final User.DataBean data, final Context context) {
        // The lookup starts when WsManager calls onOpen. The request and the single reply both run
        // in this callback.
        loginClient = new WsManager(context, new WsCallback() {
            @Override
            public void onMessage(String message) {
                if (!"00000000".equals(message)) {
                    try {
                        JSONObject dataJson = new JSONObject(message);
                        // A reply whose success is false, or whose code is not 037, is only
                        // logged.
                        boolean success = dataJson.getBoolean("success");
                        if (success) {
                            String code = dataJson.getString("code");
                            if ("037".equals(code)) {
                                // One reply is enough. The socket is paused and disconnected
                                // before its data is read.
                                if (loginClient != null) {
                                    loginClient.setPaused(true);
                                    loginClient.disconnect();
                                }
                                JSONObject dataObj = dataJson.getJSONObject("data");
                                String userId = dataObj.getString("userId");
                                // A missing userId or tradeIds throws, and the catch drops the
                                // reply with nothing stored and no VisibleFlag posted.
                                JSONArray tradeIds = dataObj.getJSONArray("tradeIds");

                                String tradeId = "";
                                // Only the first trade id is used. An empty array stores nothing
                                // and sends nothing; a pending re-check then gets visible false.
                                if (tradeIds != null && tradeIds.length() > 0) {
                                    int index = 0;
                                    if (index < tradeIds.length()) {
                                        tradeId = tradeIds.getString(index);
                                    }

                                    //交易账户注册
                                    TradeAccountDao tradeAccountDao = new TradeAccountDao();
                                    TradeAccountBean bean = new TradeAccountBean();
                                    bean.setUserId(userId);
                                    bean.setTradeId(tradeId);
                                    // The same fixed password string is passed to bindTradeAccount
                                    // below.
                                    bean.setPassword("TRADE_PASSWORD_PLACEHOLDER");

                                    tradeAccountDao.deleteAll();
                                    tradeAccountDao.save(bean);

                                    if (tradeCheckPending) {
                                        VisibleFlag visibleFlag = new VisibleFlag();
                                        visibleFlag.visible = true;
                                        EventBus.getDefault().post(visibleFlag);
                                        tradeCheckPending = false;
                                    }
                                    // Binds the user and trade id on the server. Its result and
                                    // errors are ignored, and the auth key request below does not
                                    // wait for it.
                                    UserRepository.getInstance().bindTradeAccount(new Subscriber<ResponseStatus>(){
                                        @Override
                                        public void onNext(ResponseStatus responseStatus) {
                                            handleStatus(responseStatus);
                                        }

                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        public void handleStatus(ResponseStatus responseStatus) {

                                        }
                                    }, userId, tradeId, "TRADE_PASSWORD_PLACEHOLDER", data.getLoginSession());

                                    sendTradeInfo(userId, tradeId, data.getId());
                                } else if (tradeCheckPending) {
                                    VisibleFlag visibleFlag = new VisibleFlag();
                                    visibleFlag.visible = false;
                                    EventBus.getDefault().post(visibleFlag);
                                    tradeCheckPending = false;
                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Log.i("json", message);
                }
            }

            @Override
            public void onOpen() {
                // Asks by phone, using the mobile from the data passed in, for example
                // {"code":"037","data":{"phone":"<mobile>"}}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", "037");
                    JSONObject requestData = new JSONObject();
                    requestData.put("phone", data.getMobile());
                    jsonObject.put("data", requestData);
                    loginClient.send(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String err) {

            }

            @Override
            public void onClose() {

            }
        });
    }

    /**
     * vcaiId is the app user id, and the other two arguments are the trade ids. The phone is read
     * from the stored user, not from the in-memory one.
     */
    private void sendTradeInfo(String userId, String tradeId, int vcaiId) {
        //发送服务器交易账号,重新获取交易authkey
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", "014");

            JSONObject requestData = new JSONObject();

            UserDao userDao = new UserDao();
            // A stored user is required. If findFirst returns null, getMobile throws
            // NullPointerException, which the JSONException catch does not handle.
            UserBean userBean = userDao.findFirst();
            requestData.put("userId", userId);
            requestData.put("tradeId", tradeId);
            requestData.put("vcaiId", vcaiId);
            requestData.put("phone", userBean.getMobile());
            jsonObject.put("data", requestData);
            // tradeClient is assigned only in checkTradeAccount's branch for a missing auth key.
            // The 014 reply to this message is handled there and stores the returned auth key.
            // When no trade socket was opened (an auth key was already stored), nothing is sent.
            if (tradeClient != null) {
                tradeClient.send(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the header to the logged-out look, deletes the user, trade account, auth key and
     * timestamp records, then posts ResultMarker for other listeners. Neither isLoggedIn nor the
     * user field is changed here.
     */
    @Subscribe
    public void onEventExitLogin(EmptyModel model) {
        Glide.clear(default_user_icon_iv);
        // Glide.clear above removed the loaded image, and the default icon is set as the view's
        // background.
        default_user_icon_iv.setBackground(context.getResources().getDrawable(R.mipmap.default_user_icon));

        user_nick_name_tv.setText("点击登录");
        user_nick_name_tv.setTextColor(context.getResources().getColor(R.color._8f99a3));
        user_nick_name_tv.setClickable(true);

        login_time_peroid_tv.setVisibility(View.GONE);

        UserDao userDao = new UserDao();
        userDao.deleteAll();
        //清除交易账户
        TradeAccountDao tradeAccountDao = new TradeAccountDao();
        tradeAccountDao.deleteAll();

        AuthKeyDao authKeyDao = new AuthKeyDao();
        authKeyDao.deleteAll();

        TradeOverTimeDao tradeOverTimeDao = new TradeOverTimeDao();
        tradeOverTimeDao.deleteAll();

        EventBus.getDefault().post(new ResultMarker());
    }

    /**
     * Changes the view and the in-memory user only, not the stored UserBean. It needs user to be
     * set by an earlier login event.
     */
    @Subscribe
    public void onEventSetNick(TitleHolder holder) {
        user_nick_name_tv.setText(holder.title);
        user.getData().setNickName(holder.title);
    }

    /**
     * Nothing on screen shows the phone. The change reaches the user center through the user
     * extra, while sendTradeInfo still reads the stored mobile.
     */
    @Subscribe
    public void onEventSetPhone(CodeHolder holder) {
        user.getData().setMobile(holder.code);
    }


    /**
     * As with the nickname, only the in-memory user changes, and user must already be set.
     */
    @Subscribe
    public void onEventSetHeadImg(NameHolder holder) {
        Glide.clear(default_user_icon_iv);
        Glide.with(context)
                .load(holder.name)
                .into(default_user_icon_iv);

        user.getData().setHeadImg(holder.name);
    }

    @Subscribe
    public void onEventAgainCheckTradeAccount(Placeholder holder) {
        // Set before the check so that the first account stored, or an empty phone result, posts a
        // VisibleFlag. If an auth key and an account are both stored, checkTradeAccount does
        // nothing and the flag stays set until a later lookup clears it.
        tradeCheckPending = true;
        UserDao userDao = new UserDao();
        // Reads the stored user rather than the in-memory one. A null result makes buildUser
        // throw.
        UserBean userBean = userDao.findFirst();
        User currentUser = buildUser(userBean);
        User.DataBean data = currentUser.getData();
        // Uses the application context. showToast inside the checks still uses the pager's
        // context.
        // The lookups answer later: visible true once an account is stored, visible false when
        // the phone lookup finds none. Each set of the flag ends in at most one VisibleFlag post.
        checkTradeAccount(data, WeiCaiApplication.getApplication());
    }

}
