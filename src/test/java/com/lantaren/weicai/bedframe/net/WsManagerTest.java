/*
 * Checks the app's WebSocket client, WsManager, against a fresh backend replacement started for
 * each test and reached through the weicai.server property. Recorder collects every callback in
 * thread-safe lists, and waitFor polls through MainLooper until a list reaches a count, so
 * assertions never depend on when the socket thread delivers an event. Main-looper time is moved
 * forward with idleFor to let any scheduled reconnect run, or to show that none runs.
 */
package com.lantaren.weicai.bedframe.net;

import android.os.Looper;

import com.lantaren.weicai.bedframe.MainLooper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WsManagerTest {

    private BackendServer server;
    /**
     * A new test instance is built for each test, so every test starts with empty event lists.
     */
    private final Recorder callback = new Recorder();

    @Before
    public void setUp() throws Exception {
        server = new BackendServer().start();
        System.setProperty("weicai.server", server.url());
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("weicai.server");
        server.shutdown();
    }

    @Test
    public void replyComesOnTheSameConnectionHeartbeatIsSkippedAndADropIsRepaired() throws Exception {
        WsManager wsManager = new WsManager(RuntimeEnvironment.getApplication(), callback);
        waitFor(1, callback.opens);

        // The eight-zero text goes first; the first message recorded must still be the reply to
        // the 015 request, so that text brings back no recorded message.
        wsManager.send("00000000");
        wsManager.send("{\"code\":\"015\",\"data\":{\"vcaiId\":1}}");
        waitFor(1, callback.messages);
        assertTrue(callback.messages.get(0).contains("\"code\":\"015\""));
        assertTrue(callback.messages.get(0).contains("\"success\":true"));

        // Dropping the server side must report a failure; three seconds of looper time then lets
        // the client open again, and the server counting one open socket shows no second
        // connection is left.
        server.dropWebSockets();
        waitFor(1, callback.failures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(2, callback.opens);
        assertEquals(1, server.openWebSockets());
    }

    @Test
    public void pausedOrSuspendedConnectionStaysDownUntilReconnect() throws Exception {
        WsManager wsManager = new WsManager(RuntimeEnvironment.getApplication(), callback);
        waitFor(1, callback.opens);

        // While paused, a drop followed by thirty seconds of looper time brings no new open.
        wsManager.setPaused(true);
        server.dropWebSockets();
        waitFor(1, callback.failures);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, callback.opens.size());

        wsManager.setPaused(false);
        // Unpausing alone does not open; reconnect is called explicitly.
        wsManager.reconnect();
        waitFor(2, callback.opens);

        wsManager.suspend();
        // suspend reports its close at once, before the looper runs, and no reopen follows in
        // thirty seconds.
        assertEquals(1, callback.closes.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(2, callback.opens.size());
        // a text sent meanwhile goes out once the connection is open again, none after disconnect
        assertTrue(wsManager.send("{\"code\":\"015\",\"data\":{\"vcaiId\":1}}"));
        assertEquals(0, callback.messages.size());

        wsManager.reconnect();
        waitFor(3, callback.opens);
        waitFor(1, callback.messages);
        assertTrue(callback.messages.get(0).contains("\"code\":\"015\""));
        wsManager.disconnect();
        // After disconnect, send returns false.
        assertFalse(wsManager.send("{\"code\":\"015\",\"data\":{\"vcaiId\":1}}"));
    }

    private static void waitFor(final int size, final List<?> events) throws Exception {
        MainLooper.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // At least, not exactly: events arriving beyond the count do not keep the wait
                // going.
                return events.size() >= size;
            }
        });
    }

    private static class Recorder implements WsCallback {
        final List<String> opens = new CopyOnWriteArrayList<>();
        final List<String> messages = new CopyOnWriteArrayList<>();
        final List<String> closes = new CopyOnWriteArrayList<>();
        final List<String> failures = new CopyOnWriteArrayList<>();

        @Override
        public void onOpen() {
            opens.add("open");
        }

        @Override
        public void onMessage(String text) {
            messages.add(text);
        }

        @Override
        public void onClose() {
            closes.add("close");
        }

        @Override
        public void onFailure(String reason) {
            failures.add(reason);
        }
    }
}
