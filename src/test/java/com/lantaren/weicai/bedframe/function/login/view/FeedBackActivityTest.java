/*
 * Drives the feedback screen: typed text updates a counter out of 200, and pictures are added
 * through a picker dialog up to a limit of two. Tapping a thumbnail opens a viewer dialog, and
 * submitting sends the text and the uploaded picture URLs to the test server. The pick helper
 * fakes the gallery round trip: it captures the started intent and answers it with a temporary
 * file URI. Pictures therefore enter the screen only through that result path.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.login.ScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends ScreenTest {

    /**
     * This test runs in Robolectric's native graphics mode, unlike the other test in this class.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textAndTwoPicturesAreSubmitted() throws Exception {
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        type(feedBack, R.id.feed_back_content_et, "行情刷新太慢");
        // The counter counts characters, so six Chinese characters read "6/200".
        assertEquals("6/200", textOf(feedBack, R.id.importability_text_tv));

        // Two picks of different byte content: the counter reads "2/2" and the horizontal strip
        // holds two children.
        pick(feedBack, new byte[]{1, 2, 3});
        pick(feedBack, new byte[]{4, 5});
        assertEquals("2/2", textOf(feedBack, R.id.importability_pic_tv));
        RecyclerView strip = (RecyclerView) feedBack.findViewById(R.id.h_recycler_view);
        assertEquals(2, strip.getChildCount());
        // Tapping the second thumbnail opens a dialog whose header shows the same "2/2".
        strip.getChildAt(1).performClick();
        idle();
        TextView count = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.header_bar_photo_count);
        assertEquals("2/2", count.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        // With two pictures already held, tapping add only shows the limit toast.
        click(feedBack, R.id.add_iv);
        assertEquals("最多添加2张图片", ShadowToast.getTextOfLatestToast());

        click(feedBack, R.id.submit_ll);
        // Submitting finishes the screen. The server's first stored feedback then holds the typed
        // content and a "picture" field of two comma-joined URLs under files/.
        waitUntilFinishing(feedBack);
        Map<String, Object> stored = server.accounts().feedback().get(0);
        assertEquals("行情刷新太慢", stored.get("content"));
        String[] urls = ((String) stored.get("picture")).split(",");
        assertEquals(2, urls.length);
        assertTrue(urls[1].startsWith(server.url() + "files/"));
    }

    @Test
    public void textCounterStopsAtTheLimitAndEmptyTextIsRefused() throws Exception {
        FeedBackActivity feedBack = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        StringBuilder text = new StringBuilder();
        // 250 characters are typed, but the counter reads "200/200", not "250/200".
        for (int i = 0; i < 250; i++) {
            text.append('字');
        }
        type(feedBack, R.id.feed_back_content_et, text.toString());
        assertEquals("200/200", textOf(feedBack, R.id.importability_text_tv));

        int before = server.accounts().feedback().size();
        // Text of only two spaces counts as empty. The refusal toast shows, the screen stays open
        // and the server's stored feedback count does not change.
        type(feedBack, R.id.feed_back_content_et, "  ");
        click(feedBack, R.id.submit_ll);
        waitForToast("反馈内容不能为空");
        assertFalse(feedBack.isFinishing());
        assertEquals(before, server.accounts().feedback().size());
    }

    /**
     * Opens the picker by tapping add and chooses the select_camera_tv row, which starts exactly
     * one activity; the second assertion checks that no other was started. A temporary .png
     * holding the given bytes is returned as that activity's RESULT_OK data, and idle lets the
     * screen handle the result.
     */
    private void pick(FeedBackActivity feedBack, byte[] image) throws Exception {
        click(feedBack, R.id.add_iv);
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.select_camera_tv).performClick();
        Intent pick = shadowOf(feedBack).getNextStartedActivity();
        assertNull(shadowOf(feedBack).getNextStartedActivity());
        File file = File.createTempFile("picked", ".png");
        Files.write(file.toPath(), image);
        shadowOf(feedBack).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
