/*
 * Drives MainActivity's trade tab against the shared backend replacement to check when the
 * trade-password dialog appears, how it handles bad input and what closing it does. Whether the
 * dialog shows is decided from the last-check time stored through TradeOverTimeDao, so each test
 * writes that time with lastCheck before opening the tab, then finds the dialog with
 * passwordDialog. setUp gives every test a fresh logged-in account already bound to its trade
 * password and subscribes to tab events; tearDown unsubscribes and destroys the fixture's screens.
 */
package com.lantaren.weicai.bedframe.function.trade;

import android.app.Dialog;
import android.widget.EditText;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.TradeOverTimeBean;
import com.lantaren.weicai.bedframe.database.TradeOverTimeDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.IndexHolder;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static com.lantaren.weicai.bedframe.function.trade.TradeFixture.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TradePasswordTest {

    /**
     * 60 * 60 * 1000 = 3,600,000 ms; the tests place the stored check just either side of 5 *
     * HOUR.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static BackendServer server;
    private TradeFixture fixture;
    private IndexHolder selectedTab;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class; its URL is published in the weicai.server property
        // before any test runs and removed after the last one.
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
        // Phone 13900000401 gives userId "7000401" and tradeId "9000401" ("7" or "9" plus
        // substring(5), "000401"); real-name approved, and deposit 0 skips the deposit.
        fixture = new TradeFixture(server).account("13900000401", true, 0);
        // bound to the user with its trade password, as opening the account does
        Result<ResponseStatus> bound = new Result<>();
        // Binding goes through the app's own repository with the stored user's login session, and
        // the test waits on the Result so the tab never opens before the binding exists.
        UserRepository.getInstance().bindTradeAccount(bound, fixture.userId, fixture.tradeId, "trade123",
                new UserDao().findFirst().getLoginSession());
        assertTrue(bound.await().isIsSuccess());
        // The default EventBus is a process-wide instance, so registration is undone in tearDown;
        // resetting ShadowDialog leaves getShownDialogs with only this test's dialogs.
        EventBus.getDefault().register(this);
        ShadowDialog.reset();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        fixture.destroy();
    }

    @Subscribe
    public void onTab(IndexHolder holder) {
        // Keeps the last IndexHolder posted, so selectedTab.index shows the tab the app last asked
        // for.
        selectedTab = holder;
    }

    @Test
    public void askedAfterFiveIdleHoursWrongPasswordsRefusedRightOneRestartsTheClock() throws Exception {
        // Five hours and one minute ago: just past the limit, so opening the tab must ask.
        lastCheck(System.currentTimeMillis() - 5 * HOUR - 60000);
        fixture.tradeTab();
        final Dialog dialog = passwordDialog();
        assertTrue(dialog.isShowing());
        EditText password = (EditText) dialog.findViewById(R.id.trade_pwd_et);

        // "abc12" has five characters and "12345678" is all digits; both toasts are asserted right
        // after the click, with no waiting for a server answer.
        password.setText("abc12");
        click(dialog.findViewById(R.id.confirm_ll));
        assertEquals("交易密码不能少于6位！", ShadowToast.getTextOfLatestToast());
        password.setText("12345678");
        click(dialog.findViewById(R.id.confirm_ll));
        assertEquals("交易密码不能为纯数字！", ShadowToast.getTextOfLatestToast());
        password.setText("trade124");
        click(dialog.findViewById(R.id.confirm_ll));
        // A wrong but well-formed password is refused only once the answer arrives, so the test
        // polls for the toast and then checks the dialog stays open.
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "交易密码输入有误！".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertTrue(dialog.isShowing());

        // Taken before the right password is sent, so a fresh stored updateTime must be at least
        // this value.
        long before = System.currentTimeMillis();
        password.setText("trade123");
        click(dialog.findViewById(R.id.confirm_ll));
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
        TradeOverTimeBean stored = new TradeOverTimeDao().findFirst();
        assertTrue(Long.parseLong(stored.getUpdateTime()) >= before);
    }

    @Test
    public void notAskedBeforeFiveHoursAndClosingLeavesForTheFirstTab() throws Exception {
        // Five hours less one minute ago: under the limit, so no dialog is expected.
        lastCheck(System.currentTimeMillis() - 5 * HOUR + 60000);
        fixture.tradeTab();
        assertNull(passwordDialog());

        // back to the trade tab from another one
        lastCheck(System.currentTimeMillis() - 6 * HOUR);
        // Leaving for another tab and picking the trade tab again re-runs the check, now against a
        // time six hours old.
        click(fixture.main.findViewById(R.id.rb_telegram));
        click(fixture.main.findViewById(R.id.rb_trade));
        Dialog dialog = passwordDialog();
        // Closing without a password must hide the dialog and post an IndexHolder whose index is
        // 0.
        click(dialog.findViewById(R.id.close_over_time_rl));
        assertFalse(dialog.isShowing());
        assertEquals(0, selectedTab.index);
    }

    /** The trade-password dialog among the dialogs shown (the other tabs show their loading dialogs), or null. */
    private static Dialog passwordDialog() {
        // Dialogs without the trade_pwd_et field are passed over; if several match, the last shown
        // is kept.
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.trade_pwd_et) != null) {
                found = dialog;
            }
        }
        return found;
    }

    private static void lastCheck(long millis) {
        // Earlier rows are deleted first so the stored time is the only one the app can read.
        TradeOverTimeDao dao = new TradeOverTimeDao();
        dao.deleteAll();
        TradeOverTimeBean bean = new TradeOverTimeBean();
        bean.setUpdateTime(String.valueOf(millis));
        dao.save(bean);
    }
}
