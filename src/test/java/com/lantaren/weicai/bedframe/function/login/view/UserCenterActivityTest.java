/*
 * Exercises the user center screen opened for a stored, logged-in user. It covers nickname change
 * through NickActivity, avatar upload from the album or the camera, pictures that cannot be read,
 * phone change by SMS code and password change. Changes are checked in up to three places: on
 * screen, in the local user table, and through a fresh UserRepository login that reflects the
 * account as the server holds it. The controller field keeps the activity's lifecycle so the
 * camera step can stop and restart it around the camera app.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.lantaren.weicai.bedframe.MainLooper.Result;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.account.UserBean;
import com.lantaren.weicai.bedframe.event.NameHolder;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;
import com.lantaren.weicai.bedframe.function.login.model.UserRepository;
import com.lantaren.weicai.bedframe.function.login.model.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserCenterActivityTest extends ScreenTest {

    /**
     * Set by openUserCenter; only the camera steps use it, to pause, stop, restart and resume the
     * screen.
     */
    private ActivityController<UserCenterActivity> controller;

    /**
     * Passes the stored bean, converted by userOf, as the "user" extra, and runs the activity
     * through setup to its resumed state.
     */
    private UserCenterActivity openUserCenter(UserBean bean) {
        Intent intent = new Intent();
        intent.putExtra("user", userOf(bean));
        controller = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        return controller.get();
    }

    /**
     * Logs in directly through the repository without any screen, so a test can read the account
     * as the server now holds it.
     */
    private User login(String phone, String password) throws Exception {
        Result<User> user = new Result<>();
        UserRepository.getInstance().loginWithPassword(user, phone, password);
        return user.await();
    }

    @Test
    public void showsTheUserAndChangesTheNickname() throws Exception {
        UserCenterActivity center = openUserCenter(storeLoggedInUser("13400000001", "pass123"));
        // The phone is shown with its middle four digits masked, and the default nickname ends
        // with the phone's last four digits.
        assertEquals("134****0001", textOf(center, R.id.phone_num_tv));
        assertEquals("用户0001", textOf(center, R.id.user_nick_name_tv));

        click(center, R.id.modify_nick_ll);
        NickActivity nick = next(center, NickActivity.class);
        assertEquals("用户0001", textOf(nick, R.id.nick_et));
        type(nick, R.id.nick_et, "新昵称");
        click(nick, R.id.save_text);

        waitUntilFinishing(nick);
        assertEquals("新昵称", textOf(center, R.id.user_nick_name_tv));
        assertEquals("新昵称", userDao.findFirst().getNickName());
        // The new nickname shows on the user center after NickActivity finishes, in the local
        // user, and in a fresh login.
        assertEquals("新昵称", login("13400000001", "pass123").getData().getNickName());
    }

    @Test
    public void pickedImageIsUploadedThenBecomesTheAvatar() throws Exception {
        UserCenterActivity center = openUserCenter(storeLoggedInUser("13400000002", "pass123"));
        // The first tap asks the system; its answer opens the picker.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // The first tap only requests these two permissions. The test grants them and calls the
        // result method with both results 0, meaning granted, and only then the picker dialog
        // shows.
        click(center, R.id.user_icon_rl);
        assertArrayEquals(perms, shadowOf(center).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        center.onRequestPermissionsResult(1111, perms, new int[]{0, 0});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // An empty file is refused by the upload: the dialog goes away and nothing changes.
        pickFromAlbum(center, new byte[0]);
        // After the empty file is refused, the avatar is still the server's default.png URL.
        waitForToast("头像设置失败！");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(server.url() + "files/default.png", userDao.findFirst().getHeadImg());

        // Bytes beginning with the PNG signature byte and letters are accepted. The new files/ URL
        // is stored locally, posted as the NameHolder event and returned by a fresh login.
        pickFromAlbum(center, new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        waitForToast("头像设置成功！");
        // Kept final so that the camera step's wait can compare the later avatar against it.
        final String url = userDao.findFirst().getHeadImg();
        assertTrue(url.startsWith(server.url() + "files/"));
        assertEquals(url, events.last(NameHolder.class).name);
        assertEquals(url, login("13400000002", "pass123").getData().getHeadImg());

        // The camera row: the camera app covers the screen, writes the photo into the file it is
        // handed and returns; the photo becomes the new avatar.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage, plus an activity registered for ACTION_IMAGE_CAPTURE in the
        // default category, give the camera intent a target.
        ComponentName cameraApp = new ComponentName("com.android.camera", "com.android.camera.Camera");
        shadowOf(center.getPackageManager()).addActivityIfNotPresent(cameraApp);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(center.getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        click(center, R.id.user_icon_rl);
        // In this dialog the select_photo_tv row starts the capture intent, while select_camera_tv
        // in pickFromAlbum starts ACTION_GET_CONTENT.
        ShadowDialog.getLatestDialog().findViewById(R.id.select_photo_tv).performClick();
        Intent camera = shadowOf(center).getNextStartedActivity();
        // The screen is stopped while the photo is written to the path passed in EXTRA_OUTPUT.
        controller.pause().stop();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(output.getPath()).toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 4, 5, 6});
        controller.restart();
        // The result carries no data because the photo is already in the file. The screen is
        // resumed after the result, as when returning from the camera.
        shadowOf(center).receiveResult(camera, Activity.RESULT_OK, null);
        controller.resume();
        // Waits until the avatar differs from the album upload, then checks that the server
        // returns the same new URL.
        waitFor(() -> !url.equals(userDao.findFirst().getHeadImg()));
        assertEquals(userDao.findFirst().getHeadImg(), login("13400000002", "pass123").getData().getHeadImg());
    }

    /**
     * Writes the bytes to a temporary .png and picks it by its file URI.
     */
    private void pickFromAlbum(UserCenterActivity center, byte[] image) throws Exception {
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), image);
        pickFromAlbum(center, Uri.fromFile(file));
    }

    /**
     * Assumes both permissions are already granted; without them the tap only requests
     * permissions, as the avatar test shows. The started intent must be ACTION_GET_CONTENT, and it
     * is answered with RESULT_OK and the given URI as data.
     */
    private void pickFromAlbum(UserCenterActivity center, Uri picked) {
        click(center, R.id.user_icon_rl);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.select_camera_tv).performClick();
        Intent pick = shadowOf(center).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
    }

    @Test
    public void aPictureThatCannotBeReadIsReported() throws Exception {
        UserCenterActivity center = openUserCenter(storeLoggedInUser("13400000006", "pass123"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // No path is found for a picture of another app; a picked file that is gone fails the upload.
        pickFromAlbum(center, Uri.parse("content://com.example.cloud/photos/1"));
        // A content URI from another app is reported at once, with no wait, and the dialog is
        // closed.
        assertEquals("图片文件不存在！", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // A file path that does not exist passes that check but fails the upload. That failure is
        // waited for, and the dialog ends up closed as well.
        pickFromAlbum(center, Uri.fromFile(new File("/nonexistent/picked.png")));
        waitForToast("头像设置失败！");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void changesThePhoneWithACodeSentToTheNewOne() throws Exception {
        UserCenterActivity center = openUserCenter(storeLoggedInUser("13400000003", "pass123"));
        click(center, R.id.modify_phone_ll);
        ModifyPhoneActivity phone = next(center, ModifyPhoneActivity.class);
        // The screen shows the current phone. The code is requested for the new number, and after
        // submit the user center, the local user and a login with the new phone and the old
        // password all agree.
        assertEquals("当前手机号：13400000003", textOf(phone, R.id.phone_tv));

        type(phone, R.id.phone_num_et, "13400000004");
        click(phone, R.id.regain_get_tv);
        waitFor(() -> textOf(phone, R.id.phone_identify_code_et).length() == 6);
        click(phone, R.id.submit_ll);

        waitUntilFinishing(phone);
        assertEquals("13400000004", textOf(center, R.id.phone_num_tv));
        assertEquals("13400000004", userDao.findFirst().getMobile());
        assertTrue(login("13400000004", "pass123").isIsSuccess());
    }

    @Test
    public void changesThePasswordOnlyWithTheOldOne() throws Exception {
        UserCenterActivity center = openUserCenter(storeLoggedInUser("13400000005", "pass123"));
        click(center, R.id.modify_pwd_ll);
        ModifyPwdActivity pwd = next(center, ModifyPwdActivity.class);

        // A wrong old password is refused and the screen stays open. new_pwd_et still holds
        // "new123" when the correct old password is typed next.
        type(pwd, R.id.old_pwd_et, "wrong");
        type(pwd, R.id.new_pwd_et, "new123");
        click(pwd, R.id.submit_ll);
        waitForToast("原密码错误");
        assertFalse(pwd.isFinishing());

        type(pwd, R.id.old_pwd_et, "pass123");
        click(pwd, R.id.submit_ll);
        waitForToast("密码修改成功！");
        assertTrue(pwd.isFinishing());
        // After the change only the new password logs in, as checked by two fresh logins.
        assertFalse(login("13400000005", "pass123").isIsSuccess());
        assertTrue(login("13400000005", "new123").isIsSuccess());
    }
}
