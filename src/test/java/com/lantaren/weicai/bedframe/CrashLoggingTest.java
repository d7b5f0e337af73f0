/*
 * Checks that the app's crash handler, installed when the application is created, keeps only the
 * latest uncaught exception in Log/log.txt under the storage directory. It also checks that the
 * handler passes every exception on to the handler that was the default before it.
 */
package com.lantaren.weicai.bedframe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CrashLoggingTest {

    @Test
    public void uncaughtExceptionLeavesOnlyTheLastCrashAndChainsToThePreviousHandler() throws Exception {
        final List<Throwable> previous = new ArrayList<>();
        // The recording handler is set before the application exists, so the app's handler finds
        // it as the previous default.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                previous.add(e);
            }
        });
        // The application is created here, after the recording handler is set.
        RuntimeEnvironment.getApplication();

        crash(new IllegalStateException("first crash"));
        crash(new IllegalArgumentException("second crash"));

        String log = new String(Files.readAllBytes(new File(WeiCaiApplication.storageDir, "Log/log.txt").toPath()), "UTF-8");
        // The file must begin with the second crash's header line: a timestamp shaped like 00-00
        // 00:00:00.000, then E/CrashHandler and the message. The rest of the text follows.
        assertTrue(log.matches("(?s)\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} E/CrashHandler second crash\n.*"));
        assertTrue(log.contains("java.lang.IllegalArgumentException: second crash"));
        assertTrue(log.contains("at " + CrashLoggingTest.class.getName()));
        // No trace of the first crash remains, so each write replaces the whole file.
        assertFalse(log.contains("first crash"));
        // Both exceptions reach the previous handler.
        assertEquals(2, previous.size());
    }

    private static void crash(final RuntimeException e) throws InterruptedException {
        // An exception thrown on a fresh thread goes uncaught, so the default handler receives it
        // on that thread. join waits until the handler has run.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw e;
            }
        });
        thread.start();
        thread.join();
    }
}
