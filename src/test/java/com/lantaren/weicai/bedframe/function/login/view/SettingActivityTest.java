/*
 * Checks the settings screen: the cache size shown and its clearing, the switch toggle, and
 * logout. Logout clears the login flag, shows a toast, finishes the screen and posts an EmptyModel
 * event. Without a logged-in user, the logout row is not clickable.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import com.kyleduo.switchbutton.SwitchButton;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.EmptyModel;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends ScreenTest {

    @Test
    public void clearsTheCacheAndTogglesTheSwitch() throws Exception {
        File cache = RuntimeEnvironment.getApplication().getCacheDir();
        // 2048 bytes in a subfolder plus 1024 at the top give 3072 bytes, shown as "3.00KB" (3072
        // / 1024). That figure includes nested files.
        new File(cache, "images").mkdirs();
        Files.write(new File(cache, "images/a.png").toPath(), new byte[2048]);
        Files.write(new File(cache, "b.tmp").toPath(), new byte[1024]);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("3.00KB", textOf(setting, R.id.chche_tv));

        // The first clear empties the cache directory, shows "0.0KB" and the success toast. A
        // second clear on the now empty cache shows a different, already-cleared toast.
        click(setting, R.id.clear_chahe_rl);
        assertEquals("0.0KB", textOf(setting, R.id.chche_tv));
        assertEquals("清除成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, cache.listFiles().length);
        click(setting, R.id.clear_chahe_rl);
        assertEquals("缓存已清理！", ShadowToast.getTextOfLatestToast());

        SwitchButton switchButton = (SwitchButton) setting.findViewById(R.id.switchButton);
        // The switch starts checked on a fresh screen, and one click unchecks it.
        assertTrue(switchButton.isChecked());
        switchButton.performClick();
        assertFalse(switchButton.isChecked());
    }

    @Test
    public void logOutTellsTheMineTab() throws Exception {
        // Stores a logged-in user before the screen is built, so logout is available when the
        // screen opens.
        storeLoggedInUser("13300000001", "pass123");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle(); // the session check the screen starts
        click(setting, R.id.exit_tv);

        assertFalse(WeiCaiApplication.isLoggedIn);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(setting.isFinishing());
        assertNotNull(events.last(EmptyModel.class));
    }

    @Test
    public void logOutIsOffWhenNotLoggedIn() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // With no stored user, the logout row is not clickable.
        assertFalse(setting.findViewById(R.id.exit_tv).isClickable());
    }
}
