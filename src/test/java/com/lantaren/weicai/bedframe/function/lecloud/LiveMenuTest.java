/*
 * Tests the live tab's menu of chat, hosts, strategy and ranking on MainActivity against a local
 * BackendServer. Each test builds the activity and opens the live tab through LiveTab.open, then
 * picks menu entries. page() waits until the fragment in live_menu_tab_frame has the wanted type
 * and its list has an adapter. The pages poll the server, and MediaService.of(server) is used to
 * post a new suggestion or to take the service down so that polls fail. Because results arrive on
 * their own schedule, every check that depends on them goes through MainLooper.waitFor.
 */
package com.lantaren.weicai.bedframe.function.lecloud;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.adapter.LiveChatAdapter;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.StrategyAdvise;
import com.lantaren.weicai.bedframe.function.lecloud.view.ChatFragment;
import com.lantaren.weicai.bedframe.function.lecloud.view.CompereFragment;
import com.lantaren.weicai.bedframe.function.lecloud.view.RankingListFragment;
import com.lantaren.weicai.bedframe.function.lecloud.view.StrategyFragment;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;
import backend.MediaService;
import rx.schedulers.Schedulers;

import static com.lantaren.weicai.bedframe.function.lecloud.LiveTab.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live tab's menu (chat, hosts, strategy, ranking) against the backend replacement, on a phone-sized screen
 * (the player area is 600 px high).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveMenuTest {

    /**
     * One server is shared by all tests; it is started in startServer and shut down in stopServer.
     */
    private static BackendServer server;
    private final UserDao userDao = new UserDao();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() throws Exception {
        // RxJava's standard schedulers are shut down and started again before each test, so work
        // left running by an earlier test's pages stops before this test begins.
        Schedulers.shutdown();
        Schedulers.start();
        userDao.deleteAll();
        WeiCaiApplication.isLoggedIn = false;
        // liveMediaPlayer is static, so it is cleared before each new activity is built.
        WeiCaiApplication.liveMediaPlayer = null;
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        LiveTab.open(activity);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /** The page shown under the menu, once it is of this type and its list has loaded. */
    private RecyclerView page(Class<? extends Fragment> type, int listId) throws Exception {
        // All three conditions must hold at once: the right fragment type, a created view and an
        // adapter on its list. The adapter appears only after the page's data has loaded.
        MainLooper.waitFor(() -> type.isInstance(shown()) && shown().getView() != null
                && ((RecyclerView) shown().getView().findViewById(listId)).getAdapter() != null);
        return (RecyclerView) shown().getView().findViewById(listId);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.live_menu_tab_frame);
    }

    private void tab(int id) {
        click(activity.findViewById(id));
    }

    private static View row(RecyclerView list, int position) throws Exception {
        // RecyclerView binds a holder only for rows on screen, so the list is scrolled first and
        // the test waits for the holder at that position.
        list.scrollToPosition(position);
        MainLooper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void chatShowsTheHistoryAndSendsAfterLoginWhatThePollThenBrings() throws Exception {
        RecyclerView chat = page(ChatFragment.class, R.id.chat_recycler_view);
        // The adapter's list object is kept, so later size checks read the same list that the
        // polls keep adding to.
        List<StrategyAdvise.DataBean.ChatBean> shown = ((LiveChatAdapter) chat.getAdapter()).getChatList();
        assertEquals("老师好！", shown.get(0).getContent());
        assertEquals(View.VISIBLE, row(chat, 0).findViewById(R.id.icon_iv).getVisibility());
        View page = shown().getView();
        // While logged out, the chat icon starts the login entry and the input bar stays hidden.
        click(page.findViewById(R.id.chat_iv));
        assertEquals(LoginTransferActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.GONE, page.findViewById(R.id.bottom_ll).getVisibility());

        UserBean user = new UserBean();
        user.setMobile("13600001234");
        user.setLoginSession(server.accounts().createSession("13600001234", "secret1"));
        userDao.save(user);
        // The stored user carries a session the server knows; the next tap on the chat icon
        // happens only once the app reports the user as logged in.
        WeiCaiApplication.checkLoginStatus();
        MainLooper.waitFor(() -> WeiCaiApplication.isLoggedIn);
        click(page.findViewById(R.id.chat_iv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.bottom_ll).getVisibility());
        EditText input = (EditText) page.findViewById(R.id.chat_content_et);
        // Input made only of spaces counts as empty: pressing Enter on it shows the empty-content
        // toast.
        input.setText("  ");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("发送内容不能为空！", ShadowToast.getTextOfLatestToast());

        int before = shown.size();
        input.setText("大家好");
        click(page.findViewById(R.id.send_tv));
        MainLooper.waitFor(() -> "发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, page.findViewById(R.id.bottom_ll).getVisibility());
        // the message is not added locally: the next poll brings it
        MainLooper.waitFor(() -> shown.size() == before + 1);
        assertEquals("大家好", shown.get(before).getContent());
        // The polled message shows the nickname ending in the phone's last four digits, 1234,
        // taken from 13600001234.
        assertEquals("用户1234", shown.get(before).getNickName());
    }

    @Test
    public void hostsTabListsTheHostsOnDutyOrTheNetworkTip() throws Exception {
        tab(R.id.compere_ll);
        RecyclerView hosts = page(CompereFragment.class, R.id.compere_recycler_view);

        // The selected menu label takes colour _027eff, while the chat label, no longer selected,
        // takes _9099a2.
        assertEquals(activity.getResources().getColor(R.color._027eff), color(R.id.compere_tv));
        assertEquals(activity.getResources().getColor(R.color._9099a2), color(R.id.chat_tv));
        assertTrue(hosts.getAdapter().getItemCount() > 0);
        View first = row(hosts, 0);
        assertTrue(text(first, R.id.user_nick_name_tv).length() > 0);
        // The first host's content text must contain no '<' character.
        assertFalse(text(first, R.id.content_tv).contains("<"));

        // After the LiveTab.network helper is called with -1, reopening the hosts tab must show
        // the network exception tip instead of the list.
        LiveTab.network(activity, -1);
        tab(R.id.compere_ll);
        MainLooper.waitFor(() -> shown() instanceof CompereFragment && shown().getView() != null
                && shown().getView().findViewById(R.id.net_exception_rl).getVisibility() == View.VISIBLE);
    }

    @Test
    public void strategyTabListsTheNewestFirstAndPollsForNewOnes() throws Exception {
        tab(R.id.strategy_ll);
        RecyclerView advice = page(StrategyFragment.class, R.id.strategy_recycler_view);
        // The server starts with two suggestions; row 0 is the newest of them.
        MainLooper.waitFor(() -> advice.getAdapter().getItemCount() == 2);
        assertEquals("王芳", text(row(advice, 0), R.id.user_nick_name_tv));
        assertTrue(text(row(advice, 0), R.id.oprate_name_time_tv).startsWith("欧元 卖出"));

        // A suggestion posted on the server side must reach the page through a poll and appear at
        // the top as row 0, bringing the count to 3.
        MediaService.of(server).postSuggestion("张伟", "原油 买入", "72.5附近买入，止损71.8。");
        MainLooper.waitFor(() -> advice.getAdapter().getItemCount() == 3);
        assertEquals("张伟", text(row(advice, 0), R.id.user_nick_name_tv));
        assertEquals("72.5附近买入，止损71.8。", text(row(advice, 0), R.id.content_tv));
    }

    @Test
    public void aFailedPollIsToldAndPagesLeftBehindPollNoMore() throws Exception {
        MediaService media = MediaService.of(server);
        try {
            tab(R.id.strategy_ll);
            page(StrategyFragment.class, R.id.strategy_recycler_view);
            // While the service is down, a failing poll must show the request-error toast.
            media.setDown(true);
            MainLooper.waitFor(() -> "网络请求错误！".equals(ShadowToast.getTextOfLatestToast()));
            media.setDown(false);

            // a strategy page and a chat page start polling, then the ranking page replaces them
            tab(R.id.strategy_ll);
            page(StrategyFragment.class, R.id.strategy_recycler_view);
            tab(R.id.chat_ll);
            page(ChatFragment.class, R.id.chat_recycler_view);
            // The ranking page replaces both polling pages. The toast is then reset and the
            // service taken down again.
            tab(R.id.ranking_list_ll);
            ShadowToast.reset();
            media.setDown(true);
            // For 6000 ms the main looper is idled every 50 ms, so anything the pages post gets
            // run. No toast in that time means the replaced pages stopped polling.
            for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertNull(ShadowToast.getTextOfLatestToast());
        } finally {
            // The service is brought back up even if an assertion fails, because the server is
            // shared with the class's other tests.
            media.setDown(false);
        }
    }

    @Test
    public void rankingTabShowsItsPage() throws Exception {
        tab(R.id.ranking_list_ll);
        // The ranking page is checked only by its type and the menu label colours; no list load is
        // awaited.
        MainLooper.waitFor(() -> shown() instanceof RankingListFragment);

        assertEquals(activity.getResources().getColor(R.color._027eff), color(R.id.ranking_list_tv));
        assertEquals(activity.getResources().getColor(R.color._9099a2), color(R.id.chat_tv));
    }
}
