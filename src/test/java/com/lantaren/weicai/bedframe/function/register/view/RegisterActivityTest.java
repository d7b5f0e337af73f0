/*
 * Covers RegisterActivity in two modes set by how it is opened. Reached through the entry and
 * login screens, it registers and is titled "注册". Opened with "launcher" set to
 * "LoginTransferActivity" and a session in "extraPhone", it binds a phone to that account and is
 * titled "绑定手机号". Success in either mode logs in and posts a UserWrapper event. The refusals
 * covered are a taken phone, a wrong code, and a phone taken by someone else between sending the
 * code and submitting.
 */
package com.lantaren.weicai.bedframe.function.register.view;

import android.content.Intent;
import android.view.View;

import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.event.UserWrapper;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.view.LoginActivity;
import com.lantaren.weicai.bedframe.function.login.view.LoginTransferActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends ScreenTest {

    @Test
    public void registerWithTheSmsCodeThenLoggedIn() throws Exception {
        LoginTransferActivity entry = Robolectric.buildActivity(LoginTransferActivity.class).setup().get();
        click(entry, R.id.phone_login_ll);
        LoginActivity login = next(entry, LoginActivity.class);
        click(login, R.id.register_tv);
        RegisterActivity register = next(login, RegisterActivity.class);
        assertEquals("注册", textOf(register, R.id.title_tv));

        type(register, R.id.phone_num_et, "13500000001");
        click(register, R.id.regain_get_tv);
        // Waits for the countdown to show, which marks the code request as accepted, before typing
        // the password.
        waitFor(() -> register.findViewById(R.id.time_tv).getVisibility() == View.VISIBLE);
        type(register, R.id.pwd_et, "pass123");
        click(register, R.id.submit_ll);

        // Waits for the login flag, then settles, so the success toast and all three finishing
        // screens can be checked.
        waitFor(() -> WeiCaiApplication.isLoggedIn);
        settle();
        assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(register.isFinishing());
        assertTrue(login.isFinishing());
        assertTrue(entry.isFinishing());
        UserBean stored = userDao.findFirst();
        assertEquals("13500000001", stored.getMobile());
        assertEquals(stored.getLoginSession(), events.last(UserWrapper.class).user.getData().getLoginSession());
    }

    @Test
    public void bindAPhoneToTheSignedInAccount() throws Exception {
        // createSession returns the session that is passed as "extraPhone", which opens the screen
        // in binding mode.
        String session = server.accounts().createSession("13500000002", "old123");
        Intent intent = new Intent().putExtra("launcher", "LoginTransferActivity").putExtra("extraPhone", session);
        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals("绑定手机号", textOf(bind, R.id.title_tv));

        type(bind, R.id.phone_num_et, "13500000003");
        click(bind, R.id.regain_get_tv);
        waitFor(() -> textOf(bind, R.id.phone_identify_code_et).length() == 6);
        type(bind, R.id.pwd_et, "new123");
        click(bind, R.id.submit_ll);

        waitFor(() -> WeiCaiApplication.isLoggedIn);
        assertTrue(bind.isFinishing());
        // The logged-in account now carries the new phone, and the old phone with its password no
        // longer logs in.
        assertEquals("13500000003", events.last(UserWrapper.class).user.getData().getMobile());
        Result<User> oldPhone = new Result<>();
        UserRepository.getInstance().loginWithPassword(oldPhone, "13500000002", "old123");
        assertFalse(oldPhone.await().isIsSuccess());
    }

    @Test
    public void wrongCodeAndTakenPhoneAreRefused() throws Exception {
        server.accounts().createSession("13500000004", "pass123");
        Intent intent = new Intent().putExtra("launcher", "LoginActivity");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();

        type(register, R.id.phone_num_et, "13500000004");
        click(register, R.id.regain_get_tv);
        // A phone already registered on the server is refused as soon as the code is requested.
        waitForToast("该手机号已注册");

        type(register, R.id.phone_num_et, "13500000005");
        click(register, R.id.regain_get_tv);
        waitFor(() -> textOf(register, R.id.phone_identify_code_et).length() == 6);
        // Reads the code the app filled in and types a different six-digit one: "000000", or
        // "111111" if the real code happens to be "000000". The typed code therefore never
        // matches.
        String code = textOf(register, R.id.phone_identify_code_et);
        type(register, R.id.phone_identify_code_et, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.pwd_et, "pass123");
        click(register, R.id.submit_ll);
        waitForToast("验证码错误");

        assertFalse(register.isFinishing());
        assertFalse(WeiCaiApplication.isLoggedIn);
        assertNull(userDao.findFirst());
    }

    @Test
    public void phoneTakenAfterTheCodeWasSentIsRefused() throws Exception {
        Intent intent = new Intent().putExtra("launcher", "LoginActivity");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // In registration mode a phone taken late gives the already-registered toast.
        sendCodeThenSubmitOnceTaken(register, "13500000006");
        waitForToast("该手机号已注册");
        assertFalse(register.isFinishing());

        // In binding mode the same situation gives the bound-to-another-user toast. Neither screen
        // finishes, and nobody is logged in.
        String session = server.accounts().createSession("13500000007", "old123");
        intent = new Intent().putExtra("launcher", "LoginTransferActivity").putExtra("extraPhone", session);
        RegisterActivity bind = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        sendCodeThenSubmitOnceTaken(bind, "13500000008");
        waitForToast("该手机号已被其他用户绑定");
        assertFalse(bind.isFinishing());
        assertFalse(WeiCaiApplication.isLoggedIn);
    }

    /** Another user takes the phone between the code and the submit. */
    private void sendCodeThenSubmitOnceTaken(RegisterActivity screen, String phone) throws Exception {
        type(screen, R.id.phone_num_et, phone);
        click(screen, R.id.regain_get_tv);
        waitFor(() -> textOf(screen, R.id.phone_identify_code_et).length() == 6);
        // Registers the phone on the server only after the code has arrived, so the code step
        // succeeds and the submit meets a taken phone.
        server.accounts().createSession(phone, "other1");
        type(screen, R.id.pwd_et, "pass123");
        // The helper returns right after submitting; callers wait for the refusal toast
        // themselves.
        click(screen, R.id.submit_ll);
    }
}
