/*
 * Drives the live tab of MainActivity under Robolectric against a local backend server, checking
 * the player fragment, its menu, visitor counts, the network-dependent start of the stream,
 * volume, sharing and full screen. Each test builds a fresh MainActivity, opens the tab through
 * LiveTab, plays the device's part (network state, surface creation, taps, EventBus posts that
 * MainActivity would send) and then asserts on views, toasts, dialogs and the static player fields
 * of WeiCaiApplication. The server is started once per class and its address is passed to the app
 * through the weicai.server system property. Because playback and polling run off the main thread,
 * many checks go through MainLooper.waitFor instead of asserting at once.
 */
package com.lantaren.weicai.bedframe.function.lecloud;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.Counter;
import com.lantaren.weicai.bedframe.event.LevelHolder;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.view.ChatFragment;
import com.lantaren.weicai.bedframe.function.lecloud.view.LiveFragment;
import com.lantaren.weicai.bedframe.function.lecloud.view.LiveMenuFragment;
import com.lantaren.weicai.bedframe.function.lecloud.model.LiveRepository;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.OnlineMember;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import rx.schedulers.Schedulers;

import static com.lantaren.weicai.bedframe.function.lecloud.LiveTab.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab's player part (LiveFragment in LiveTelecastPager) against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    /**
     * One server serves every test in the class, so state it keeps from earlier tests stays
     * visible to later ones.
     */
    private static BackendServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // The property is set before any test builds MainActivity, so the app reads this server's
        // address.
        server = new BackendServer().start();
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared before shutdown so that nothing created afterwards picks up an address that no
        // longer answers.
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Stopping and restarting the RxJava schedulers gives each test fresh worker pools, so no
        // background work from the previous test keeps running into this one.
        Schedulers.shutdown();
        Schedulers.start();
        // These static fields outlive a single test; clearing them keeps a player left by an
        // earlier test from satisfying this test's checks.
        WeiCaiApplication.liveMediaPlayer = null;
        WeiCaiApplication.isLivePlaying = false;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        // One test destroys the activity itself; this guard skips a second destroy in that case.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The tab opened on wifi and its stream playing. */
    private LiveFragment playing() throws Exception {
        // The order is needed: the network is set first, then the tab is opened, then the surface
        // is created, and only after that does the player start, possibly after createSurface
        // returns, hence the wait.
        LiveTab.network(activity, ConnectivityManager.TYPE_WIFI);
        LiveFragment live = LiveTab.open(activity);
        LiveTab.createSurface(live);
        MainLooper.waitFor(() -> WeiCaiApplication.liveMediaPlayer.isPlaying());
        return live;
    }

    @Test
    public void liveTabHoldsThePlayerAndTheMenuWithChatFirstAndCountsVisitors() throws Exception {
        LiveFragment live = LiveTab.open(activity);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.live_menu_fragment) instanceof LiveMenuFragment);
        // The chat page is put into the menu's frame later than the menu itself, so it is waited
        // for rather than asserted at once.
        MainLooper.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.live_menu_tab_frame) instanceof ChatFragment);
        assertEquals(activity.getString(R.string.no_have_live_text), text(live.getView(), R.id.live_status_tv));
        // With no picture playing, the count shown is the server's own figure, 1, without the
        // offset described below.
        MainLooper.waitFor(() -> "1".equals(text(live.getView(), R.id.online_person_num_tv)));
    }

    @Test
    public void streamStartsWithTheSurfaceAndPlayPauseToggles() throws Exception {
        LiveFragment live = playing();
        View view = live.getView();

        assertTrue(WeiCaiApplication.isLivePlaying);
        assertEquals(activity.getString(R.string.living_text), text(view, R.id.live_status_tv));
        assertEquals(View.GONE, view.findViewById(R.id.no_have_live_bg_iv).getVisibility());
        // once the picture is on, the count shown is the server's plus 768
        MainLooper.waitFor(() -> "769".equals(text(view, R.id.online_person_num_tv)));

        View toggle = view.findViewById(R.id.live_play_status_bg_iv);
        click(toggle);
        assertFalse(WeiCaiApplication.liveMediaPlayer.isPlaying());
        // The toggle's state is read from the drawable resource its background was created from:
        // pause image when stopped, playing image when running.
        assertEquals(R.mipmap.live_pause_bg_iv, shadowOf(toggle.getBackground()).getCreatedFromResId());
        click(toggle);
        assertTrue(WeiCaiApplication.liveMediaPlayer.isPlaying());
        assertEquals(R.mipmap.live_playing_bg_iv, shadowOf(toggle.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aRecreatedSurfaceReleasesThePlayerItReplaces() throws Exception {
        LiveFragment live = playing();
        // The first player is kept so that, after the surface comes back, it can be checked to
        // have been stopped.
        AliVcMediaPlayer first = WeiCaiApplication.liveMediaPlayer;

        // back from the background, the device creates the surface again
        LiveTab.createSurface(live);

        // A new player is expected in the static field; the old one must no longer play.
        MainLooper.waitFor(() -> WeiCaiApplication.liveMediaPlayer.isPlaying());
        assertFalse(first.isPlaying());
    }

    @Test
    public void aNetworkChangeAfterTheAppClosedReachesNoLiveScreen() throws Exception {
        LiveTab.open(activity);
        // The activity is gone before the broadcast, so this test passes as long as handling the
        // broadcast and the looper work it posts throws nothing.
        controller.pause().stop().destroy();

        LiveTab.network(activity, -1);
        activity.getApplicationContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        LiveTab.idle();
    }

    @Test
    public void onDoneStopsTheVisitorPollAndTheChatPollAlike() {
        LiveRepository repository = LiveRepository.getInstance();
        Result<OnlineMember> visitors = new Result<>();
        Result<StrategyAdvise> chat = new Result<>();
        repository.loadOnlineMembers(visitors);
        // An empty id is enough here, since only the unsubscribing is checked.
        repository.pollChatById(chat, "");

        // One call is expected to end both subscriptions, whichever poll they belong to.
        repository.onDone();

        assertTrue(visitors.isUnsubscribed());
        assertTrue(chat.isUnsubscribed());
    }

    @Test
    public void onAMobileNetworkTheStreamWaitsForConsent() throws Exception {
        LiveTab.network(activity, ConnectivityManager.TYPE_MOBILE);
        LiveFragment live = LiveTab.open(activity);
        LiveTab.createSurface(live);

        // On a mobile network the player exists but stays stopped until the confirm button of the
        // latest dialog is tapped.
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertFalse(WeiCaiApplication.liveMediaPlayer.isPlaying());
        assertFalse(WeiCaiApplication.isLivePlaying);
        click(prompt.findViewById(R.id.confirm_tv));
        assertTrue(WeiCaiApplication.liveMediaPlayer.isPlaying());
        assertTrue(WeiCaiApplication.isLivePlaying);
    }

    @Test
    public void withoutNetworkTheStreamFailsAndNoLiveIsShown() throws Exception {
        LiveTab.network(activity, -1);
        LiveFragment live = LiveTab.open(activity);
        LiveTab.createSurface(live);

        assertFalse(WeiCaiApplication.liveMediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.no_have_live_bg_iv).getVisibility());
        assertEquals(activity.getString(R.string.no_have_live_text), text(live.getView(), R.id.live_status_tv));
        // The toast is matched verbatim against the app's message text.
        assertEquals("视频资源或网络不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void volumeFollowsVerticalDragsOnThePictureAndTheVolumeKeys() throws Exception {
        LiveFragment live = playing();
        ViewGroup box = (ViewGroup) live.getView().findViewById(R.id.video_view_ll_container);
        // The surface the fragment added is the container's last child, the same one
        // LiveTab.createSurface uses.
        SurfaceView surface = (SurfaceView) box.getChildAt(box.getChildCount() - 1);

        // An upward drag from 300 through 250 to 200 is expected to read 54%, and the following
        // downward drag from 200 to 260 brings it down to 52%.
        drag(surface, 300, 250, 200);
        assertEquals("音量：54%", text(live.getView(), R.id.volume_tv));
        drag(surface, 200, 260);
        assertEquals("音量：52%", text(live.getView(), R.id.volume_tv));

        // MainActivity posts the music stream level on the volume keys, negated for volume down
        EventBus.getDefault().post(level(60));
        // Levels are taken as percentages here: 60 reads 100%, a negative level of -7 reads 93%,
        // and 0 reads 0%.
        assertEquals("音量：100%", text(live.getView(), R.id.volume_tv));
        EventBus.getDefault().post(level(-7));
        assertEquals("音量：93%", text(live.getView(), R.id.volume_tv));
        EventBus.getDefault().post(level(0));
        assertEquals("音量：0%", text(live.getView(), R.id.volume_tv));
    }

    private static LevelHolder level(int level) {
        LevelHolder holder = new LevelHolder();
        holder.level = level;
        return holder;
    }

    /**
     * Sends one gesture at x = 100: DOWN at the first y, a MOVE for each later y spaced 20 ms
     * apart, and UP at the last y; for drag(surface, 300, 250, 200) that is DOWN 300 at 0 ms, MOVE
     * 250 at 20 ms, MOVE 200 at 40 ms, UP 200 at 60 ms.
     */
    private static void drag(View view, float... ys) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, ys[0], 0));
        for (int i = 1; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, 100, ys[i], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * ys.length, MotionEvent.ACTION_UP, 100, ys[ys.length - 1], 0));
        // Runs what the gesture posted to the main looper before the caller reads the volume text.
        LiveTab.idle();
    }

    @Test
    public void shareOffersTheBoardAndSharesToThePickedTarget() throws Exception {
        LiveFragment live = LiveTab.open(activity);

        click(live.getView().findViewById(R.id.live_share_iv));
        // Picks the second entry of the share board's list dialog; the toast then names that
        // target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals("未接入分享服务，未分享到微信朋友圈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fullScreenAsksForLandscapeAndTheRotationResizesTheTab() throws Exception {
        LiveFragment live = LiveTab.open(activity);
        View area = activity.findViewById(R.id.le_cloud_live_rl);

        click(live.getView().findViewById(R.id.full_screen_iv));
        // Only the request is checked here; Robolectric does not rotate the activity, so the
        // resize is driven by the event posted below.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // MainActivity posts the new orientation when the configuration changes
        Counter landscape = new Counter();
        // A count of 1 stands for landscape; a Counter left unset is used below for the way back.
        landscape.count = 1;
        EventBus.getDefault().post(landscape);
        assertEquals(View.GONE, activity.tabGroup.getVisibility());
        assertEquals(View.GONE, activity.lineView.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams()).bottomMargin);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, area.getLayoutParams().height);

        EventBus.getDefault().post(new Counter());
        assertEquals(View.VISIBLE, activity.tabGroup.getVisibility());
        // Returning from landscape restores the tab bar, a bottom margin of 151 on the pager and a
        // height of 600 for the live area.
        assertEquals(151, ((RelativeLayout.LayoutParams) activity.viewPager.getLayoutParams()).bottomMargin);
        assertEquals(600, area.getLayoutParams().height);
    }
}
