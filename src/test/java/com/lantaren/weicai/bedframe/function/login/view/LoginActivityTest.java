/*
 * Logs in through the entry screen and the phone login screen against the test server. Each test
 * checks the login flag, the stored user and the UserWrapper event. A correct login finishes both
 * screens. A wrong password and empty fields both get the server's refusal message, and nothing is
 * stored.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends ScreenTest {

    @Test
    public void logInWithPhoneAndPasswordFromTheLoginEntry() throws Exception {
        // Registers the account on the server so this phone and password are accepted.
        server.accounts().createSession("13700000001", "pass123");
        LoginTransferActivity entry = Robolectric.buildActivity(LoginTransferActivity.class).setup().get();
        click(entry, R.id.phone_login_ll);
        LoginActivity login = next(entry, LoginActivity.class);

        type(login, R.id.phone_num_et, "13700000001");
        type(login, R.id.pwd_et, "pass123");
        click(login, R.id.login_ll);

        // A successful login finishes the login screen and also the entry screen that opened it.
        waitUntilFinishing(login);
        assertTrue(entry.isFinishing());
        assertTrue(WeiCaiApplication.isLoggedIn);
        UserBean stored = userDao.findFirst();
        assertEquals("13700000001", stored.getMobile());
        // The stored user's session equals the one carried by the last UserWrapper event, so the
        // database and the event come from the same login.
        assertEquals(stored.getLoginSession(), events.last(UserWrapper.class).user.getData().getLoginSession());
    }

    @Test
    public void wrongPasswordAndEmptyFieldsAreRefusedWithTheServerMessage() throws Exception {
        server.accounts().createSession("13700000002", "pass123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        type(login, R.id.phone_num_et, "13700000002");
        type(login, R.id.pwd_et, "wrong");
        click(login, R.id.login_ll);
        waitForToast("账号或密码错误");

        // The code checks no field itself: empty fields reach the server, which refuses them.
        type(login, R.id.phone_num_et, "");
        type(login, R.id.pwd_et, "");
        // Clears earlier toasts, so the wait below can only match the toast raised by this second
        // click, not the one left by the wrong password.
        org.robolectric.shadows.ShadowToast.reset();
        click(login, R.id.login_ll);
        waitForToast("账号或密码错误");

        // After both refusals the screen stays open, the login flag is false, no user is stored
        // and no UserWrapper event was posted.
        assertFalse(login.isFinishing());
        assertFalse(WeiCaiApplication.isLoggedIn);
        assertNull(userDao.findFirst());
        assertNull(events.last(UserWrapper.class));
    }
}
