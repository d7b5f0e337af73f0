/*
 * Drives the about screen's update check against the test server that ScreenTest provides. When
 * the published version is newer than the 1.7 shown on screen, a confirmation dialog appears, and
 * confirming it starts DownloadService. The test runs that service itself, and the service writes
 * the package to storage while this test collects its progress broadcasts. When the published
 * version equals the shown one, only a toast appears. The download test must click, confirm and
 * read the started intent before it can run the service.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.function.download.Download;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;
import com.lantaren.weicai.bedframe.service.DownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutWeiCaiActivityTest extends ScreenTest {

    @Test
    public void newerVersionIsDownloadedWithProgressButNotInstalledWithoutTheAppsSignature() throws Exception {
        // 300 KB of bytes from a Random seeded with 1, so the content is the same on every run.
        // The size has to yield a first progress status strictly between 0 and 100, because the
        // assertion further down requires it.
        byte[] apk = new byte[300 * 1024];
        new Random(1).nextBytes(apk);
        // Version code 8 named "2.0" counts as newer. The second test publishes code 7 named
        // "1.7", which matches the version the screen shows.
        server.accounts().publishVersion(8, "2.0", apk);
        // Records each Download status broadcast on "message_progress", in arrival order. The
        // receiver is registered before the activity is built so that no broadcast is missed.
        final List<Integer> progress = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(((Download) intent.getParcelableExtra("download")).getStatus());
            }
        }, new IntentFilter("message_progress"));
        AboutWeiCaiActivity about = Robolectric.buildActivity(AboutWeiCaiActivity.class).setup().get();
        assertEquals("当前版本：1.7", textOf(about, R.id.version_tv));

        click(about, R.id.check_update_rl);
        // The dialog only appears after the version answer comes back, so the test waits until the
        // latest dialog exists and holds the tip text view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tip_content) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 2.0，是否下载更新？", ((TextView) dialog.findViewById(R.id.tip_content)).getText().toString());
        dialog.findViewById(R.id.confirm_tv).performClick();

        // Robolectric records a service start instead of running it. The test takes the recorded
        // intent and runs the IntentService itself on the next lines.
        Intent start = shadowOf(about).getNextStartedService();
        assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
        // apkUrl is a static field on DownloadService. It must point at the server's packages path
        // for version name "2.0".
        assertEquals(server.url() + "packages/2.0.apk", DownloadService.apkUrl);
        Robolectric.buildIntentService(DownloadService.class, start).create().handleIntent();

        waitFor(() -> "下载完成".equals(textOf(about, R.id.progress_tv)));
        // The saved update.apk must equal the published bytes exactly. The first progress value
        // must lie strictly between 0 and 100, and the last must be exactly 100.
        assertArrayEquals(apk, Files.readAllBytes(new File(WeiCaiApplication.storageDir, "update.apk").toPath()));
        assertTrue(progress.get(0) > 0 && progress.get(0) < 100);
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Nothing started any activity after the download completed.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void sameVersionIsTheNewest() throws Exception {
        // Publishing the version already shown yields the up-to-date toast, and no service is
        // started.
        server.accounts().publishVersion(7, "1.7", new byte[1]);
        AboutWeiCaiActivity about = Robolectric.buildActivity(AboutWeiCaiActivity.class).setup().get();
        click(about, R.id.check_update_rl);
        waitForToast("已是最新版本");
        assertNull(shadowOf(about).getNextStartedService());
    }
}
