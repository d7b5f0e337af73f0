/*
 * Checks the data tab's filter popup against a local backend. The importance switch, the published
 * and unpublished buttons, the country grid and reset each narrow or restore the rows. Results are
 * compared with titles computed by titles from the server's data for the same day. A change counts
 * only once finish is pressed, so a popup closed any other way must leave nothing behind. The test
 * registers itself on EventBus so that a subscriber throwing during filtering fails the test
 * instead of only being logged.
 */
package com.lantaren.weicai.bedframe.function.calendar;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarFilterTest {

    private static BackendServer server;
    private CalendarScreen screen;
    /**
     * Throwables EventBus reports from subscribers; the list fills only while this test is
     * registered, between open and close.
     */
    private final List<Throwable> failures = new ArrayList<>();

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
    public void open() throws Exception {
        screen = new CalendarScreen();
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        screen.close();
    }

    /** A subscriber that threw while handling an event (EventBus only logs it). */
    @Subscribe
    public void onSubscriberException(SubscriberExceptionEvent event) {
        failures.add(event.throwable);
    }

    @Test
    public void theFilterNarrowsADayByImportancePublishStateAndCountry() throws Exception {
        // Wednesday of last week: every figure of that day has been published.
        screen.tapDay(3);
        // The tap picks Wednesday, and the fling keeps that weekday one week back.
        screen.fling(1);
        List<RiLi.DataBeanX.DataBean> day = CalendarScreen.day(HCalendarFragment.selectedDate, "1").getData();
        List<String> all = titles(day, null, 0);
        assertEquals(all, screen.texts(R.id.title));
        // No published cell is blank on this day, which the publish-state steps below depend on.
        assertFalse(screen.texts(R.id.publish_tv).contains(""));

        View popup = openFilter();
        ((SwitchButton) popup.findViewById(R.id.switchButton)).setChecked(true);
        finish(popup);
        // Threshold 3 is what the switch keeps; the not-equal check makes sure the day has rows it
        // drops, so the filter is really exercised.
        List<String> important = titles(day, null, 3);
        assertNotEquals(all, important);
        assertEquals(important, screen.texts(R.id.title));

        popup = openFilter();
        popup.findViewById(R.id.publish_status_no_btn).performClick();
        finish(popup);
        // Every figure of this day is out, so keeping only unpublished ones leaves nothing and the
        // empty tip must show.
        assertEquals(View.VISIBLE, screen.tabView(R.id.no_data_tip_rl).getVisibility());

        popup = openFilter();
        popup.findViewById(R.id.publish_status_have_btn).performClick();
        finish(popup);
        // Choosing published brings back the day's full list.
        assertEquals(all, screen.texts(R.id.title));

        // The first row's area is looked up in areaCodes to find its grid cell; the expected list
        // keeps only rows of that area, at any importance.
        String area = day.get(0).getAreaCode();
        popup = openFilter();
        GridView grid = (GridView) popup.findViewById(R.id.grid);
        grid.getChildAt(Arrays.asList(areaCodes()).indexOf(area)).performClick();
        finish(popup);
        assertEquals(titles(day, area, 0), screen.texts(R.id.title));

        popup = openFilter();
        popup.findViewById(R.id.reset_tv).performClick();
        // Reset needs no finish: idling alone must restore the full list.
        CalendarScreen.idle();
        assertEquals(all, screen.texts(R.id.title));
    }

    @Test
    public void aFilterBeforeAnyDataShowsTheEmptyTip() throws Exception {
        // Sunday: no figures are released at weekends.
        screen.tapDay(0);
        // The server has no rows for this day, so the tip below shows filtering of an empty list,
        // not of rows it dropped.
        assertEquals(Collections.emptyList(), CalendarScreen.dataTitles(HCalendarFragment.selectedDate));

        View popup = openFilter();
        ((SwitchButton) popup.findViewById(R.id.switchButton)).setChecked(true);
        finish(popup);
        assertEquals(View.VISIBLE, screen.tabView(R.id.no_data_tip_rl).getVisibility());
        assertEquals(View.GONE, screen.tabView(R.id.recycler_view).getVisibility());
        // Filtering an empty list must not throw inside a subscriber, which EventBus would only
        // log, so the collected failures are checked.
        assertEquals(Collections.emptyList(), failures);
    }

    @Test
    public void aPopupClosedWithoutFinishingLeavesNoImportanceBehind() throws Exception {
        screen.tapDay(3);
        List<RiLi.DataBeanX.DataBean> day = CalendarScreen.day(HCalendarFragment.selectedDate, "1").getData();
        // Importance 3 must drop some rows of this day, or the last assertion would pass whether
        // the switch stuck or not.
        assertNotEquals(titles(day, null, 0), titles(day, null, 3));

        View popup = openFilter();
        ((SwitchButton) popup.findViewById(R.id.switchButton)).setChecked(true);
        // back, or a touch outside the popup
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        popup = openFilter();
        // A switch turned on without finish must be off again when the popup reopens.
        assertFalse(((SwitchButton) popup.findViewById(R.id.switchButton)).isChecked());
        finish(popup);
        assertEquals(titles(day, null, 0), screen.texts(R.id.title));
    }

    @Test
    public void aDataTabDrawnAgainFiltersEachRowOnce() throws Exception {
        screen.tapDay(3);
        List<String> all = CalendarScreen.dataTitles(HCalendarFragment.selectedDate);
        FragmentManager manager = screen.tabs.getChildFragmentManager();
        Fragment tab = screen.tab();
        // Detaching and attaching the same tab fragment redraws its view; after finish, each row
        // must still appear once, not twice.
        manager.beginTransaction().detach(tab).commitNow();
        manager.beginTransaction().attach(tab).commitNow();
        screen.waitLoaded();

        finish(openFilter());
        assertEquals(all, screen.texts(R.id.title));
    }

    private View openFilter() {
        screen.click(R.id.primary_degree_rl);
        // The latest popup is the one the click just opened; it is laid out so the grid has child
        // views to click.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        CalendarScreen.layout(popup.getContentView());
        return popup.getContentView();
    }

    private static void finish(View popup) {
        popup.findViewById(R.id.finish_tv).performClick();
        CalendarScreen.idle();
    }

    /** The area code of each entry of the filter's country grid (none for 全部). */
    private static String[] areaCodes() {
        // Grid labels come from the GJDQ_CH array; codes are matched by name so that an entry's
        // index in the returned array is its grid position.
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.GJDQ_CH);
        String[] codes = new String[names.length];
        String[][] known = {{"中国", "CN"}, {"美国", "US"}, {"欧元区", "EU"}, {"日本", "JP"}, {"英国", "GB"}, {"澳大利亚", "AU"},
                {"加拿大", "CA"}, {"瑞士", "CH"}, {"新西兰", "NZ"}, {"德国", "DE"}, {"法国", "FR"}, {"意大利", "IT"}, {"香港", "HK"}};
        for (int i = 0; i < names.length; i++) {
            // Names missing from the table keep a null entry, so indexes stay aligned with the
            // grid.
            for (String[] k : known) if (k[0].equals(names[i])) codes[i] = k[1];
        }
        return codes;
    }

    private static List<String> titles(List<RiLi.DataBeanX.DataBean> day, String area, int minImportance) {
        List<String> titles = new ArrayList<>();
        for (RiLi.DataBeanX.DataBean bean : day) {
            // A null area keeps every country and threshold 0 keeps every row; importances 1, 3, 2
            // with threshold 3 keep only the second row.
            if ((area == null || area.equals(bean.getAreaCode())) && bean.getImportant() >= minImportance) titles.add(bean.getTitle());
        }
        return titles;
    }
}
