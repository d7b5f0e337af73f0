/*
 * Runs the five-tab home screen: a RadioGroup selects which pager the FragmentViewPager shows, and
 * each switch loads that pager's data. It also manages the two media players held statically on
 * WeiCaiApplication. It pauses FM audio while tab 2 is shown, resumes it afterwards and keeps a
 * rotating FM icon in step with FM playback. Other screens steer it through EventBus events for
 * tab selection, icon visibility and order results, and it posts volume, orientation and refresh
 * events in turn. Order results appear as bottom dialogs that close themselves after five seconds.
 */
package com.lantaren.weicai.bedframe.function.home.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.adapter.PageAdapter;
import com.lantaren.weicai.bedframe.event.Counter;
import com.lantaren.weicai.bedframe.event.EmptyNode;
import com.lantaren.weicai.bedframe.event.EmptyPayload;
import com.lantaren.weicai.bedframe.event.IndexHolder;
import com.lantaren.weicai.bedframe.event.LevelHolder;
import com.lantaren.weicai.bedframe.event.NoteMarker;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
import com.lantaren.weicai.bedframe.event.OrderRecord;
import com.lantaren.weicai.bedframe.function.home.presenter.HomeContract;
import com.lantaren.weicai.bedframe.function.home.presenter.HomePresenter;
import com.lantaren.weicai.bedframe.function.start.BaseActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CloseOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.function.trade.model.entity.OpenOrder;
import com.lantaren.weicai.bedframe.pager.BasePager;
import com.lantaren.weicai.bedframe.pager.CalendarPager;
import com.lantaren.weicai.bedframe.pager.FragmentViewPager;
import com.lantaren.weicai.bedframe.pager.LiveTelecastPager;
import com.lantaren.weicai.bedframe.pager.MinePager;
import com.lantaren.weicai.bedframe.pager.TelegramPager;
import com.lantaren.weicai.bedframe.pager.TradePwdPager;
import com.lantaren.weicai.bedframe.util.BackPressHelper;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.util.PermissionHelper;
import com.lantaren.weicai.bedframe.util.ToastUtil;
import com.lantaren.weicai.bedframe.crash.CrashHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, HomeView {

    /**
     * Request code that onActivityResult answers by showing and loading pager 1, the calendar.
     * Permission requests use the separate code 1111.
     */
    public static final int REQUEST_CALENDAR_TAB = 1;
    /**
     * Index of the current tab: 0 telegram, 1 calendar, 2 live telecast, 3 trade, 4 mine, matching
     * the positions in pagers. Being static, it is shared by every instance, and onResume reads
     * it.
     */
    public static int selectedTab = 0;
    public RadioGroup tabGroup;
    public View lineView;
    public FragmentViewPager viewPager;
    public ImageView fmIcon;
    private HomeContract presenter;
    private Context context;
    private BackPressHelper backPressHelper = null;
    private WeiCaiApplication app;
    private PageAdapter pagerAdapter;
    private DisplayMetrics displayMetrics = null;
    private List<BasePager> pagers;
    /**
     * Set when entering tab 2 pauses the player. This lets leaving tab 2 resume playback even
     * though isFmPlaying was cleared.
     */
    private boolean resumeFmAfterPause = false;
    private PermissionHelper permissionHelper;
    private Animation fmRotateAnimation;
    private Dialog dialog;
    /**
     * When true, the next onCheckedChanged skips switchTab. That callback clears the flag again
     * whether or not it skipped.
     */
    private boolean suppressTabListener = false;


    /**
     * initViews has to run first, because initData checks a radio button and drives the pager,
     * both found by initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        initData();
    }

    /**
     * Looks up the views and sets the FM icon's starting state: rotating if the FM player exists
     * and is playing, otherwise hidden.
     */
    private void initViews() {
        tabGroup = (RadioGroup) findViewById(R.id.radio_group);
        lineView = findViewById(R.id.view_line);
        viewPager = (FragmentViewPager) findViewById(R.id.fragmentview_pager);
        fmIcon = (ImageView) findViewById(R.id.fm_iv);

        fmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The target is named by a string, so renaming that activity is not caught at
                // compile time and only fails when the icon is tapped.
                intent.setClassName(MainActivity.this, "com.lantaren.weicai.bedframe.function.telegram.view.FMActivity");
                startActivity(intent);
                overridePendingTransition(R.anim.open, R.anim.close);
            }
        });
        // 动画
        fmRotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
        // A linear interpolator keeps the rotation at constant speed, with no easing at the start
        // and end of each cycle.
        fmRotateAnimation.setInterpolator(new LinearInterpolator());
        if (WeiCaiApplication.mediaPlayer != null && WeiCaiApplication.mediaPlayer.isPlaying()) {
            if (fmRotateAnimation != null) {
                fmIcon.startAnimation(fmRotateAnimation);
            }
        } else {
            fmIcon.clearAnimation();
            // INVISIBLE rather than GONE matters here: showFmIcon only reveals the icon when its
            // visibility is exactly INVISIBLE.
            fmIcon.setVisibility(View.INVISIBLE);
        }
    }

    private void initData() {
        // Registering the same subscriber twice makes EventBus throw, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 请求相关权限没有被授予
        permissionHelper = new PermissionHelper(this, this);
        // Uses request code 1111, which onActivityResult handles by asking again or, once
        // everything is granted, by writing device info.
        if (permissionHelper.hasAnyNotGranted(WeiCaiApplication.permissions)) {
            permissionHelper.requestPermissionsWithRationale(WeiCaiApplication.permissions, 1111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        backPressHelper = new BackPressHelper();
        context = this;
        presenter = new HomePresenter(this, this);
        app = (WeiCaiApplication) getApplication();
        // 获取屏幕密度
        displayMetrics = new DisplayMetrics();
        // Fills displayMetrics with the default display's size in pixels.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The screen width and height in pixels. Both are set before the pagers are built.
        WeiCaiApplication.screenWidth = displayMetrics.widthPixels;
        WeiCaiApplication.screenHeight = displayMetrics.heightPixels;
        // 设置默认页面
        tabGroup.check(R.id.rb_telegram);
        // The default tab was checked before this listener is attached, so that check fired no
        // callback. pagers is still null at that point, and switchTab would fail on it.
        tabGroup.setOnCheckedChangeListener(this);
        // 初始化 pagers
        pagers = new ArrayList<>();
        initPagers(pagers);
        // 填充内容，加载可见页面
        pagerAdapter = new PageAdapter(pagers);
        viewPager.setAdapter(pagerAdapter);
        // Page 0 is shown and loaded by hand because the default check above bypassed switchTab.
        viewPager.setCurrentPage(0, false);
        pagers.get(0).loadData();

        // 打印屏幕参数
        Log.i("Density", DeviceInfo.getDensity(this) + "===" + DeviceInfo.getScreenWidth(this) + "x" + DeviceInfo.getScreenHeight(this));
    }

    /**
     * The first press only shows the exit hint and records the press. A press that BackPressHelper
     * counts as the second tears down both players, informs analytics, finishes and kills the
     * process.
     */
    @Override
    public void onBackPressed() {
        if (backPressHelper.isSecondPress()) {
            // 释放视频资源
            if (WeiCaiApplication.mediaPlayer != null) {
                // The players are released here because killProcess ends the process at once, so
                // onDestroy cannot be counted on to run. Each player is surface-released, reset
                // and then destroyed, and both static references stay non-null.
                WeiCaiApplication.mediaPlayer.releaseVideoSurface();
                WeiCaiApplication.mediaPlayer.reset();
                WeiCaiApplication.mediaPlayer.destroy();
            }
            if (WeiCaiApplication.liveMediaPlayer != null) {
                WeiCaiApplication.liveMediaPlayer.releaseVideoSurface();
                WeiCaiApplication.liveMediaPlayer.reset();
                WeiCaiApplication.liveMediaPlayer.destroy();
            }
            com.umeng.analytics.MobclickAgent.onKillProcess(this);
            // 退出
            onFinish();
            android.os.Process.killProcess(android.os.Process.myPid());
        } else {
            showMessage(getResources().getString(R.string.exit_show_promt));
            backPressHelper.recordPress();
        }
    }


    /**
     * Maps the checked button to a tab index and switches to it; for example, rb_calendar gives 1,
     * and switchTab then shows and loads pager 1. When suppressTabListener is set the switch is
     * skipped, and the flag is cleared afterwards in both cases.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (!suppressTabListener) {
            // Any id not listed below leaves the index at 0, the telegram tab.
            selectedTab = 0;
            switch (checkedId) {
                case R.id.rb_telegram:
                    selectedTab = 0;
                    break;
                case R.id.rb_calendar:
                    selectedTab = 1;
                    break;
                case R.id.rb_live_telecast:
                    selectedTab = 2;
                    break;
                case R.id.rb_trade:
                    selectedTab = 3;
                    break;
                case R.id.rb_mine:
                    selectedTab = 4;
                    break;
            }
            switchTab();
        }
        suppressTabListener = false;
    }

    /**
     * Applies selectedTab. Trace: with FM playing on tab 0, selecting tab 2 hides the icon and
     * pauses FM, so isFmPlaying becomes false and resumeFmAfterPause true. Selecting tab 4 next
     * makes the resume flag trigger play. isFmPlaying becomes true again and resumeFmAfterPause
     * false. showFmIcon then reveals the icon, since it is INVISIBLE and the flag is set.
     */
    private void switchTab() {
        if (selectedTab == 2) {
            hideFmIcon();
            if (WeiCaiApplication.mediaPlayer != null && WeiCaiApplication.isFmPlaying) {
                WeiCaiApplication.mediaPlayer.pause();
                WeiCaiApplication.isFmPlaying = false;
                resumeFmAfterPause = true;
            }
            EventBus.getDefault().post(new EmptyPayload());
        } else {
            if (WeiCaiApplication.liveMediaPlayer != null) {
                // The live player is paused after a 300 ms delay on every switch to a tab other
                // than 2, whether it is playing or not. The timer has no observeOn, so pause runs
                // on RxJava's computation scheduler rather than the main thread.
                rx.Observable.timer(300L, TimeUnit.MILLISECONDS).subscribe(new rx.functions.Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        WeiCaiApplication.liveMediaPlayer.pause();
                    }
                });
            }
            // resumeFmAfterPause restores playback after tab 2 cleared isFmPlaying. Both flags
            // then return to the playing state.
            if (WeiCaiApplication.mediaPlayer != null && (WeiCaiApplication.isFmPlaying || resumeFmAfterPause)) {
                WeiCaiApplication.mediaPlayer.play();
                WeiCaiApplication.isFmPlaying = true;
                resumeFmAfterPause = false;
            }
            showFmIcon();
        }
        // The page changes without animation, and loadData is called each time a tab is entered,
        // not only on its first visit.
        viewPager.setCurrentPage(selectedTab, false);
        pagers.get(selectedTab).loadData();
    }

    /**
     * Stops the rotation and hides the icon with INVISIBLE, the state that showFmIcon looks for.
     */
    private void hideFmIcon() {
        fmIcon.clearAnimation();
        fmIcon.setVisibility(View.INVISIBLE);
    }

    private void showFmIcon() {
        // Acting only while hidden avoids restarting the rotation on repeated calls. It also
        // requires isFmPlaying to be set.
        if (fmIcon.getVisibility() == View.INVISIBLE && WeiCaiApplication.isFmPlaying) {
            fmIcon.setVisibility(View.VISIBLE);
            //动画：旋转动画
            fmIcon.startAnimation(fmRotateAnimation);
        }
    }

    /**
     * Posts the current music-stream volume as a LevelHolder: the level as it is for volume up,
     * negated for volume down, so subscribers read the direction from the sign. At level 0 a down
     * press posts 0, the same value an up press at 0 posts. The key is still passed on to
     * super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
                int level = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                LevelHolder levelHolder = new LevelHolder();
                levelHolder.level = level;
                EventBus.getDefault().post(levelHolder);
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                AudioManager audioMaDown = (AudioManager) getSystemService(AUDIO_SERVICE);
                int levelDown = audioMaDown.getStreamVolume(AudioManager.STREAM_MUSIC);
                LevelHolder levelHolderDown = new LevelHolder();
                levelHolderDown.level = -levelDown;
                EventBus.getDefault().post(levelHolderDown);
                break;

        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Shows or hides the FM icon from WeiCaiApplication.isFmPlaying alone; the event's visible
     * field is not read.
     */
    @Subscribe
    public void onEventControlFMVisible(ControlFmVisibleEvent event) {
        if (WeiCaiApplication.isFmPlaying) {
            showFmIcon();
        } else {
            hideFmIcon();
        }
    }

    /**
     * Checks the radio button for holder.index without switching pages. The flag makes the
     * resulting onCheckedChanged skip switchTab, so only selectedTab changes. Example: index 3
     * while on tab 0 checks rb_trade and sets selectedTab to 3, so the next onResume posts
     * EmptyNode, while pager 0 is still shown.
     */
    @Subscribe
    public void onEventSetSelectItem(IndexHolder holder) {
        suppressTabListener = true;
        switch (holder.index) {
            case 0:
                tabGroup.check(R.id.rb_telegram);
                break;
            case 1:
                tabGroup.check(R.id.rb_calendar);
                break;
            case 2:
                tabGroup.check(R.id.rb_live_telecast);
                break;
            case 3:
                tabGroup.check(R.id.rb_trade);
                break;
            case 4:
                tabGroup.check(R.id.rb_mine);
                break;
        }
        // A tab already checked, or an index outside 0 to 4, fires no callback to clear the flag.
        suppressTabListener = false;
        // The index is stored even when it lies outside 0 to 4 and no button was checked.
        selectedTab = holder.index;
    }

    /**
     * Adds the five pagers in tab order, so list positions equal the indexes used by
     * onCheckedChanged, onEventSetSelectItem and switchTab. context and app must already be set,
     * and initData sets both before calling this.
     */
    private void initPagers(List<BasePager> pagers) {
        TelegramPager telegramPager = new TelegramPager(context);
        telegramPager.setApplication(app);
        pagers.add(telegramPager);

        CalendarPager calendarPager = new CalendarPager(context);
        calendarPager.setApplication(app);
        pagers.add(calendarPager);

        LiveTelecastPager liveTelecastPager = new LiveTelecastPager(context);
        liveTelecastPager.setApplication(app);
        pagers.add(liveTelecastPager);

        TradePwdPager tradePager = new TradePwdPager(context);
        tradePager.setApplication(app);
        pagers.add(tradePager);

        MinePager minePager = new MinePager(context);
        minePager.setApplication(app);
        pagers.add(minePager);
    }

    /**
     * Dispatches by request code; resultCode is not checked in any branch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Shows and loads pager 1 but leaves the radio buttons and selectedTab unchanged.
            case REQUEST_CALENDAR_TAB:
                int selected = 1;
                viewPager.setCurrentPage(selected, false);
                pagers.get(selected).loadData();
                break;
            // Asks for permissions again while any is missing; otherwise writes device info.
            case 1111:
                if (permissionHelper.hasAnyNotGranted(WeiCaiApplication.permissions)) {
                    permissionHelper.requestPermissionsWithRationale(WeiCaiApplication.permissions, 1111, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    WeiCaiApplication.writeDeviceInfo();
                }
                break;
            default:
                // Any other request code is passed to UMShareAPI.
                UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Unregisters from EventBus and releases only a player that is playing at this moment: it is
     * paused, destroyed, surface-released and its static reference set to null. A paused player,
     * such as FM paused for tab 2, keeps its reference. The timestamp is refreshed here as in
     * onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (WeiCaiApplication.mediaPlayer != null && WeiCaiApplication.mediaPlayer.isPlaying()) {
            WeiCaiApplication.mediaPlayer.pause();
            WeiCaiApplication.mediaPlayer.destroy();
            WeiCaiApplication.mediaPlayer.releaseVideoSurface();
            WeiCaiApplication.mediaPlayer = null;
        }
        if (WeiCaiApplication.liveMediaPlayer != null && WeiCaiApplication.liveMediaPlayer.isPlaying()) {
            WeiCaiApplication.liveMediaPlayer.pause();
            WeiCaiApplication.liveMediaPlayer.destroy();
            WeiCaiApplication.liveMediaPlayer.releaseVideoSurface();
            WeiCaiApplication.liveMediaPlayer = null;
        }

        WeiCaiApplication.refreshTimestamp();
    }

    @Override
    public void showMessage(String error) {
        ToastUtil.showAtBottom(this, error, Toast.LENGTH_SHORT);
    }

    /**
     * Finishes this activity; the second back press calls it just before killing the process.
     */
    @Override
    public void onFinish() {
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each time the activity comes back to the foreground on tab 3, EmptyNode is posted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (selectedTab == 3) {
            EventBus.getDefault().post(new EmptyNode());
        }
    }

    /**
     * Posts a Counter with count 1 in landscape and 0 in portrait. Any other orientation posts it
     * with count as constructed. The orientation is read from the resources' configuration, not
     * from newConfig.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Counter c = new Counter();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            c.count = 1;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            c.count = 0;
        }
        EventBus.getDefault().post(c);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Refreshes the shared timestamp each time the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        WeiCaiApplication.refreshTimestamp();
    }

    /**
     * Shows the open/modify dialog first, then posts NoteMarker.
     */
    @Subscribe
    public void onEventOpenModifyOrder(OpenOrderItem openOrderInfo) {
        showOpenOrderDialog(openOrderInfo);
        EventBus.getDefault().post(new NoteMarker());
    }

    /**
     * Shows the close result dialog built from the record's close order and shipping, then posts
     * NoteMarker.
     */
    @Subscribe
    public void onEventOrderCloseFinished(OrderRecord orderInfo) {
        showCloseOrderDialog(orderInfo.closeOrder, orderInfo.shipping);
        EventBus.getDefault().post(new NoteMarker());
    }

    /**
     * Fills a bottom dialog from two sources: shipping gives the symbol name and open price, and
     * closeData gives the volume, close price and profit. The new dialog replaces the one held in
     * the dialog field without dismissing it.
     */
    private void showCloseOrderDialog(CloseOrder closeOrderInfo, CurrentShipping.DataBean.DataListBean shipping) {
        CloseOrder.DataBean closeData = closeOrderInfo.getData();
        //加载布局
        dialog = new Dialog(this, R.style.dialogStyle3);
        View dialogContent = View.inflate(this, R.layout.dialog_close_order_change, null);
        // color
        int redColor = getResources().getColor(R.color._ff5959);
        int greenColor = getResources().getColor(R.color._3CBC99);
        // widget
        View bgView = dialogContent.findViewById(R.id.bg_view);
        TextView operateTipTv = (TextView) dialogContent.findViewById(R.id.order_operate_tip_tv);
        TextView productTipTv = (TextView) dialogContent.findViewById(R.id.trade_product_tip_tv);
        TextView productNameTv = (TextView) dialogContent.findViewById(R.id.trade_product_name_tv);
        TextView buildPriceTv = (TextView) dialogContent.findViewById(R.id.build_shipping_price_tv);
        TextView handNumTv = (TextView) dialogContent.findViewById(R.id.hand_num_tv);
        TextView closePriceTv = (TextView) dialogContent.findViewById(R.id.close_shipping_price_tv);
        TextView takeProfitTv = (TextView) dialogContent.findViewById(R.id.take_profit_tv);
        // fill
        productNameTv.setText(shipping.getSymbolName());
        buildPriceTv.setText(String.valueOf(shipping.getOpenPrice()));
        handNumTv.setText(String.valueOf(closeData.getVolume()));
        closePriceTv.setText(String.valueOf(closeData.getClosePrice()));
        double takeProfit = closeData.getProfit();
        // Only a positive profit is green; zero and losses are red. Example: 12.5 is green, while
        // 0 and -3 are red.
        if (takeProfit > 0) {
            bgView.setBackgroundColor(greenColor);
            productTipTv.setTextColor(greenColor);
            productNameTv.setTextColor(greenColor);
            takeProfitTv.setTextColor(greenColor);
        } else {
            bgView.setBackgroundColor(redColor);
            productTipTv.setTextColor(redColor);
            productNameTv.setTextColor(redColor);
            takeProfitTv.setTextColor(redColor);
        }
        takeProfitTv.setText(String.valueOf(takeProfit));
        // dialog
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // 获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        // With BOTTOM gravity, y = 0 leaves no offset from the bottom edge, and a MATCH_PARENT
        // width stretches the window across the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
        //设置Window的高度和宽度
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Zero decor padding removes the window's inset so the content reaches the screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        final Dialog shown = dialog;
        // 5 秒后自动关闭
        rx.Observable.timer(5L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // Each timer closes the dialog it was started for, not a newer one in the field.
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        });
    }

    /**
     * Fills a bottom dialog for an opened or modified order. price is shown as take profit, status
     * as stop loss and symbol as the name, and the order data gives the open price and volume.
     */
    private void showOpenOrderDialog(OpenOrderItem openOrderInfo) {
        OpenOrder.DataBean order = openOrderInfo.order.getData();
        String takeProfitPrice = openOrderInfo.price;
        String stopLossPrice = openOrderInfo.status;
        //加载布局
        dialog = new Dialog(this, R.style.dialogStyle3);
        View dialogContent = View.inflate(this, R.layout.dialog_build_order_change, null);
        //初始化控件
        // color
        int redColor = getResources().getColor(R.color._ff5959);
        int greenColor = getResources().getColor(R.color._3CBC99);
        // widget
        View bgView = dialogContent.findViewById(R.id.bg_view);
        TextView operateTipTv = (TextView) dialogContent.findViewById(R.id.order_operate_tip_tv);
        TextView productTipTv = (TextView) dialogContent.findViewById(R.id.trade_product_tip_tv);
        TextView productNameTv = (TextView) dialogContent.findViewById(R.id.trade_product_name_tv);
        TextView buildPriceTv = (TextView) dialogContent.findViewById(R.id.build_shipping_price_tv);
        TextView handNumTv = (TextView) dialogContent.findViewById(R.id.hand_num_tv);
        TextView stopLossPriceTv = (TextView) dialogContent.findViewById(R.id.stop_loss_price_tv);
        TextView takeProfitTv = (TextView) dialogContent.findViewById(R.id.take_profit_tv);
        // fill
        if (openOrderInfo.quantity == 0) {
            // quantity 0 gets this first tip text; any other value gets the second.
            operateTipTv.setText("建仓成功");
        } else {
            operateTipTv.setText("修改成功");
        }
        // An empty string or exactly "0" shows "--". The check compares text, so "0.0" is
        // displayed as given. price must be non-null, since equals is called on it.
        if (takeProfitPrice.equals("") || takeProfitPrice.equals("0")) {
            takeProfitTv.setText("--");
        } else {
            takeProfitTv.setText(takeProfitPrice);
        }
        // status follows the same rule and must also be non-null.
        if (stopLossPrice.equals("") || stopLossPrice.equals("0")) {
            stopLossPriceTv.setText("--");
        } else {
            stopLossPriceTv.setText(stopLossPrice);
        }

        // cmd 0 colors the header green and any other cmd red. Unlike the close dialog, the take
        // profit text keeps its layout color.
        if (order.getCmd() == 0) {
            bgView.setBackgroundColor(greenColor);
            productTipTv.setTextColor(greenColor);
            productNameTv.setTextColor(greenColor);
        } else {
            bgView.setBackgroundColor(redColor);
            productTipTv.setTextColor(redColor);
            productNameTv.setTextColor(redColor);
        }
        productNameTv.setText(openOrderInfo.symbol);
        buildPriceTv.setText(String.valueOf(order.getOpenPrice()));
        handNumTv.setText(String.valueOf(order.getVolume()));

        // dialog
        dialog.setContentView(dialogContent, new ViewGroup.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT));
        // get window
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // set window size
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        // As in the close dialog, each timer dismisses only the dialog it captured, even if a
        // later call reassigns the field within five seconds.
        final Dialog shown = dialog;
        // 5 秒后自动关闭
        rx.Observable.timer(5L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        });
    }


    private void writeLogFile() {
        CrashHandler handler = CrashHandler.getInstance();
        String dstDirPath = WeiCaiApplication.storageDir + "Log/";
        File dstDir = new File(dstDirPath);
        if (!dstDir.exists()) {
            dstDir.mkdirs();
        }
        String fileName = dstDirPath + "log.txt";
        File file = new File(fileName);
        try {
            file.createNewFile();
            handler.init(file, crashFile -> {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
