/*
 * Base class for the account-screen tests: it starts one local backend server per class, empties
 * the local user table and resets the logged-in flag around each test, and records every EventBus
 * event the screens post. Each test's last step waits for the app's HTTP client to go idle before
 * unregistering and clearing users, so answers still in flight cannot write into the next test.
 * The helpers put a logged-in user into the database as the login screen does, start the screen an
 * activity asked for, and type, tap, read and wait on views, toasts and finishing.
 */
package com.lantaren.weicai.bedframe.function.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.MainLooper;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the account-screen tests: the backend replacement, a clean local user table, the
 * events the screens post, and small helpers to drive a screen.
 */
public abstract class ScreenTest {

    /**
     * Static and shared by every test of a subclass, so accounts created at the server persist
     * between its tests.
     */
    protected static BackendServer server;
    protected final UserDao userDao = new UserDao();
    /**
     * Registered in cleanState and unregistered in stopListening, so it only gathers the current
     * test's events.
     */
    protected final Events events = new Events();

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
    public void cleanState() {
        // The table is emptied and the flag cleared before each test so a screen never starts as
        // if someone were logged in from an earlier test.
        userDao.deleteAll();
        WeiCaiApplication.isLoggedIn = false;
        EventBus.getDefault().register(events);
    }

    /** Also leaves no user and no answer in flight for the next test. */
    @After
    public void stopListening() throws Exception {
        // Settling comes first so that late answers still post into this test's recorder and any
        // user they save is removed by the deleteAll that follows.
        settle();
        EventBus.getDefault().unregister(events);
        userDao.deleteAll();
    }

    /** Waits until no request of the app's API client is running, then lets the main thread handle the answers. */
    protected static void settle() throws Exception {
        // The app's Retrofit instance for this server is asked for its call factory, which is cast
        // to the OkHttpClient so its dispatcher can be watched.
        final OkHttpClient client = (OkHttpClient) RetrofitHolder.getInstance(server.url()).getRetrofit().callFactory();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return client.dispatcher().runningCallsCount() == 0;
            }
        });
        // The short pause gives work that follows a finished call time to be posted before idle()
        // runs the main looper's queue.
        Thread.sleep(50);
        idle();
    }

    /** Every event the account screens post, in order. */
    public static class Events {
        public final List<Object> posted = new ArrayList<>();

        /**
         * Subscribing to Object makes EventBus deliver every posted event here, on the thread that
         * posted it.
         */
        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        @SuppressWarnings("unchecked")
        public <T> T last(Class<T> type) {
            // Walks from the newest entry back, so the latest event of the type wins; returns null
            // if none was posted.
            for (int i = posted.size() - 1; i >= 0; i--) {
                if (type.isInstance(posted.get(i))) {
                    return (T) posted.get(i);
                }
            }
            return null;
        }
    }

    /** Logs the phone in at the server and stores the user the way the login screen does. */
    protected UserBean storeLoggedInUser(String phone, String password) {
        // The server creates the account and its session, so later requests with this session are
        // accepted.
        String session = server.accounts().createSession(phone, password);
        UserBean bean = new UserBean();
        bean.setMobile(phone);
        // The nickname is a fixed prefix plus the digits after index 7; for 13900000001 that is
        // the prefix followed by 0001.
        bean.setNickName("用户" + phone.substring(7));
        bean.setHeadImg(server.url() + "files/default.png");
        bean.setLoginSession(session);
        bean.setCreateOn("2024-01-01 00:00:00");
        userDao.save(bean);
        WeiCaiApplication.isLoggedIn = true;
        // Returns the row as read back from the database rather than the bean built here.
        return userDao.findFirst();
    }

    /**
     * Wraps the stored user's mobile, nickname, avatar and session in the shape of a login answer;
     * the creation time is not carried over.
     */
    protected static User userOf(UserBean bean) {
        User user = new User();
        User.DataBean data = new User.DataBean();
        data.setMobile(bean.getMobile());
        data.setNickName(bean.getNickName());
        data.setHeadImg(bean.getHeadImg());
        data.setLoginSession(bean.getLoginSession());
        user.setData(data);
        return user;
    }

    /** Starts the screen that the given activity asked for last, as Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Robolectric hands out each started intent once, so a second call for the same start
        // finds nothing.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built from the recorded intent so that its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    /**
     * Sets the text directly, without key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        MainLooper.waitFor(condition);
    }

    /** Waits until the latest toast says the given text. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares against the latest toast only; an earlier toast with the same text does
                // not count.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void waitUntilFinishing(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }
}
