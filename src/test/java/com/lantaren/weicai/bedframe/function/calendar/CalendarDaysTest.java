/*
 * Drives the calendar screen through CalendarScreen against a local backend and checks what each
 * gesture selects and shows. Tapping a strip column, flinging the strip, posting a date event,
 * picking in the month calendar and picking in the month pager dialog each change
 * HCalendarFragment.selectedDate. The data, events and holidays tabs must then list what the
 * server holds for that day, as fetched through CalendarScreen.day with tab codes 1, 2 and 3.
 * Other tests cover the report a data row opens, the offline tip, and that value cells stay on one
 * line on a phone-density screen.
 */
package com.lantaren.weicai.bedframe.function.calendar;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.CalendarAdapter;
import com.lantaren.weicai.bedframe.adapter.HadesCalendarAdapter;
import com.lantaren.weicai.bedframe.dialog.CalendarDialogFragment;
import com.lantaren.weicai.bedframe.dialog.CalendarFragment;
import com.lantaren.weicai.bedframe.event.TripleCounter;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.function.calendar.view.WvPCActivity;
import com.lantaren.weicai.bedframe.util.CalendarUtil;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.widget.CalendarMonthView;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarDaysTest {

    private static BackendServer server;
    private CalendarScreen screen;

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
    }

    @After
    public void close() {
        screen.close();
    }

    @Test
    public void aDayTappedOnTheWeekStripLoadsItsDataEventsAndHolidays() throws Exception {
        Calendar today = Calendar.getInstance();
        // The screen opens on today, and the month label is the month number counted from 1
        // followed by 月.
        assertEquals(text(today), HCalendarFragment.selectedDate);
        assertEquals((today.get(Calendar.MONTH) + 1) + "月", screen.month());
        assertEquals(CalendarScreen.dataTitles(text(today)), screen.texts(R.id.title));

        screen.tapDay(3);
        Calendar wednesday = (Calendar) today.clone();
        // Moves today to the Wednesday of its week, with strip columns starting at Sunday:
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so a Friday (6) gets 3 - 5 = -2 days and a
        // Sunday gets +3.
        wednesday.add(Calendar.DAY_OF_MONTH, 3 - (today.get(Calendar.DAY_OF_WEEK) - 1));
        String date = text(wednesday);
        assertEquals(date, HCalendarFragment.selectedDate);
        // The count check separates a wrong number of rows from wrong titles; the next line then
        // compares the titles in server order.
        assertEquals(5, screen.texts(R.id.title).size());
        assertEquals(CalendarScreen.dataTitles(date), screen.texts(R.id.title));

        // The events tab reuses the title id, so the same texts call now reads event contents once
        // the tab has loaded.
        screen.click(R.id.event_ll);
        screen.waitLoaded();
        List<String> events = new ArrayList<>();
        // Expected events are the server's list under tab code 2 for the same day, in its order.
        for (RiLi.DataBeanX.EventBean event : CalendarScreen.day(date, "2").getEvent()) events.add(event.getContent());
        assertEquals(events, screen.texts(R.id.title));

        screen.click(R.id.vacation_ll);
        screen.waitLoaded();
        // Holiday names come from the clost list under tab code 3, in server order.
        assertEquals(closures(date), screen.texts(R.id.vocation_name_tv));
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dataRowsKeepEachValueWholeOnAPhoneScreen() throws Exception {
        // Every weekday column is checked because each day brings different values; native
        // graphics at xxhdpi lets the renderer measure real text, so an overlong value would wrap
        // to a second line.
        for (int column = 0; column < 7; column++) {
            screen.tapDay(column);
            for (View row : screen.rows()) {
                for (int id : new int[]{R.id.previous_value_tv, R.id.predict_value_tv, R.id.publish_value_tv}) {
                    TextView value = (TextView) row.findViewById(id);
                    // The message argument prints the offending value when a cell wraps.
                    assertEquals(value.getText().toString(), 1, value.getLineCount());
                }
            }
        }
    }

    @Test
    public void swipingTheStripShowsTheNextOrPreviousWeekAndLoadsTheSameWeekday() throws Exception {
        screen.tapDay(3);
        // parse turns the selected yyyyMMdd text back into a Calendar so week steps can be added
        // to it.
        Calendar day = parse(HCalendarFragment.selectedDate);

        // fling(-1) moves one week ahead and must keep the tapped weekday; the month label follows
        // the new day, which may fall in the next month.
        screen.fling(-1);
        day.add(Calendar.DAY_OF_MONTH, 7);
        assertEquals(text(day), HCalendarFragment.selectedDate);
        assertEquals((day.get(Calendar.MONTH) + 1) + "月", screen.month());
        assertEquals(CalendarScreen.dataTitles(text(day)), screen.texts(R.id.title));

        // Two backward flings from one week ahead end one week before the start: +7 then -14 gives
        // -7 days.
        screen.fling(1);
        screen.fling(1);
        day.add(Calendar.DAY_OF_MONTH, -14);
        assertEquals(text(day), HCalendarFragment.selectedDate);
        assertEquals(CalendarScreen.dataTitles(text(day)), screen.texts(R.id.title));
    }

    @Test
    public void swipesCrossMonthEndsOneWeekAtATime() throws Exception {
        // From the last day of 2019 over February 2020, a leap month that ends on a Saturday, and back.
        TripleCounter date = new TripleCounter();
        // Posting a TripleCounter on EventBus selects a day directly; its month counts from 1,
        // unlike Calendar.MONTH.
        date.year = 2019;
        date.month = 12;
        date.day = 31;
        EventBus.getDefault().post(date);
        screen.waitLoaded();
        Calendar day = parse("20191231");
        // Nine weekly steps each way cross several month ends; every step must move exactly seven
        // days, so skipping or repeating a week at a month boundary would fail.
        for (int week = 0; week < 9; week++) {
            screen.fling(-1);
            day.add(Calendar.DAY_OF_MONTH, 7);
            assertEquals(text(day), HCalendarFragment.selectedDate);
        }
        for (int week = 0; week < 9; week++) {
            screen.fling(1);
            day.add(Calendar.DAY_OF_MONTH, -7);
            assertEquals(text(day), HCalendarFragment.selectedDate);
        }
    }

    @Test
    public void theCalendarButtonPicksADayForTheStripAndTheTabs() throws Exception {
        screen.click(R.id.calendar_rl);
        // The picker opens over the tabs as a child fragment, and its back-to-today button stays
        // hidden while today is selected.
        CalendarFragment picker = picker();
        View pickerView = picker.getView();
        assertEquals(View.GONE, pickerView.findViewById(R.id.back_today_btn).getVisibility());

        int year = Calendar.getInstance().get(Calendar.YEAR);
        // CalendarDay.from takes a zero-based month here, so 11 picks the twelfth month, matching
        // the expected string built below.
        picker.onDateSelected((MaterialCalendarView) pickerView.findViewById(R.id.mcv), CalendarDay.from(year, 11, 25), true);
        screen.waitLoaded();
        String christmas = year + "1225";
        assertEquals(christmas, HCalendarFragment.selectedDate);
        assertEquals("12月", screen.month());
        CalendarAdapter week = (CalendarAdapter) screen.week().getAdapter();
        // getDayNumbers holds the strip's day labels and getSelectedPosition indexes the
        // highlighted one, so the strip itself must show the picked day.
        assertEquals("25", week.getDayNumbers()[week.getSelectedPosition()]);
        // Picking a day also closes the picker, so no CalendarFragment may remain.
        assertNull(picker());
        assertEquals(CalendarScreen.dataTitles(christmas), screen.texts(R.id.title));

        screen.click(R.id.vacation_ll);
        screen.waitLoaded();
        // The contains check stops two empty lists from passing the equality check that follows.
        assertTrue(closures(christmas).contains("美国 圣诞节"));
        assertEquals(closures(christmas), screen.texts(R.id.vocation_name_tv));

        screen.click(R.id.calendar_rl);
        View backToday = picker().getView().findViewById(R.id.back_today_btn);
        // The button shows only when the selected day differs from today, so the expected
        // visibility flips when the test runs on that very day.
        assertEquals(christmas.equals(text(Calendar.getInstance())) ? View.GONE : View.VISIBLE, backToday.getVisibility());
        backToday.performClick();
        screen.waitLoaded();
        assertEquals(text(Calendar.getInstance()), HCalendarFragment.selectedDate);
        assertNull(picker());
    }

    @Test
    public void theMonthPagerDialogPicksADayOfTheNextMonth() throws Exception {
        CalendarDialogFragment dialogFragment = new CalendarDialogFragment();
        dialogFragment.show(screen.activity.getSupportFragmentManager(), "monthPager");
        CalendarScreen.idle();
        Dialog dialog = dialogFragment.getDialog();
        CalendarScreen.layout(dialog.getWindow().getDecorView());
        Calendar month = Calendar.getInstance();
        TextView monthText = (TextView) dialog.findViewById(R.id.tvCurrentMonth);
        assertEquals((month.get(Calendar.MONTH) + 1) + "月", monthText.getText().toString());

        dialog.findViewById(R.id.btnNextMonth).performClick();
        month.add(Calendar.MONTH, 1);
        assertEquals((month.get(Calendar.MONTH) + 1) + "月", monthText.getText().toString());

        ViewPager pager = (ViewPager) dialog.findViewById(R.id.vp_calendar);
        // The view is laid out again after the page change so the new month view has the width and
        // height that tapCell divides.
        CalendarScreen.layout(dialog.getWindow().getDecorView());
        // The adapter keeps an array of month views reused by page position modulo 3, so the
        // current item picks the visible one.
        CalendarMonthView monthView = (CalendarMonthView) ((HadesCalendarAdapter<?>) pager.getAdapter()).getViews()[pager.getCurrentItem() % 3];
        int year = month.get(Calendar.YEAR), monthNumber = month.get(Calendar.MONTH) + 1;
        // The first-weekday offset plus 14 cells lands on the 15th, the day the expected date
        // below names.
        tapCell(monthView, CalendarUtil.getFirstWeekdayOfMonth(year, monthNumber) + 14);
        screen.waitLoaded();

        String date = DateUtils.formatDate(year, monthNumber, 15);
        assertEquals(date, HCalendarFragment.selectedDate);
        assertEquals(monthNumber + "月", screen.month());
        assertEquals(CalendarScreen.dataTitles(date), screen.texts(R.id.title));
        // Picking a day in the pager also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aDataRowOpensTheReportOfItsIndicator() throws Exception {
        screen.tapDay(3);
        // The topic ID of the second data row, from the server's tab code 1 answer, is compared
        // with the row clicked below.
        int topicID = CalendarScreen.day(HCalendarFragment.selectedDate, "1").getData().get(1).getTopicID();

        screen.rows().get(1).findViewById(R.id.item_ll).performClick();
        // The intent is only recorded, not started, so the report activity is built from it by
        // hand below.
        Intent intent = shadowOf(screen.activity).getNextStartedActivity();
        assertEquals(WvPCActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(String.valueOf(topicID), intent.getStringExtra("riliId"));

        WvPCActivity report = Robolectric.buildActivity(WvPCActivity.class, intent).setup().get();
        WebView webView = (WebView) report.findViewById(R.id.rili_data_wv);
        // The WebView must load the report address carrying status 0 and this row's topic ID.
        assertEquals("http://m.host.example/Rili/Report/?status=0&id=" + topicID, shadowOf(webView).getLastLoadedUrl());
        report.findViewById(R.id.top_letf_back_iv).performClick();
        // The back arrow must finish the report activity.
        assertTrue(report.isFinishing());
    }

    @Test
    public void offlineTheTabsShowTheNetworkTipInsteadOfAsking() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tabs must show the network tip instead of the list, both when
        // the day changes and when the tab changes.
        shadowOf(manager).setActiveNetworkInfo(null);

        screen.tapDay(3);
        assertEquals(View.VISIBLE, screen.tabView(R.id.net_exception_rl).getVisibility());
        assertEquals(View.GONE, screen.tabView(R.id.recycler_view).getVisibility());
        screen.click(R.id.event_ll);
        screen.waitLoaded();
        assertEquals(View.VISIBLE, screen.tabView(R.id.net_exception_rl).getVisibility());
    }

    /** The month calendar open over the tabs, or null. */
    private CalendarFragment picker() {
        // Idling first lets a picker added or removed by the last click show up in the child
        // fragment list.
        CalendarScreen.idle();
        for (Fragment fragment : screen.tabs.getChildFragmentManager().getFragments()) {
            if (fragment instanceof CalendarFragment) return (CalendarFragment) fragment;
        }
        return null;
    }

    /**
     * Holiday names the server lists for a date under tab code 3, kept in server order, as the
     * holidays tab should show them.
     */
    private static List<String> closures(String date) throws Exception {
        List<String> names = new ArrayList<>();
        for (RiLi.DataBeanX.ClostBean clost : CalendarScreen.day(date, "3").getClost()) names.add(clost.getName());
        return names;
    }

    /** Taps the cell of a month view (0 = the first Sunday cell under the weekday row). */
    private static void tapCell(View monthView, int cell) {
        // Column is cell mod 7 and row is cell div 7, aimed at the cell centre; the +1.5 skips the
        // weekday row, and the height splits into 7 rows, that row plus six weeks. Cell 10 on a
        // 700x700 view gives x = 3.5 * 100 = 350 and y = 2.5 * 100 = 250.
        float x = (cell % 7 + 0.5f) * monthView.getWidth() / 7, y = (cell / 7 + 1.5f) * monthView.getHeight() / 7;
        // A down and an up 50 ms apart at the same point read as a tap, not as a move.
        long now = SystemClock.uptimeMillis();
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        monthView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(Calendar day) {
        // Calendar.MONTH is zero-based, hence the +1 before formatDate builds the yyyyMMdd text
        // compared with selectedDate.
        return DateUtils.formatDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private static Calendar parse(String date) throws Exception {
        Calendar day = Calendar.getInstance();
        // Locale.ROOT keeps the parsing of digits independent of the device locale.
        day.setTime(new SimpleDateFormat("yyyyMMdd", Locale.ROOT).parse(date));
        return day;
    }
}
