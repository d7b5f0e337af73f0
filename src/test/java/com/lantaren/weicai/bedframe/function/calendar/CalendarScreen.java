package com.lantaren.weicai.bedframe.function.calendar;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.CalendarParentFragment;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.WeiCaiApplication;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The calendar tab as MainActivity shows it: the fragments of the activity's own CalendarPager, laid out on a
 * phone-sized screen, and read through their views.
 */
final class CalendarScreen {
    final ActivityController<MainActivity> controller;
    final MainActivity activity;
    final HCalendarFragment strip;
    final CalendarParentFragment tabs;

    CalendarScreen() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        strip = (HCalendarFragment) activity.getSupportFragmentManager().findFragmentById(R.id.h_calendar_fragment);
        tabs = (CalendarParentFragment) activity.getSupportFragmentManager().findFragmentById(R.id.calendar_parent_fragment);
        waitLoaded();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Measures and lays out a view tree at phone size, so that lists make their rows. */
    static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    void click(int id) {
        tabs.getView().findViewById(id).performClick();
        idle();
    }

    /** The fragment shown in the tab area (data, events or holidays). */
    Fragment tab() {
        idle();
        return tabs.getChildFragmentManager().findFragmentById(R.id.calendar_menu_frame);
    }

    View tabView(int id) {
        return tab().getView().findViewById(id);
    }

    /** Waits until the shown tab has its answer: rows, the empty tip or the network tip. */
    void waitLoaded() throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Fragment tab = tab();
                if (tab == null || tab.getView() == null) return false;
                RecyclerView list = (RecyclerView) tab.getView().findViewById(R.id.recycler_view);
                return list.getAdapter() != null || tabView(R.id.no_data_tip_rl).getVisibility() == View.VISIBLE
                        || tabView(R.id.net_exception_rl).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The shown rows, laid out. */
    List<View> rows() {
        RecyclerView list = (RecyclerView) tabView(R.id.recycler_view);
        layout(tab().getView());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The rows' text under one id (title, city_tv, vocation_name_tv ...). */
    List<String> texts(int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows()) texts.add(((TextView) row.findViewById(id)).getText().toString());
        return texts;
    }

    GridView week() {
        // the strip keeps one week in its flipper
        GridView grid = (GridView) ((ViewFlipper) strip.getView().findViewById(R.id.flipper1)).getChildAt(0);
        layout(strip.getView());
        if (grid.getVisibility() != View.VISIBLE || grid.getWidth() == 0) {
            throw new AssertionError("the week strip is not shown");
        }
        return grid;
    }

    void tapDay(int column) throws Exception {
        GridView grid = week();
        grid.performItemClick(grid.getChildAt(column), column, column);
        waitLoaded();
    }

    /** A finger moving quickly across the week strip: -1 to the left (next week), 1 to the right. */
    void fling(int direction) throws Exception {
        GridView grid = week();
        long now = SystemClock.uptimeMillis();
        float from = direction < 0 ? 900 : 100, to = direction < 0 ? 100 : 900;
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 50, 0));
        for (int step = 1; step <= 4; step++) {
            float x = from + (to - from) * step / 4;
            grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * step, step < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x, 50, 0));
        }
        waitLoaded();
    }

    String month() {
        return ((TextView) strip.getView().findViewById(R.id.tv_month)).getText().toString();
    }

    void close() {
        controller.pause().stop().destroy();
    }

    // ---- the same day asked through the app's model, to compare with what the screen shows ----

    static RiLi.DataBeanX day(String date, String type) throws Exception {
        Result<RiLi> result = new Result<>();
        CalendarModel.getInstance().loadDate(result, date, type, "");
        return result.await().getData();
    }

    static List<String> dataTitles(String date) throws Exception {
        List<String> titles = new ArrayList<>();
        for (RiLi.DataBeanX.DataBean bean : day(date, "1").getData()) titles.add(bean.getTitle());
        return titles;
    }

    /** Stores a user with a session the server knows and waits for the app to see it logged in. */
    static void logIn(BackendServer server, String phone) throws Exception {
        UserBean user = new UserBean();
        user.setMobile(phone);
        user.setLoginSession(server.accounts().createSession(phone, "secret1"));
        new UserDao().save(user);
        WeiCaiApplication.checkLoginStatus();
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WeiCaiApplication.isLoggedIn;
            }
        });
    }
}
