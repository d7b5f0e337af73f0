/*
 * Covers password reset, started either from the login screen or directly. For a registered phone,
 * requesting a code fills a six-character SMS code into its field and shows a 60s countdown. Next
 * reveals the new-password fields, and submitting resets the password, then logs in, finishing
 * both screens and storing the user. The second test holds the lock on the server's accounts
 * object to push the login answer past the client's read timeout. The third checks refusal of an
 * unknown phone and of mismatched passwords.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.view.View;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.common.http.RetrofitHolder;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest extends ScreenTest {

    @Test
    public void newPasswordWithTheSmsCodeThenLoggedIn() throws Exception {
        // Registers the phone on the test server with its old password, so the reset has an
        // account to change.
        server.accounts().createSession("13600000001", "old123");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forget_pwd_tv);
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);

        type(forget, R.id.phone_num_et, "13600000001");
        click(forget, R.id.regain_get_tv);
        waitFor(() -> forget.findViewById(R.id.time_tv).getVisibility() == View.VISIBLE);
        // The code field is filled by the app itself with six characters once the code request
        // succeeds.
        assertEquals(6, textOf(forget, R.id.phone_identify_code_et).length());
        assertEquals("60s", textOf(forget, R.id.time_tv));

        // Next shows the other_ll block that holds the two password fields.
        click(forget, R.id.next_ll);
        assertEquals(View.VISIBLE, forget.findViewById(R.id.other_ll).getVisibility());
        type(forget, R.id.pwd_et, "new123");
        type(forget, R.id.again_pwd_et, "new123");
        click(forget, R.id.submit_ll);

        waitUntilFinishing(forget);
        // The login screen behind the reset screen finishes as well. The stored user's session
        // matches the one in the last UserWrapper event, and no "pwd" key is kept in
        // "app_sp_config".
        assertTrue(login.isFinishing());
        assertTrue(WeiCaiApplication.isLoggedIn);
        assertEquals("13600000001", userDao.findFirst().getMobile());
        assertEquals(userDao.findFirst().getLoginSession(), events.last(UserWrapper.class).user.getData().getLoginSession());
        assertFalse(login.getSharedPreferences("app_sp_config", 0).contains("pwd"));
    }

    @Test
    public void aLostConnectionAtTheLoginAfterTheResetIsShown() throws Exception {
        server.accounts().createSession("13600000003", "old123");
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.phone_num_et, "13600000003");
        click(forget, R.id.regain_get_tv);
        waitFor(() -> textOf(forget, R.id.phone_identify_code_et).length() == 6);
        click(forget, R.id.next_ll);
        type(forget, R.id.pwd_et, "new123");
        type(forget, R.id.again_pwd_et, "new123");

        // The reset goes through; the server, kept busy by the test, would answer the login
        // only after the app has stopped waiting (read timeout).
        OkHttpClient client = (OkHttpClient) RetrofitHolder.getInstance(server.url()).getRetrofit().callFactory();
        // First lock: the test submits and waits until one call is running, then releases the lock
        // so that call can complete. The loop after the block waits until no call runs. The second
        // lock is taken before the next call, the login, starts, and is held until the client
        // gives up on it.
        synchronized (server.accounts()) {
            click(forget, R.id.submit_ll);
            while (client.dispatcher().runningCallsCount() == 0) Thread.sleep(10);
        }
        while (client.dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        synchronized (server.accounts()) {
            waitFor(() -> client.dispatcher().runningCallsCount() == 1);
            while (client.dispatcher().runningCallsCount() > 0) Thread.sleep(10);
        }
        // The timed-out login shows the network error toast, and the reset screen stays open.
        waitForToast("网络异常！");
        assertFalse(forget.isFinishing());
    }

    @Test
    public void unknownPhoneAndDifferentPasswordsAreRefused() throws Exception {
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        // An unregistered phone gets a toast when the code is requested, and the countdown stays
        // hidden.
        type(forget, R.id.phone_num_et, "13600000009");
        click(forget, R.id.regain_get_tv);
        waitForToast("该手机号未注册");
        assertEquals(View.GONE, forget.findViewById(R.id.time_tv).getVisibility());

        // A registered phone is then used, so the password mismatch is what gets refused.
        server.accounts().createSession("13600000002", "old123");
        type(forget, R.id.phone_num_et, "13600000002");
        click(forget, R.id.regain_get_tv);
        waitFor(() -> textOf(forget, R.id.phone_identify_code_et).length() == 6);
        click(forget, R.id.next_ll);
        type(forget, R.id.pwd_et, "new123");
        // Different passwords in the two fields are refused with a toast: nothing is logged in and
        // no user is stored.
        type(forget, R.id.again_pwd_et, "new124");
        click(forget, R.id.submit_ll);
        waitForToast("两次输入的密码不一致");

        assertFalse(forget.isFinishing());
        assertFalse(WeiCaiApplication.isLoggedIn);
        assertNull(userDao.findFirst());
    }
}
