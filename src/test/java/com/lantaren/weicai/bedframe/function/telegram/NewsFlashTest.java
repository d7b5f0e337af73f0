/*
 * Exercises the news flash tab of MainActivity under Robolectric, with a BackendServer whose
 * MediaService publishes news and data items during a test. Items meant for the first page must be
 * published before openNews starts the app, because that page loads at startup; later items arrive
 * only by polling. Each test restarts the Rx schedulers and grants the app's permissions in setUp.
 * tearDown destroys the activity whenever a test started one. One test calls TelegramRepository's
 * polling methods directly, without a screen, and another covers the page shown without a network.
 */
package com.lantaren.weicai.bedframe.function.telegram;

import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.dialog.ImageZoomDialogFragment;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.telegram.model.TelegramRepository;
import com.lantaren.weicai.bedframe.function.telegram.model.entity.Telegram;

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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.BackendServer;
import backend.MediaService;
import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news flash tab (TelegramPager) against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFlashTest {

    private static BackendServer server;
    /**
     * Publishes news and data items on the server; the tests call it before or during a screen's
     * lifetime.
     */
    private static MediaService media;
    /**
     * Set by startApp. It stays null in a test that never starts the app, and tearDown checks for
     * that before destroying.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer().start();
        media = MediaService.of(server);
        System.setProperty("weicai.server", server.url());
    }

    @AfterClass
    public static void stopServer() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Before
    public void setUp() {
        // Polls left by an earlier test would move the shared newest id on.
        Schedulers.shutdown();
        Schedulers.start();
        // Granted before any activity is built, in every test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WeiCaiApplication.permissions);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /** Starts the app: MainActivity shows the news tab and its TelegramPager loads the newest items at once. */
    private void startApp() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    /** The news list of MainActivity's own news tab, started after the test has published its items, once loaded. */
    private RecyclerView openNews() throws Exception {
        startApp();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Waits until the adapter is set and holds at least one item, which is the first page.
        MainLooper.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    private static View page(RecyclerView list) {
        // The list's parent holds the header date, the back-to-top button and the refresh tip, so
        // those are looked up from it.
        return (View) list.getParent();
    }

    private static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        MainLooper.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void firstPageShowsTheNewestItemsAndTheirDateInTheHeader() throws Exception {
        media.publishNews(0, false, null, "first page item", null);

        RecyclerView list = openNews();

        assertEquals("first page item", text(row(list, 0), R.id.content));
        // The header shows today's date as month-day, for example 03-21, formatted with the JVM's
        // default time zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date()), text(page(list), R.id.current_date_tv));
    }

    @Test
    public void threeItemTypesAreDrawnAndLinkedFlashesLeftOut() throws Exception {
        // Items are shown newest first, so row 0 is the item published last. The flash carrying a
        // link, which is published first, must not appear in rows 3 to 7.
        media.publishNews(1, false, null, "see <a href=\"http://x.example/\">here</a>", null);
        media.publishNews(4, false, "晚间要闻", "<p>正文<b>加粗</b></p>", server.url() + "files/default.png");
        media.publishData("美国CPI年率", "3.1%", "3.0%", "3.4%", 4, true);
        media.publishNews(1, true, null, "<p>红色快讯</p>", null);

        RecyclerView list = openNews();

        TextView flash = (TextView) row(list, 0).findViewById(R.id.content);
        // The HTML tags are stripped, and the flash published with the red flag is drawn in color
        // _e74c3c.
        assertEquals("红色快讯", flash.getText().toString().trim());
        assertEquals(activity.getResources().getColor(R.color._e74c3c), flash.getCurrentTextColor());
        View card = row(list, 1);
        assertEquals("美国CPI年率", text(card, R.id.title));
        assertEquals(5, ((LinearLayout) card.findViewById(R.id.star_ll)).getChildCount());
        TextView effect = (TextView) card.findViewById(R.id.publish_tv);
        assertTrue(effect.getText().toString().contains("利多"));
        assertEquals(activity.getResources().getColor(R.color._ffffff), effect.getCurrentTextColor());
        View article = row(list, 2);
        assertEquals("晚间要闻", text(article, R.id.title));
        assertEquals("正文加粗", text(article, R.id.content).trim());
        assertEquals(View.VISIBLE, article.findViewById(R.id.img).getVisibility());
        // Data cards may have no content view. A null view counts as passing, so the check only
        // fails when a row's text contains the link word.
        for (int i = 3; i < 8; i++) {
            TextView content = (TextView) row(list, i).findViewById(R.id.content);
            assertFalse(content != null && content.getText().toString().contains("here"));
        }
    }

    @Test
    public void scrollingToTheEndLoadsOlderPagesUntilThereAreNoMore() throws Exception {
        RecyclerView list = openNews();
        // Scrolling to the last row of the first page triggers the load of older items. Here the
        // second page ends with the oldest seeded item.
        int firstPage = list.getAdapter().getItemCount();

        list.scrollToPosition(firstPage - 1);
        MainLooper.waitFor(() -> list.getAdapter().getItemCount() > firstPage);
        int twoPages = list.getAdapter().getItemCount();
        // the oldest item the server has (the first seeded one) ends the list
        assertEquals("欧元区三月制造业PMI初值录得47.1，前值46.5。", text(row(list, twoPages - 1), R.id.content));
        // A further page request finds nothing: the 没有更多！ toast appears, and the count stays at
        // two pages.
        MainLooper.waitFor(() -> "没有更多！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(twoPages, list.getAdapter().getItemCount());
    }

    @Test
    public void newerItemsArriveByPollingWithATipWhenScrolledAwayAndBackToTopFlushesThem() throws Exception {
        RecyclerView list = openNews();
        int count = list.getAdapter().getItemCount();

        // While the list is at the top, a polled item is inserted straight away at row 0.
        media.publishNews(1, false, null, "polled at the top", null);
        MainLooper.waitFor(() -> list.getAdapter().getItemCount() == count + 1);
        assertEquals("polled at the top", text(row(list, 0), R.id.content));

        View page = page(list);
        // After scrolling to row 15, the back-to-top button appears. Items polled from then on are
        // held back: the refresh tip shows and the count does not change.
        list.scrollToPosition(15);
        MainLooper.waitFor(() -> page.findViewById(R.id.back_top_iv).getVisibility() == View.VISIBLE);
        media.publishNews(1, false, null, "polled while away", null);
        MainLooper.waitFor(() -> page.findViewById(R.id.refresh_tip_finish_ll).getVisibility() == View.VISIBLE);
        assertEquals(count + 1, list.getAdapter().getItemCount());

        // Tapping back-to-top inserts the held item at row 0 and hides both the button and the
        // tip.
        page.findViewById(R.id.back_top_iv).performClick();
        MainLooper.waitFor(() -> list.getAdapter().getItemCount() == count + 2);
        assertEquals(View.GONE, page.findViewById(R.id.back_top_iv).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.refresh_tip_finish_ll).getVisibility());
        assertEquals("polled while away", text(row(list, 0), R.id.content));
    }

    @Test
    public void aNewPollReplacesTheRunningOneAndOnDoneStopsItAfterALaterLoad() {
        TelegramRepository repository = TelegramRepository.getInstance();
        Result<Telegram> first = new Result<>(), second = new Result<>();
        // Starting a second poll unsubscribes the first one at once.
        repository.startPolling(first);
        repository.startPolling(second);
        assertTrue(first.isUnsubscribed());

        // After a later load, onDone unsubscribes the running poll.
        repository.loadNewsList(new Result<Telegram>());
        repository.onDone();
        assertTrue(second.isUnsubscribed());
    }

    @Test
    public void articleImageOpensTheZoomDialog() throws Exception {
        String image = server.url() + "files/default.png";
        media.publishNews(4, false, "图文", "正文", image);
        RecyclerView list = openNews();

        row(list, 0).findViewById(R.id.img).performClick();
        // The tap queues the dialog fragment. Running pending transactions adds it now, so the
        // lookup by tag can find it.
        activity.getSupportFragmentManager().executePendingTransactions();

        ImageZoomDialogFragment zoom = (ImageZoomDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("imgZoomFragment");
        assertEquals(image, zoom.getArguments().getString("imgUrl"));
        assertTrue(zoom.getDialog().isShowing());
    }

    @Test
    public void withoutNetworkOnlyTheErrorPageShowsAndNothingIsAsked() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, the app shows only the error page. The list stays hidden and
        // never receives an adapter, so no news is requested.
        shadowOf(manager).setActiveNetworkInfo(null);

        startApp();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.net_exception_rl).getVisibility());
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        assertEquals(View.GONE, list.getVisibility());
        assertNull(list.getAdapter());
    }
}
