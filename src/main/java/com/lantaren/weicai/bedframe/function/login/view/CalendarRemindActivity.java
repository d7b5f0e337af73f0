/*
 * Lists the user's calendar subscriptions. loadTips takes the saved login session from UserDao as
 * the sign, shows the network-error view when offline, and otherwise asks CalendarModel for the
 * list. showTips then binds the list to a CalendarRemindAdapter or switches to the no-data view.
 * The activity also listens on EventBus for FlagHolder events, and one with enabled false switches
 * to the empty view. Registration happens in onCreate before loading and is undone in onDestroy.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.adapter.CalendarRemindAdapter;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.FlagHolder;
import com.lantaren.weicai.bedframe.function.base.ResultCallback;
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.loading.LoadingSubscriber;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.util.NetworkUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 日历提醒：列出已订阅的日历数据，删除即取消订阅（在 CalendarRemindAdapter 里），删空后显示无数据
 */
public class CalendarRemindActivity extends BaseActivity implements LoginBaseView {
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.no_data_tip_rl)
    RelativeLayout no_data_tip_rl;
    @BindView(R.id.net_exception_rl)
    RelativeLayout net_exception_rl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_remind);
        ButterKnife.bind(this);
        // Guarded because EventBus throws when a subscriber that is already registered is
        // registered again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadTips();
    }

    private void loadTips() {
        UserBean userBean = new UserDao().findFirst();
        // With no saved user the sign stays an empty string, and the request is still sent.
        String sign = "";
        if (userBean != null) {
            sign = userBean.getLoginSession();
        }
        // Offline: the list is hidden, the error view is shown and no request is made.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            recycler_view.setVisibility(View.GONE);
            net_exception_rl.setVisibility(View.VISIBLE);
            return;
        }
        CalendarModel.getInstance().loadSubscribeTips(new LoadingSubscriber<SubscribeRiliData>(new ResultCallback<SubscribeRiliData>() {
            @Override
            public void onResult(SubscribeRiliData data) {
                showTips(data);
            }
        }, this), sign);
    }

    private void showTips(SubscribeRiliData data) {
        net_exception_rl.setVisibility(View.GONE);
        // A null reply, a null list or zero items all lead to the empty view.
        if (data == null || data.getData() == null || data.getData().size() == 0) {
            showEmpty();
            return;
        }
        no_data_tip_rl.setVisibility(View.GONE);
        recycler_view.setVisibility(View.VISIBLE);
        // Every successful load sets a fresh layout manager and a new adapter over the returned
        // list.
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler_view.setAdapter(new CalendarRemindAdapter(this, data.getData()));
    }

    private void showEmpty() {
        recycler_view.setVisibility(View.GONE);
        no_data_tip_rl.setVisibility(View.VISIBLE);
    }

    /**
     * CalendarRemindAdapter 删除一条后发出；enabled 为 false 表示已删空
     */
    @Subscribe
    public void onEventRemindChanged(FlagHolder holder) {
        // A true flag leaves the current view unchanged.
        if (!holder.enabled) {
            showEmpty();
        }
    }

    @OnClick({R.id.top_letf_back_iv})
    public void click(View view) {
        onFinish();
    }

    @Override
    public void showMessage(String errorMsg) {
        ToastUtil.showAtBottom(this, errorMsg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onCreate.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
