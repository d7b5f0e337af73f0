/*
 * Drives the radio screen (FMActivity) and its comment screen (FMCommentActivity) under
 * Robolectric against a BackendServer that is started once per class. The server's URL reaches the
 * app through the weicai.server system property. Before each test, setUp resets the Rx schedulers,
 * the stored users and the static WeiCaiApplication flags and shared media player, so state from
 * one test does not carry into the next. Helpers open a screen and wait on MainLooper until its
 * data is on screen, and reach list rows by scrolling until a view holder exists. They tap views
 * and then idle the main looper, so posted work has run before the next assertion.
 */
package com.lantaren.weicai.bedframe.function.telegram;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.view.FMActivity;
import com.lantaren.weicai.bedframe.function.telegram.view.FMCommentActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.BackendServer;
import backend.MediaService;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The FM radio screen and its comments screen against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class FmRadioTest {

    /**
     * Shared by every test in the class; startServer creates it and stopServer shuts it down.
     */
    private static BackendServer server;
    /**
     * Local user store: setUp empties it, so each test starts with no saved user, and logIn writes
     * the one user a test needs.
     */
    private final UserDao userDao = new UserDao();

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        // Set before any activity is built, so every request the app makes in these tests goes to
        // this server.
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared so that test classes run later in the same JVM do not read this server's URL
        // after it is shut down.
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Restarting the Rx schedulers drops work that an earlier test still has queued, such as
        // requests in flight.
        Schedulers.shutdown();
        Schedulers.start();
        userDao.deleteAll();
        // These are static fields that outlive a single test in the same JVM. Each test starts
        // logged out, with the network flag off, nothing playing and no player, so the screen
        // under test creates a new player.
        WeiCaiApplication.isLoggedIn = false;
        WeiCaiApplication.isNetworkReady = false;
        WeiCaiApplication.isFmPlaying = false;
        WeiCaiApplication.mediaPlayer = null;
    }

    /**
     * Saves a user whose session the server itself issued for the phone, then lets the application
     * check login status. It waits until isLoggedIn turns true, so a test may tap immediately
     * afterwards.
     */
    private void logIn(String phone) throws Exception {
        UserBean user = new UserBean();
        user.setMobile(phone);
        user.setLoginSession(server.accounts().createSession(phone, "secret1"));
        userDao.save(user);
        WeiCaiApplication.checkLoginStatus();
        MainLooper.waitFor(() -> WeiCaiApplication.isLoggedIn);
    }

    /** The radio screen, with its program loaded. */
    private static FMActivity openRadio() throws Exception {
        FMActivity fm = Robolectric.buildActivity(FMActivity.class).setup().get();
        // The title is filled only once the program has loaded, so a non-empty title_tv marks the
        // screen as ready.
        MainLooper.waitFor(() -> text(fm.findViewById(android.R.id.content), R.id.title_tv).length() > 0);
        return fm;
    }

    /** The comments screen, with its list loaded. */
    private static RecyclerView openComments(FMCommentActivity screen) throws Exception {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.comment_recycler_view);
        // The adapter is set only after the comment list has arrived, so a null adapter means the
        // list is still loading.
        MainLooper.waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // A view holder exists only for a row that has been laid out, so the row is scrolled into
        // view first and then awaited.
        list.scrollToPosition(position);
        MainLooper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int rowOf(RecyclerView list, String nickName) throws Exception {
        // Visits the positions in order, scrolling each into view, and returns the first row whose
        // nickname matches. If two rows share a nickname, the lower position wins. If no row
        // matches, the method fails.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (nickName.equals(text(row(list, i), R.id.user_nick_name_tv))) return i;
        }
        throw new AssertionError(nickName + " not listed");
    }

    /** A tap; the main looper then runs what it posted (ButterKnife lets the next tap through only then). */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // Returns the resource id that the view's background drawable was created from, so the
        // assertions can compare it with R.mipmap and R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The device reports a player error to the listener the player was given. */
    private static void playerError(int what) throws Exception {
        // Reads the listener stored in AliVcMediaPlayer's private errorListener field and calls it
        // directly with the given code and 0, as if the player had reported the error.
        // WeiCaiApplication.mediaPlayer must already hold the player.
        Field listener = AliVcMediaPlayer.class.getDeclaredField("errorListener");
        listener.setAccessible(true);
        ((MediaPlayer.MediaPlayerErrorListener) listener.get(WeiCaiApplication.mediaPlayer)).onError(what, 0);
    }

    @Test
    public void newsHeaderOpensTheRadioWhichPlaysAndShowsProgramAndCommentCount() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // Tapping the news header in MainActivity queues an intent for the radio screen. The
        // intent is checked first, then used to build that screen.
        click(main.findViewById(R.id.rl_top));
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(FMActivity.class.getName(), opened.getComponent().getClassName());

        FMActivity fm = Robolectric.buildActivity(FMActivity.class, opened).setup().get();
        // Playback starts on its own once the screen is set up; no tap is involved.
        MainLooper.waitFor(() -> WeiCaiApplication.mediaPlayer != null && WeiCaiApplication.mediaPlayer.isPlaying());
        assertTrue(WeiCaiApplication.isFmPlaying);
        assertEquals(R.mipmap.play_fm_iv, background(fm.findViewById(R.id.play_fm_iv)));
        View screen = fm.findViewById(android.R.id.content);
        MainLooper.waitFor(() -> text(screen, R.id.title_tv).length() > 0);
        assertTrue(text(screen, R.id.anchor_name_tv).length() > 0);
        assertTrue(text(screen, R.id.program_tv).startsWith("节目单"));
        // The expected count is fetched from the repository rather than written in, so it follows
        // whatever the server holds. The test then waits until comment_num_tv shows exactly that
        // string.
        Result<ResponseStatus> total = new Result<>();
        TelegramRepository.getInstance().loadTotal(total);
        String count = total.await().getData();
        MainLooper.waitFor(() -> count.equals(text(screen, R.id.comment_num_tv)));
    }

    @Test
    public void playPauseDrivesTheSharedPlayerAndTheCommentScreenPausesItToo() throws Exception {
        FMActivity fm = openRadio();
        MainLooper.waitFor(() -> WeiCaiApplication.mediaPlayer.isPlaying());
        View play = fm.findViewById(R.id.play_fm_iv);

        // The first tap pauses both the shared player and the isFmPlaying flag and switches the
        // icon to pause_fm_iv. The second tap resumes both.
        click(play);
        assertFalse(WeiCaiApplication.mediaPlayer.isPlaying());
        assertFalse(WeiCaiApplication.isFmPlaying);
        assertEquals(R.mipmap.pause_fm_iv, background(play));
        click(play);
        assertTrue(WeiCaiApplication.mediaPlayer.isPlaying());
        assertTrue(WeiCaiApplication.isFmPlaying);

        click(fm.findViewById(R.id.comment_fm_iv));
        Intent comments = shadowOf(fm).getNextStartedActivity();
        FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class, comments).setup().get();
        // The comment screen reads the shared player, so its button comes up showing the playing
        // icon without a tap of its own.
        MainLooper.waitFor(() -> R.mipmap.play_fm_iv == background(screen.findViewById(R.id.play_fm_iv)));
        click(screen.findViewById(R.id.play_fm_iv));
        assertFalse(WeiCaiApplication.mediaPlayer.isPlaying());
        // After the comment screen pauses and is closed, the radio screen's button also shows the
        // paused icon, because both screens drive the one player held in WeiCaiApplication.
        click(screen.findViewById(R.id.top_letf_back_iv));

        assertTrue(screen.isFinishing());
        assertEquals(R.mipmap.pause_fm_iv, background(play));
    }

    @Test
    public void anUnreachableStreamLeavesTheRadioPausedWithATip() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the stream cannot be reached. The player is still created, but
        // it never starts playing.
        shadowOf(manager).setActiveNetworkInfo(null);

        FMActivity fm = openRadio();

        assertFalse(WeiCaiApplication.mediaPlayer.isPlaying());
        assertFalse(WeiCaiApplication.isFmPlaying);
        assertEquals(R.mipmap.pause_fm_iv, background(fm.findViewById(R.id.play_fm_iv)));
        assertEquals("视频资源或网络不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReopenedRadioScreenHearsThePlayersErrors() throws Exception {
        ActivityController<FMActivity> first = Robolectric.buildActivity(FMActivity.class).setup();
        MainLooper.waitFor(() -> WeiCaiApplication.mediaPlayer.isPlaying());
        first.pause().stop().destroy();

        FMActivity fm = openRadio();
        playerError(504);
        assertEquals(R.mipmap.pause_fm_iv, background(fm.findViewById(R.id.play_fm_iv)));
        assertEquals("视频资源或网络不可用！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playAndTheProgramListWorkWhenTheProgramDidNotLoad() throws Exception {
        // With the media service down, the program never loads. The finally block brings it back
        // up, so later tests in the class see a working server.
        MediaService.of(server).setDown(true);
        try {
            FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
            // Play still works on the comment screen even though no program was loaded.
            click(screen.findViewById(R.id.play_fm_iv));
            assertTrue(WeiCaiApplication.isFmPlaying);
            assertEquals(R.mipmap.play_fm_iv, background(screen.findViewById(R.id.play_fm_iv)));

            FMActivity fm = Robolectric.buildActivity(FMActivity.class).setup().get();
            // Without a loaded program, tapping program_rl shows a failure toast instead of
            // opening the popup.
            click(fm.findViewById(R.id.program_rl));
            assertEquals("请求数据失败！", ShadowToast.getTextOfLatestToast());
        } finally {
            MediaService.of(server).setDown(false);
        }
    }

    @Test
    public void programListPopsUpWithTheProgramOnAirFirst() throws Exception {
        FMActivity fm = openRadio();

        click(fm.findViewById(R.id.program_rl));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // While the popup is open, the window is dimmed to alpha 0.5. Tapping program_tip_rl
        // closes the popup and restores alpha 1.
        assertEquals(0.5f, fm.getWindow().getAttributes().alpha, 0f);
        RecyclerView programs = (RecyclerView) popup.getContentView().findViewById(R.id.anchor_recycler_view);
        // Row 0 is the program on air, and its name matches the screen's title. Row 1 is numbered
        // "2.", and in place of the on-air label it shows an hour range.
        View onAir = row(programs, 0);
        assertEquals("正在播出", text(onAir, R.id.palying_tv));
        assertEquals(text(fm.findViewById(android.R.id.content), R.id.title_tv), text(onAir, R.id.program_name_tv));
        View next = row(programs, 1);
        assertEquals("2.", text(next, R.id.num_tv));
        // Whole hours with two-digit clock values in parentheses, for example "(09:00-10:00)".
        assertTrue(text(next, R.id.palying_tv).matches("\\(\\d\\d:00-\\d\\d:00\\)"));

        click(popup.getContentView().findViewById(R.id.program_tip_rl));
        assertFalse(popup.isShowing());
        assertEquals(1f, fm.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void likeIsKeptLocallyWhenSharingIsOffAndOtherwiseTheShareBoardOpens() throws Exception {
        // With isNetworkReady true, the share button starts as a grey heart. Each tap flips it and
        // stores the state under fm_dianzan_flag in the app_sp_config preferences.
        WeiCaiApplication.isNetworkReady = true;
        FMActivity fm = openRadio();
        View button = fm.findViewById(R.id.share_fm_iv);
        assertEquals(R.mipmap.heart_gray_iv, background(button));
        click(button);
        assertEquals(R.mipmap.heart_red_iv, background(button));
        assertTrue(fm.getSharedPreferences("app_sp_config", 0).getBoolean("fm_dianzan_flag", false));
        click(button);
        // The default passed here is true, so reading false proves that the key was written as
        // false, not merely left missing.
        assertFalse(fm.getSharedPreferences("app_sp_config", 0).getBoolean("fm_dianzan_flag", true));

        WeiCaiApplication.isNetworkReady = false;
        // With the flag false, a new screen shows the share icon instead. Tapping it opens a
        // dialog, and choosing item 0 only shows a toast.
        FMActivity sharing = openRadio();
        assertEquals(R.mipmap.share_fm_iv, background(sharing.findViewById(R.id.share_fm_iv)));
        click(sharing.findViewById(R.id.share_fm_iv));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("未接入分享服务，未分享到微信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsListNewestFirstWithRepliesShaded() throws Exception {
        FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
        RecyclerView list = openComments(screen);

        Result<ResponseStatus> total = new Result<>();
        TelegramRepository.getInstance().loadTotal(total);
        // The list holds exactly as many rows as the server's comment total, compared as strings
        // because getData returns text.
        assertEquals(total.await().getData(), String.valueOf(list.getAdapter().getItemCount()));
        int reply = rowOf(list, "主播李明"), comment = rowOf(list, "老股民");
        // The reply appears above the comment, matching newest-first order, and the reply's
        // comment_ll has a grey fill background.
        assertTrue(reply < comment);
        assertEquals(R.drawable.fill_bg_gray_yj, background(row(list, reply).findViewById(R.id.comment_ll)));
        // A time of day follows either 今天 or a two-digit month-day, for example "今天 14:05" or
        // "03-21 09:30".
        assertTrue(text(row(list, comment), R.id.comment_time_tv).matches("(今天|\\d\\d-\\d\\d) \\d\\d:\\d\\d"));
    }

    @Test
    public void aReplyBoundToARowThatShowedACommentShowsTheDefaultAvatar() throws Exception {
        FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
        RecyclerView list = openComments(screen);
        RecyclerView.Adapter adapter = list.getAdapter();
        // One holder is bound twice, first to a comment and then to a reply, as a recycled row
        // would be. The avatar must fall back to default_user_icon instead of keeping the first
        // row's image.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);

        adapter.bindViewHolder(holder, rowOf(list, "老股民"));
        adapter.bindViewHolder(holder, rowOf(list, "主播李明"));

        ImageView avatar = (ImageView) holder.itemView.findViewById(R.id.user_avatar_iv);
        assertEquals(R.mipmap.default_user_icon, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likingACommentNeedsLoginAndCountsOncePerUser() throws Exception {
        FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
        RecyclerView list = openComments(screen);
        View heart = row(list, rowOf(list, "老股民")).findViewById(R.id.dz_iv);
        // A tap made while logged out starts LoginTransferActivity instead of sending a like.
        click(heart);
        assertEquals(LoginTransferActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        logIn("13700000001");
        // After login, the first tap succeeds and marks the heart as selected. The second tap is
        // refused on the screen with 已点过赞！ before any request.
        click(heart);
        MainLooper.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.dz_selected_iv, shadowOf(heart.getBackground()).getCreatedFromResId());
        click(heart);
        assertEquals("已点过赞！", ShadowToast.getTextOfLatestToast());

        // a new screen shows the server's count as liked, and the server refuses a second like
        FMCommentActivity again = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
        RecyclerView relisted = openComments(again);
        View counted = row(relisted, rowOf(relisted, "老股民")).findViewById(R.id.dz_iv);
        assertEquals(R.mipmap.dz_selected_iv, background(counted));
        click(counted);
        // On a freshly opened screen the heart is already selected from the server's data. The
        // toast awaited here is the server's refusal, whose text has no trailing mark, unlike the
        // screen's own check.
        MainLooper.waitFor(() -> "已点过赞".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void postingACommentNeedsLoginAndTextThenPutsItFirst() throws Exception {
        FMCommentActivity screen = Robolectric.buildActivity(FMCommentActivity.class).setup().get();
        RecyclerView list = openComments(screen);
        EditText input = (EditText) screen.findViewById(R.id.comment_content_et);
        View send = screen.findViewById(R.id.send_tv);
        input.setText("好节目");
        // A send while logged out starts LoginTransferActivity. getNextStartedActivity also
        // removes that intent from the queue, which lets the final assertNull check that no
        // further screen was started.
        click(send);
        assertEquals(LoginTransferActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        logIn("13700000002");
        input.setText("   ");
        // performClick calls the listener even when isClickable is false, so whitespace-only text
        // still reaches the send path and brings the 内容不能为空 toast. Empty text gets a different
        // toast.
        assertFalse(send.isClickable());
        click(send);
        MainLooper.waitFor(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        input.setText("");
        click(send);
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());

        // A successful send adds exactly one row at position 0, dated today, and empties the input
        // field.
        int before = list.getAdapter().getItemCount();
        input.setText("好节目");
        assertTrue(send.isClickable());
        click(send);
        MainLooper.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("好节目", text(first, R.id.comment_content_tv));
        assertTrue(text(first, R.id.comment_time_tv).startsWith("今天"));
        assertEquals("", input.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
