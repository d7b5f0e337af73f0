/*
 * Starts the local backend and points the app at it through a system property before MainActivity
 * is built. Robolectric's setup runs the activity lifecycle. MainLooper.waitFor then idles the
 * main looper until network results fill the news adapter. Only after that is the decor view laid
 * out again, its texts printed and the view drawn. The server is shut down on every path.
 */
package com.lantaren.weicai.bedframe;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.function.home.view.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * The start command (README): the backend replacement on 127.0.0.1, the app pointed at it, and
 * WeiCaiApplication and MainActivity created by Robolectric as Android does; prints the texts of the
 * first screen and writes it to target/start.png. Not a test: run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer server = new BackendServer().start();
        // Set before the activity is built, so the app sees it from its first request.
        System.setProperty("weicai.server", server.url());
        try {
            final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Fails with an AssertionError after about 10 seconds if the list never fills.
            MainLooper.waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    RecyclerView news = (RecyclerView) activity.findViewById(R.id.recyclerview);
                    return news.getAdapter() != null && news.getAdapter().getItemCount() > 0;
                }
            });
            View root = activity.getWindow().getDecorView();
            // Measures and lays out again at the current size with EXACTLY specs, so views added
            // from the loaded data have positions before texts are read and the screen is drawn.
            root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
            root.layout(0, 0, root.getWidth(), root.getHeight());
            printTexts(root);
            // The bitmap matches the decor view size. PNG is lossless, so the quality value 100
            // has no effect.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // A relative path, so the file lands in the target folder under the working directory,
            // and that folder must exist for the open to succeed.
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        } finally {
            server.shutdown();
        }
    }

    private static void printTexts(View view) {
        // Views that are not shown, or are fully clipped off screen, are skipped along with their
        // children, so only on-screen text prints.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
