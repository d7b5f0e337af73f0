/*
 * Covers calendar reminders against a local backend. When logged in, the alarm icon on a data row
 * subscribes and cancels. When logged out it opens the login screen, and with a session the server
 * rejects it stays off while a toast explains why. Another test subscribes two indicators through
 * CalendarModel, then checks that the reminders screen lists them, deletes one after confirmation
 * and shows the empty tip once none remain. Results are checked both on screen and through tips,
 * which asks the server for the stored user's reminders.
 */
package com.lantaren.weicai.bedframe.function.calendar;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.calendar.model.CalendarModel;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.function.lecloud.model.entity.SubscribeRiliData;
import com.lantaren.weicai.bedframe.function.login.view.CalendarRemindActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarRemindTest {

    private static BackendServer server;
    /**
     * Null until a test opens the calendar, which is why close checks it.
     */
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
    public void logOut() {
        // Each test starts logged out; the tests that need a session store or request one
        // themselves.
        new UserDao().deleteAll();
        WeiCaiApplication.isLoggedIn = false;
    }

    @After
    public void close() {
        if (screen != null) screen.close();
    }

    @Test
    public void aDataRowSubscribesAndCancelsItsReminderOnceLoggedIn() throws Exception {
        // Each test logs in under its own number because the server, and the reminders it keeps,
        // are shared across the class.
        CalendarScreen.logIn(server, "13800000011");
        nextWednesday();
        // The alarm is off before any click.
        assertEquals(R.mipmap.alarm_remind, alarmOfFirstRow());

        screen.rows().get(0).findViewById(R.id.alarm_clock_iv).performClick();
        waitForToast("订阅成功！");
        assertEquals(R.mipmap.alarm_wraned, alarmOfFirstRow());
        // Tapping the same day again reloads the rows, so the icon must reflect the server's
        // state, not just the earlier click.
        screen.tapDay(3);
        assertEquals(R.mipmap.alarm_wraned, alarmOfFirstRow());
        // The server then holds exactly one reminder for this user.
        assertEquals(1, tips().size());

        screen.rows().get(0).findViewById(R.id.alarm_clock_iv).performClick();
        waitForToast("取消订阅！");
        assertEquals(R.mipmap.alarm_remind, alarmOfFirstRow());
        screen.tapDay(3);
        assertEquals(R.mipmap.alarm_remind, alarmOfFirstRow());
        assertEquals(0, tips().size());
    }

    @Test
    public void loggedOutTheAlarmOpensTheLoginScreen() throws Exception {
        nextWednesday();
        screen.rows().get(0).findViewById(R.id.alarm_clock_iv).performClick();
        assertEquals(LoginTransferActivity.class.getName(),
                shadowOf(screen.activity).getNextStartedActivity().getComponent().getClassName());
        // The icon stays off because nothing was subscribed.
        assertEquals(R.mipmap.alarm_remind, alarmOfFirstRow());
    }

    @Test
    public void aSessionTheServerRejectsLeavesTheReminderOffAndSaysWhy() throws Exception {
        // A session the server never issued, with the flag forced on, so the app attempts the
        // subscription and gets it rejected.
        storeUser("expired-session");
        WeiCaiApplication.isLoggedIn = true;
        nextWednesday();
        screen.rows().get(0).findViewById(R.id.alarm_clock_iv).performClick();
        waitForToast("登录已失效，请重新登录");
        assertEquals(R.mipmap.alarm_remind, alarmOfFirstRow());
    }

    @Test
    public void theRemindersScreenListsRemindedAndComingOnesDeletesAndEmpties() throws Exception {
        CalendarScreen.logIn(server, "13800000012");
        // One indicator on a past day and one on a far-off day, so one reminder is already due and
        // the other still coming; both are subscribed through the model before the screen opens.
        RiLi.DataBeanX.DataBean past = CalendarScreen.day("20240306", "1").getData().get(0);
        RiLi.DataBeanX.DataBean coming = CalendarScreen.day("20990304", "1").getData().get(0);
        subscribe(coming.getId());
        subscribe(past.getId());

        ActivityController<CalendarRemindActivity> controller = Robolectric.buildActivity(CalendarRemindActivity.class).setup();
        final CalendarRemindActivity activity = controller.get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Rows are read only once the list has an adapter, the test's sign that the reminders have
        // loaded.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        List<View> rows = rows(activity);
        assertEquals(2, rows.size());
        // The past reminder is listed first, marked as reminded and without an alarm; the coming
        // one shows its month and day and keeps its alarm.
        assertEquals(past.getTitle(), text(rows.get(0), R.id.title));
        assertEquals("已提醒", text(rows.get(0), R.id.publish_tv));
        assertEquals(View.GONE, rows.get(0).findViewById(R.id.alarm_clock_ll).getVisibility());
        assertEquals(coming.getTitle(), text(rows.get(1), R.id.title));
        assertEquals("03-04", text(rows.get(1), R.id.date_tv));
        assertEquals(View.VISIBLE, rows.get(1).findViewById(R.id.alarm_clock_ll).getVisibility());

        // Deleting asks for confirmation first, and the toast then reports the server's answer.
        rows.get(0).findViewById(R.id.item_delete).performClick();
        confirm();
        waitForToast("删除成功！");
        rows = rows(activity);
        assertEquals(1, rows.size());
        assertEquals(coming.getTitle(), text(rows.get(0), R.id.title));
        assertEquals(View.GONE, activity.findViewById(R.id.no_data_tip_rl).getVisibility());

        // On this screen the alarm also deletes, through the same confirmation dialog.
        rows.get(0).findViewById(R.id.alarm_clock_iv).performClick();
        // The earlier delete toast is still the latest, so it is cleared; otherwise waitForToast
        // would return at once.
        ShadowToast.reset();
        confirm();
        waitForToast("删除成功！");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_data_tip_rl).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(0, tips().size());
        // The activity is run through the rest of its lifecycle so it does not outlive the test.
        controller.pause().stop().destroy();
    }

    private void nextWednesday() throws Exception {
        screen = new CalendarScreen();
        screen.tapDay(3);
        screen.fling(-1);
    }

    /** The alarm icon of the first data row: alarm_remind (off) or alarm_wraned (on). */
    private int alarmOfFirstRow() {
        ImageView alarm = (ImageView) screen.rows().get(0).findViewById(R.id.alarm_clock_iv);
        // The icon must be visible, or the resource check would be testing a hidden view.
        assertEquals(View.VISIBLE, alarm.getVisibility());
        // The resource the background was created from tells the two icons apart.
        return shadowOf(alarm.getBackground()).getCreatedFromResId();
    }

    private static void waitForToast(final String text) throws Exception {
        // This succeeds as soon as the latest toast has this text, including a toast left over
        // from an earlier step.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Confirms the "确定要删除提醒吗？" dialog. */
    private static void confirm() {
        CalendarScreen.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要删除提醒吗？", ((TextView) dialog.findViewById(R.id.tip_content)).getText().toString());
        dialog.findViewById(R.id.confirm_tv).performClick();
        // Confirming must close the dialog.
        assertTrue(!dialog.isShowing());
    }

    private static List<View> rows(CalendarRemindActivity activity) {
        CalendarScreen.idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
        // Layout makes the recycler view create its row views; only attached children are
        // collected, in display order.
        CalendarScreen.layout(activity.getWindow().getDecorView());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String session() {
        // Reads the session that logIn stored, so it works only after a login.
        return new UserDao().findFirst().getLoginSession();
    }

    private static void subscribe(int id) throws Exception {
        // The model answers through the Result passed in, and await hands back that answer.
        Result<ResponseStatus> result = new Result<>();
        CalendarModel.getInstance().subscribe(result, id, session());
        assertTrue(result.await().isIsSuccess());
    }

    /** The reminders the server keeps for the stored user. */
    private static List<SubscribeRiliData.DataBean> tips() throws Exception {
        Result<SubscribeRiliData> result = new Result<>();
        CalendarModel.getInstance().loadSubscribeTips(result, session());
        return result.await().getData();
    }

    private static void storeUser(String session) {
        UserBean user = new UserBean();
        user.setMobile("13800000013");
        user.setLoginSession(session);
        new UserDao().save(user);
    }
}
