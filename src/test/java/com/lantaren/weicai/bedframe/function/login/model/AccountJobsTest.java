/*
 * Exercises the account jobs of the model layer (registration, password login, password reset,
 * avatar upload, profile update, feedback and version check) against a local backend server,
 * without any screen. Each call hands a MainLooper.Result to a repository and blocks on await()
 * for the answer, whose status or data is then checked, often by logging in again to see the
 * server's stored state. The server is shared by the whole class, so each test uses its own phone
 * number to keep accounts apart.
 */
package com.lantaren.weicai.bedframe.function.login.model;

import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.function.login.model.entity.UploadImg;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;
import com.lantaren.weicai.bedframe.function.login.model.entity.VersionUpdate;
import com.lantaren.weicai.bedframe.function.register.model.RegisterModel;
import com.lantaren.weicai.bedframe.function.register.model.entity.ResponseStatus;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs under Robolectric because the repositories use Android classes while calling the real HTTP
 * stack.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * One server for the class; accounts and feedback stored by one test stay visible to the
     * others.
     */
    private static BackendServer server;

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

    @Test
    public void registerWithTheSmsCodeThenLogInWithThatPassword() throws Exception {
        String phone = "13900000001";
        Result<ResponseStatus> code = new Result<>();
        // The server's reply to the code request carries the SMS code in its data, which the test
        // then uses as the user would.
        RegisterModel.getInstance().requestVerificationCode(code, phone, 0);
        String sms = code.await().getData();

        Result<ResponseStatus> wrongCode = new Result<>();
        // A code sure to differ from the real one: if the SMS code is 000000 the test sends
        // 111111, otherwise 000000, so registration must be refused.
        RegisterModel.getInstance().register(wrongCode, phone, sms.equals("000000") ? "111111" : "000000", "pass123");
        assertNotEquals("200", wrongCode.await().getStatus());
        Result<ResponseStatus> registered = new Result<>();
        RegisterModel.getInstance().register(registered, phone, sms, "pass123");
        assertTrue(registered.await().isIsSuccess());

        Result<User> wrongPassword = new Result<>();
        // The password differs from the registered one in its last character only.
        UserRepository.getInstance().loginWithPassword(wrongPassword, phone, "pass124");
        assertFalse(wrongPassword.await().isIsSuccess());
        Result<User> user = new Result<>();
        UserRepository.getInstance().loginWithPassword(user, phone, "pass123");
        assertTrue(user.await().isIsSuccess());
        assertEquals(phone, user.value.getData().getMobile());
        assertNotNull(user.value.getData().getLoginSession());
    }

    @Test
    public void resetPasswordWithACode() throws Exception {
        String phone = "13900000002";
        // Creates the account with the old password, so the later failed login shows the reset
        // replaced it.
        server.accounts().createSession(phone, "old123");
        Result<ResponseStatus> code = new Result<>();
        LoginRepository.getInstance().postCode(code, phone, 1);

        Result<ResponseStatus> reset = new Result<>();
        // The new password is given twice, matching, together with the code the server sent.
        LoginRepository.getInstance().resetPassword(reset, phone, "new123", "new123", code.await().getData());
        assertTrue(reset.await().isIsSuccess());

        Result<User> oldPassword = new Result<>();
        UserRepository.getInstance().loginWithPassword(oldPassword, phone, "old123");
        assertFalse(oldPassword.await().isIsSuccess());
        Result<User> newPassword = new Result<>();
        UserRepository.getInstance().loginWithPassword(newPassword, phone, "new123");
        assertTrue(newPassword.await().isIsSuccess());
    }

    @Test
    public void uploadedAvatarAndNicknameBecomeTheProfile() throws Exception {
        String phone = "13900000003";
        String session = server.accounts().createSession(phone, "pass123");
        File image = File.createTempFile("avatar", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        // Seven bytes written to a temporary file; the file served back must match them byte for
        // byte.
        Files.write(image.toPath(), bytes);

        Result<UploadImg> upload = new Result<>();
        AvatarRepository.getInstance().uploadAvatar(upload, image);
        assertEquals("1", upload.await().getSuccess());
        String url = upload.value.getObj().getUrl();
        // A separate plain OkHttpClient fetches the returned URL, so the check reads exactly what
        // the server stores and serves.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().bytes();
        assertArrayEquals(bytes, served);

        Result<ResponseStatus> update = new Result<>();
        // The update is made under the session created above; logging in again afterwards shows
        // the stored profile.
        AccountRepository.getInstance().resetUserInfo(update, url, "新昵称", "0", session);
        assertTrue(update.await().isIsSuccess());
        Result<User> user = new Result<>();
        UserRepository.getInstance().loginWithPassword(user, phone, "pass123");
        assertEquals("新昵称", user.await().getData().getNickName());
        assertEquals(url, user.value.getData().getHeadImg());
    }

    @Test
    public void feedbackIsTakenAndVersionInfoRead() throws Exception {
        Result<ResponseStatus> feedback = new Result<>();
        AuthRepository.getInstance().submitSuggestion(feedback, "行情刷新太慢", "0", "", "0");
        assertTrue(feedback.await().isIsSuccess());
        // Reads the server's first feedback entry, which works because this test is the only one
        // that submits feedback.
        assertEquals("行情刷新太慢", server.accounts().feedback().get(0).get("content"));
        Result<ResponseStatus> empty = new Result<>();
        // Empty content is expected to be refused.
        AuthRepository.getInstance().submitSuggestion(empty, "", "0", "", "0");
        assertFalse(empty.await().isIsSuccess());

        Result<VersionUpdate> version = new Result<>();
        AuthRepository.getInstance().checkVersion(version);
        // The version name is the one the local server reports.
        assertEquals("1.7", version.await().getData().getVersionName());
    }
}
