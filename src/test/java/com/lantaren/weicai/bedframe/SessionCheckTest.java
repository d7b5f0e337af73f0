/*
 * Checks the login check the app runs at start against a local backend. A stored user whose
 * session the server knows must end with the logged-in flag set and the user kept. A stored user
 * whose session the server rejects must be deleted and the flag cleared. The server starts once
 * per class and its URL is passed on through the weicai.server property; each test stores a user,
 * calls checkLoginStatus, then polls the main looper until the asynchronous answer has landed.
 */
package com.lantaren.weicai.bedframe;

import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.database.UserDao;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {

    /**
     * Static and shared by both tests, so sessions created in one test stay on the server for the
     * other.
     */
    private static BackendServer server;
    private final UserDao userDao = new UserDao();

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

    /** Also after: the open database outlives the test, and the next start's own check must find no user. */
    @Before
    @After
    public void clearUser() {
        userDao.deleteAll();
        WeiCaiApplication.isLoggedIn = false;
    }

    @Test
    public void sessionTheServerKnowsLogsIn() throws Exception {
        // createSession registers this session on the server, so the check below can accept it.
        storeUser(server.accounts().createSession("13800000001", "secret1"));

        WeiCaiApplication.checkLoginStatus();

        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WeiCaiApplication.isLoggedIn;
            }
        });
        assertNotNull(userDao.findFirst());
    }

    @Test
    public void rejectedSessionDeletesTheStoredUser() throws Exception {
        storeUser("expired-session");
        // The flag is forced on first, so the final assertion shows the check cleared it, not that
        // it was never set.
        WeiCaiApplication.isLoggedIn = true;

        WeiCaiApplication.checkLoginStatus();

        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userDao.findFirst() == null;
            }
        });
        assertFalse(WeiCaiApplication.isLoggedIn);
    }

    private void storeUser(String session) {
        UserBean user = new UserBean();
        user.setMobile("13800000001");
        user.setLoginSession(session);
        userDao.save(user);
    }
}
