/*
 * Shows a page that makes the user re-enter the trade password once five hours have passed since
 * it was last verified. createView registers the pager on the default EventBus and inflates the
 * layout. loadData and every EmptyNode event run the timeout check, which reads the stored
 * verification time and can open a non-cancellable dialog. Confirming the dialog checks the input
 * locally and sends it, with the stored user and trade account ids, to UserRepository. On success
 * the current time is written back, which restarts the five-hour window; closing the dialog posts
 * an IndexHolder with index 0 instead.
 */
package com.lantaren.weicai.bedframe.pager;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeAccountBean;
import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.EmptyRecord;
import com.lantaren.weicai.bedframe.event.EmptyNode;
import com.lantaren.weicai.bedframe.event.IndexHolder;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import rx.Subscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TradePwdPager extends BasePager {

    private View tradeView;

    /**
     * Set while the dialog exists and reset to null when it closes, so showTradePwdDialog builds
     * at most one dialog at a time.
     */
    private Dialog pwdDialog;

    /**
     * The constructor casts the context, so this pager can only be built with a MainActivity,
     * which also owns the dialog.
     */
    private MainActivity activity;

    public TradePwdPager(Context context) {
        super(context);
        this.activity = (MainActivity) context;
    }

    @Override
    public View createView() {

        // Checked first so that a repeated createView does not register twice, which EventBus would
        // reject with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        tradeView = View.inflate(context, R.layout.trade_pager, null);
        return tradeView;
    }

    @Override
    public void loadData() {
        // Runs the timeout check first, then posts an EmptyRecord to the default bus.
        checkTradePwdTimeout();
        EventBus.getDefault().post(new EmptyRecord());
    }

    public void checkTradePwdTimeout() {
        // Only the first stored row is read; with no row or no stored time, no dialog appears.
        TradeOverTimeDao tradeOverTimeDao = new TradeOverTimeDao();
        TradeOverTimeBean tradeOverTimeBean = tradeOverTimeDao.findFirst();

        if (tradeOverTimeBean != null && tradeOverTimeBean.getUpdateTime() != null) {
            // The stored time is epoch milliseconds as a decimal string, the same form written
            // after a successful verification.
            long startTime = Long.parseLong(tradeOverTimeBean.getUpdateTime());
            long currentTime = System.currentTimeMillis();

            // Integer division truncates: a time 6 hours ago gives 21,600,000 ms → 6, which shows
            // the dialog, while 4 h 59 min gives 4 and does not.
            long hours = (currentTime - startTime) / 1000 / 60 / 60;
            if (hours >= 5) {
                //距上次验证已满5小时，需重新输入交易密码
                showTradePwdDialog();
            }
        }
    }

    public void showTradePwdDialog() {
        if (pwdDialog == null) {
            pwdDialog = new Dialog(activity, R.style.dialogStyle2);
            // Not cancellable, so back presses and outside taps cannot close it; only the close
            // area or a successful check does.
            pwdDialog.setCancelable(false);
            final View view = View.inflate(activity, R.layout.dialog_input_trade_pwd, null);
            final EditText pwdInput = (EditText) view.findViewById(R.id.trade_pwd_et);
            LinearLayout confirmLayout = (LinearLayout) view.findViewById(R.id.confirm_ll);
            RelativeLayout closeLayout = (RelativeLayout) view.findViewById(R.id.close_over_time_rl);
            //取消离线
            closeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the field after dismissing lets the next timeout check build a
                    // fresh dialog.
                    pwdDialog.dismiss();
                    pwdDialog = null;
                    // Posts an IndexHolder with index 0 to the default bus for its subscribers to
                    // act on.
                    IndexHolder appHolder = new IndexHolder();
                    appHolder.index = 0;

                    EventBus.getDefault().post(appHolder);
                }
            });
            //确定
            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When offline, pressing confirm only shows the no-network message.
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        // Trimmed first, so surrounding spaces don't count toward the six
                        // characters.
                        String pwd = pwdInput.getText().toString().trim();
                        if (pwd.length() >= 6) {
                            // The input must have at least six characters and must not be all
                            // digits: "123456" is rejected, "abc123" goes on.
                            boolean allDigits = pwd.matches("^\\d+$");

                            if (!allDigits) {

                                UserDao userDao = new UserDao();
                                UserBean userBean = userDao.findFirst();

                                TradeAccountDao tradeAccountDao = new TradeAccountDao();
                                TradeAccountBean tradeAccountBean = tradeAccountDao.findFirst();

                                // Nothing is sent if either the user row or the trade account row
                                // is absent.
                                if (userBean != null && tradeAccountBean != null) {
                                    UserRepository.getInstance().checkTradePassword(new Subscriber() {
                                        @Override
                                        public void onCompleted() {

                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            handleStatus((ResponseStatus) o);
                                        }

                                        public void handleStatus(ResponseStatus status) {
                                            Object errorMessage = status.getErrorMessage();
                                            // Status "200" with isIsSuccess true means verified;
                                            // "200" with false shows the server message or a
                                            // generic failure; any other status shows the
                                            // wrong-password message.
                                            if (status.getStatus().equals("200")) {

                                                if (status.isIsSuccess()) {
                                                    //交易密码验证成功，记录验证时间
                                                    TradeOverTimeDao tradeOverTimeDao = new TradeOverTimeDao();
                                                    TradeOverTimeBean tradeOverTimeBean = tradeOverTimeDao.findFirst();

                                                    // Writing the current time restarts the five-hour
                                                    // window that checkTradePwdTimeout measures.
                                                    tradeOverTimeBean.setUpdateTime(String.valueOf(System.currentTimeMillis()));
                                                    tradeOverTimeDao.update(tradeOverTimeBean);

                                                    pwdDialog.dismiss();
                                                    pwdDialog = null;
                                                } else {
                                                    TradePwdPager.this.showToast(errorMessage == null ? "处理失败！" : errorMessage.toString());
                                                }
                                            }else{
                                                TradePwdPager.this.showToast("交易密码输入有误！");
                                            }
                                        }

                                    }, tradeAccountBean.getUserId(), tradeAccountBean.getTradeId(), pwd, userBean.getLoginSession());
                                }
                            } else {
                                showToast("交易密码不能为纯数字！");
                            }
                        } else {
                            showToast("交易密码不能少于6位！");
                        }

                    } else {
                        showToast(context.getResources().getString(R.string.not_net_connect_text));
                    }
                }
            });

            // The content wraps its width and fills the height; zeroing the decor padding lets the
            // layout reach the window edges.
            pwdDialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pwdDialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
            pwdDialog.show();
        }
    }

    public void showToast(String msg) {
        // Every message here is shown at the bottom through ToastUtil with a short duration.
        ToastUtil.showAtBottom(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 收到事件时重新检查交易密码是否需要再次输入
     */
    @Subscribe
    public void onEventInputTradePwdCheck(EmptyNode event) {
        // An event arriving while the dialog is already open does not open a second one, because
        // showTradePwdDialog checks pwdDialog for null.
        checkTradePwdTimeout();
    }

}
