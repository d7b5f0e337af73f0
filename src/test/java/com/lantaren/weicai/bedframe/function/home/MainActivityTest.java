/*
 * Drives MainActivity under Robolectric against a local BackendServer, whose URL is put in the
 * "weicai.server" system property once for the whole class. Each test builds the activity with
 * start(), then taps tabs, posts EventBus events or calls lifecycle and key methods directly. It
 * checks views, dialogs, toasts, started intents and DAO contents. setUp and tearDown reset the
 * statics and tables that outlive one test: granted permissions, stored users, the login flag, the
 * selected tab and the FM player fields. Results that come back from the server asynchronously are
 * polled with MainLooper.waitFor.
 */
package com.lantaren.weicai.bedframe.function.home;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.AuthKeyBean;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.AuthKeyDao;
import com.lantaren.weicai.bedframe.database.TradeAccountDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.EmptyModel;
import com.lantaren.weicai.bedframe.event.IndexHolder;
import com.lantaren.weicai.bedframe.event.OpenOrderItem;
import com.lantaren.weicai.bedframe.event.OrderRecord;
import com.lantaren.weicai.bedframe.event.Placeholder;
import com.lantaren.weicai.bedframe.event.VisibleFlag;
import com.lantaren.weicai.bedframe.function.calendar.view.CalendarParentFragment;
import com.lantaren.weicai.bedframe.function.home.view.ControlFmVisibleEvent;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.LiveTab;
import com.lantaren.weicai.bedframe.function.lecloud.view.LiveFragment;
import com.lantaren.weicai.bedframe.function.login.view.AboutWeiCaiActivity;
import com.lantaren.weicai.bedframe.function.login.view.CalendarRemindActivity;
import com.lantaren.weicai.bedframe.function.login.view.FeedBackActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.login.view.SettingActivity;
import com.lantaren.weicai.bedframe.function.login.view.UserCenterActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CloseOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.function.trade.model.entity.OpenOrder;
import com.lantaren.weicai.bedframe.pager.MinePager;
import com.alivc.player.AliVcMediaPlayer;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home shell: MainActivity as the launcher opens it, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * One server is shared by every test in the class; startServer starts it before any test and
     * stopServer shuts it down after the last.
     */
    private static BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        // The property is set before any activity is built and is cleared again in stopServer, so
        // it holds only while this class runs.
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Grants the app's whole permission list up front;
        // permissionsAreAskedForAgainUntilAllAreGranted denies them again itself to reach the
        // request dialogs.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(WeiCaiApplication.permissions);
        // The user table, the login flag and the selected tab are static or persisted, so without
        // this reset a previous test's login or last tab would carry over.
        new UserDao().deleteAll();
        WeiCaiApplication.isLoggedIn = false;
        MainActivity.selectedTab = 0;
    }

    @After
    public void tearDown() {
        // controller stays null when a test fails before it calls start(), as
        // eachTabShowsItsPageAndFmPausesOnlyOnTheLiveTab can while waiting for the player.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Only the FM test sets these statics, but clearing them after every test keeps a playing
        // player from reaching the next activity.
        WeiCaiApplication.mediaPlayer = null;
        WeiCaiApplication.isFmPlaying = false;
    }

    private void start() {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // fragments exist when start() returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** A tap; the main looper then runs what it posted (ButterKnife lets the next tap through only then). */
    private void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnTheNewsTabWithTheServersItems() throws Exception {
        start();
        final RecyclerView news = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // The news list fills from the server on its own schedule; the wait ends once the adapter
        // exists and holds at least one item.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return news.getAdapter() != null && news.getAdapter().getItemCount() > 0;
            }
        });
        assertEquals(0, activity.viewPager.getCurrentItem());
        assertEquals(R.id.rb_telegram, activity.tabGroup.getCheckedRadioButtonId());
        assertTrue(news.isShown());
    }

    @Test
    public void eachTabShowsItsPageAndFmPausesOnlyOnTheLiveTab() throws Exception {
        // The player is started and confirmed playing before the activity is built, so the
        // activity already sees FM playing at creation and shows the animated icon.
        WeiCaiApplication.mediaPlayer = new AliVcMediaPlayer(RuntimeEnvironment.getApplication(), null);
        WeiCaiApplication.mediaPlayer.prepareAndPlay("rtmp://radio.example/fm");
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WeiCaiApplication.mediaPlayer.isPlaying();
            }
        });
        WeiCaiApplication.isFmPlaying = true;
        start();
        assertEquals(View.VISIBLE, activity.fmIcon.getVisibility());
        assertNotNull(activity.fmIcon.getAnimation());

        int[] tabs = {R.id.rb_telegram, R.id.rb_calendar, R.id.rb_live_telecast, R.id.rb_trade, R.id.rb_mine};
        // Tapping runs backwards from the mine tab, index 4, down to news, index 0, so the first
        // tap already moves away from the default tab and every tap changes the checked button.
        for (int i = tabs.length - 1; i >= 0; i--) {
            tap(tabs[i]);
            assertEquals(i, MainActivity.selectedTab);
            assertEquals(i, activity.viewPager.getCurrentItem());
            // Only index 2, the live tab, hides the icon and pauses the player. For example, after
            // i = 2 the player is paused, and the tap at i = 1 must make it play again.
            boolean live = i == 2;
            assertEquals(live ? View.INVISIBLE : View.VISIBLE, activity.fmIcon.getVisibility());
            assertEquals(!live, WeiCaiApplication.mediaPlayer.isPlaying());
        }
        // After visiting every tab, the calendar fragment is still added to the activity.
        CalendarParentFragment calendar = (CalendarParentFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.calendar_parent_fragment);
        assertTrue(calendar.isAdded());

        // FM stopped from its own screen: the icon hides on its event.
        WeiCaiApplication.mediaPlayer.pause();
        // The flag is cleared before the event is posted, and the event alone must hide the icon
        // without any tap.
        WeiCaiApplication.isFmPlaying = false;
        EventBus.getDefault().post(new ControlFmVisibleEvent());
        assertEquals(View.INVISIBLE, activity.fmIcon.getVisibility());
    }

    @Test
    public void orderBannersShowTheOrderAndTheClosedPosition() {
        start();
        Gson gson = new Gson();
        OpenOrderItem opened = new OpenOrderItem();
        // Gson's fromJson parses leniently, so unquoted keys and single quotes are read. No
        // stop-loss is set in this order, and the banner shows "--" for it.
        opened.order = gson.fromJson("{data:{cmd:0,openPrice:1.1052,volume:0.5,symbolId:'1'}}", OpenOrder.class);
        opened.symbol = "EURUSD";
        opened.price = "1.2";
        opened.status = "0";
        EventBus.getDefault().post(opened);
        Dialog banner = ShadowDialog.getLatestDialog();
        assertEquals("建仓成功", text(banner, R.id.order_operate_tip_tv));
        assertEquals("EURUSD", text(banner, R.id.trade_product_name_tv));
        assertEquals("1.2", text(banner, R.id.take_profit_tv));
        assertEquals("--", text(banner, R.id.stop_loss_price_tv));

        OrderRecord closed = new OrderRecord();
        // The profit here is negative, -5.0; the banner shows it as "-5.0" and colours it with
        // _ff5959.
        closed.closeOrder = gson.fromJson("{data:{volume:0.5,closePrice:1.1062,profit:-5.0}}", CloseOrder.class);
        closed.shipping = gson.fromJson("{symbolName:'EURUSD',openPrice:1.1052}", CurrentShipping.DataBean.DataListBean.class);
        EventBus.getDefault().post(closed);
        banner = ShadowDialog.getLatestDialog();
        assertEquals("1.1062", text(banner, R.id.close_shipping_price_tv));
        assertEquals("-5.0", text(banner, R.id.take_profit_tv));
        assertEquals(activity.getResources().getColor(R.color._ff5959),
                ((TextView) banner.findViewById(R.id.take_profit_tv)).getCurrentTextColor());
    }

    @Test
    public void volumeKeysAndRotationReachTheLiveTab() throws Exception {
        start();
        ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is put in place before the live tab opens.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, true));
        AudioManager audio = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        // The music stream is set to 7 so the volume label has a known start before the key is
        // pressed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        tap(R.id.rb_live_telecast);
        // The player surface is made through the LiveTab helper before any key press reaches the
        // live tab.
        LiveTab.createSurface((LiveFragment) activity.getSupportFragmentManager().findFragmentById(R.id.live_fragment));
        TextView volume = (TextView) activity.findViewById(R.id.volume_tv);
        String before = volume.getText().toString();
        // The key goes straight to the activity's onKeyDown. The test passes when the label's text
        // differs from the text it had before the press.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(before.equals(volume.getText().toString()));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity's own configuration is changed before onConfigurationChanged is called, so
        // its resources agree with the orientation passed in. Landscape hides the tab bar and
        // portrait shows it again.
        activity.getResources().getConfiguration().setTo(landscape);
        activity.onConfigurationChanged(landscape);
        assertEquals(View.GONE, activity.tabGroup.getVisibility());
        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        activity.getResources().getConfiguration().setTo(portrait);
        activity.onConfigurationChanged(portrait);
        assertEquals(View.VISIBLE, activity.tabGroup.getVisibility());
    }

    @Test
    public void backTwiceLeavesAndASingleBackShowsTheHint() {
        start();
        // The first back press only shows the hint toast and leaves the activity running. The
        // second finishes it, and ShadowProcess records the process as killed.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void permissionsAreAskedForAgainUntilAllAreGranted() {
        Application app = (Application) RuntimeEnvironment.getApplication();
        // All permissions are denied before start(), so the activity finds them missing as soon as
        // it is created.
        shadowOf(app).denyPermissions(WeiCaiApplication.permissions);
        start();
        // device.txt is deleted only after start(), so if the file exists at the end, it was
        // written after the permissions were granted.
        File deviceInfo = new File(WeiCaiApplication.storageDir + "device.txt");
        deviceInfo.delete();

        // The first dialog's button opens the app's settings. Coming back with only CAMERA granted
        // must bring up a second dialog, and coming back with all of them granted must bring up no
        // third, so the count stays 2.
        Intent settings = settingsFromTheDialog(1);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);

        settings = settingsFromTheDialog(2);
        shadowOf(app).grantPermissions(WeiCaiApplication.permissions);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(2, permissionDialogs().size());
        assertTrue(deviceInfo.exists());
    }

    private static List<AlertDialog> permissionDialogs() {
        List<AlertDialog> asks = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // A request dialog is recognised only by the literal text on its positive button;
            // other AlertDialogs are skipped.
            if (dialog instanceof AlertDialog && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE) != null
                    && "去设置".contentEquals(((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).getText())) {
                asks.add((AlertDialog) dialog);
            }
        }
        return asks;
    }

    /** The n-th request dialog is showing; its button opens the app's settings for result. */
    private Intent settingsFromTheDialog(int n) {
        List<AlertDialog> asks = permissionDialogs();
        assertEquals(n, asks.size());
        AlertDialog ask = asks.get(n - 1);
        assertTrue(ask.isShowing());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        return settings;
    }

    @Test
    public void mineTabLoggedOutOpensTheLoginEntry() {
        start();
        tap(R.id.rb_mine);
        tap(R.id.default_user_icon_iv);
        assertEquals(LoginTransferActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mineTabAfterLoginShowsTheUserFindsTheTradeAccountAndLogsOut() throws Exception {
        // The server holds an account with a trade account whose trade id is 8001. The local user
        // reuses that session, so the mine page's requests succeed.
        String session = server.accounts().createSession("13800000009", "secret9");
        server.accounts().addTradeAccount("13800000009", "7001", "8001", "654321");
        UserBean user = new UserBean();
        user.setUserId(server.accounts().userId(session));
        user.setMobile("13800000009");
        user.setNickName("老王");
        user.setPassportType(0);
        user.setLoginSession(session);
        // createOn is set 10 days and 1 minute before now, which is 864000000 + 60000 ms back, so
        // the period label must read 10 days.
        user.setCreateOn(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                .format(new Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000 - 60000)));
        new UserDao().save(user);
        // The trade-account and auth-key tables start empty, so anything found in them later was
        // stored by the mine page's own requests.
        new TradeAccountDao().deleteAll();
        new AuthKeyDao().deleteAll();
        start();
        tap(R.id.rb_mine);

        final TextView nick = (TextView) activity.findViewById(R.id.user_nick_name_tv);
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "老王".equals(nick.getText().toString());
            }
        });
        assertEquals("入店时长：10天", ((TextView) activity.findViewById(R.id.login_time_peroid_tv)).getText().toString());
        // Once an auth key has been stored, the trade account stored locally must carry the
        // server's trade id, 8001, and not 7001.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new AuthKeyDao().findFirst() != null;
            }
        });
        assertEquals("8001", new TradeAccountDao().findFirst().getTradeId());

        // rows and screens are paired by index: tapping rows[i] must start screens[i].
        int[] rows = {R.id.default_user_icon_iv, R.id.setting_iv, R.id.calendar_remind_rl, R.id.advice_rl, R.id.about_weicai_rl};
        Class<?>[] screens = {UserCenterActivity.class, SettingActivity.class, CalendarRemindActivity.class,
                FeedBackActivity.class, AboutWeiCaiActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }

        // The id sharre_rl is used as it stands. Item 0 of the share board must show a toast whose
        // text starts with the expected words.
        tap(R.id.sharre_rl);
        AlertDialog board = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(board).clickOnItem(0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("未接入分享服务"));

        // Posting EmptyModel logs the user out in place. The nick name goes back to the login
        // prompt, the period label hides, and both the user and the trade account are removed from
        // the database.
        EventBus.getDefault().post(new EmptyModel());
        assertEquals("点击登录", nick.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.login_time_peroid_tv).getVisibility());
        assertNull(new UserDao().findFirst());
        assertNull(new TradeAccountDao().findFirst());
    }

    @Test
    public void anIndexEventForTheCheckedTabLeavesTheNextTapWorking() {
        start();
        // The test checks that an event for the tab that is already checked does not swallow the
        // tap that follows; the calendar tap must still select index 1.
        EventBus.getDefault().post(new IndexHolder()); // index 0: the news tab, already checked
        tap(R.id.rb_calendar);
        assertEquals(1, MainActivity.selectedTab);
        assertEquals(1, activity.viewPager.getCurrentItem());
    }

    /** Keeps what the trade-account re-check posts. */
    public static class Flags {
        /**
         * A CopyOnWriteArrayList is used because events may be added from the posting thread while
         * the test thread reads the list inside waitFor.
         */
        final List<Boolean> visible = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(VisibleFlag flag) {
            visible.add(flag.visible);
        }
    }

    @Test
    public void tradeAccountRecheckWithAStoredAuthKeyStoresTheServersAccount() throws Exception {
        String session = server.accounts().createSession("13800000010", "secret10");
        server.accounts().addTradeAccount("13800000010", "7002", "8002", "654321");
        UserBean user = new UserBean();
        user.setUserId(server.accounts().userId(session));
        user.setMobile("13800000010");
        user.setPassportType(0);
        user.setLoginSession(session);
        new UserDao().save(user);
        new TradeAccountDao().deleteAll();
        start();
        // The auth key is stored only after start(), so the recheck called below is the call that
        // finds it.
        AuthKeyBean key = new AuthKeyBean();
        key.setAuthKey("key");
        new AuthKeyDao().save(key);
        // This screen's pager only: the pagers of earlier tests are still on the bus.
        Field pagers = MainActivity.class.getDeclaredField("pagers");
        pagers.setAccessible(true);
        // Index 4 is the mine pager, the last of the five tabs in tab order.
        MinePager mine = (MinePager) ((List<?>) pagers.get(activity)).get(4);
        final Flags flags = new Flags();
        EventBus.getDefault().register(flags);
        try {
            // Calling the handler directly, rather than posting on the bus, makes only this
            // activity's pager do the recheck.
            mine.onEventAgainCheckTradeAccount(new Placeholder());
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The wait ends when a true flag has arrived and an account has been stored.
                    // After that, no false flag may be in the list.
                    return flags.visible.contains(true) && new TradeAccountDao().findFirst() != null;
                }
            });
            assertFalse(flags.visible.contains(false));
            assertEquals("8002", new TradeAccountDao().findFirst().getTradeId());
        } finally {
            EventBus.getDefault().unregister(flags);
            new AuthKeyDao().deleteAll();
            new TradeAccountDao().deleteAll();
        }
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
