/*
 * Tests TacticsFetcher with a MockWebServer standing in as the HTTP proxy, since the fetcher's
 * host is fixed. The first test answers with a code and a ret object whose rules field is itself a
 * JSON string, then checks both the posted device info and the parsed Tactics; the second feeds
 * answers to the parser directly; the third leaves the request unanswered and expects null after
 * at least three seconds.
 */
package com.netease.neliveplayer.util;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TacticsFetcherTest {

    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointProxyAtServer() throws Exception {
        server.start();
        // The fetcher's host is fixed; the JVM's standard proxy setting routes it to this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws Exception {
        // Both proxy properties are cleared so later tests in the same JVM do not route through a
        // server that has shut down.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void fetchPostsDeviceInfoAndReturnsTheTacticsOfTheAnswer() throws Exception {
        // rules is serialised to a string and nested as text inside ret, not as an object.
        String rules = new JSONObject().put("launch_delay", 5).put("buffer_time", 300)
                .put("a_jitter_buffer_max", 900).toString();
        server.enqueue(new MockResponse().setBody(new JSONObject().put("code", 200)
                .put("ret", new JSONObject().put("rules", rules)).toString()));

        // fetch blocks until it has a result, so the request is already recorded when takeRequest
        // runs.
        Tactics tactics = new TacticsFetcher().fetch("rtmp://live.example/app/stream", RuntimeEnvironment.getApplication());

        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // A request sent through a proxy carries the full URL in its request line, so the fixed
        // host and path can be checked here.
        assertTrue(request.getRequestLine().contains("sdkrules.live.example/sdk/metadata"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        assertEquals("rtmp://live.example/app/stream", body.getString("domainUrl"));
        assertEquals(1, body.getInt("sdk_type"));
        assertEquals(2, body.getInt("platform"));
        assertTrue(body.has("network") && body.has("device_id"));

        // fromMetadata is set when the values came from the server's answer.
        assertTrue(tactics.fromMetadata);
        assertEquals(5, tactics.launchDelay);
        assertEquals(300, tactics.bufferTime);
        assertEquals(900, tactics.aJitterBufferMax);
    }

    @Test
    public void anAnswerWithoutRulesGivesNoTactics() throws Exception {
        // Neither an answer without ret nor one whose ret is a plain string yields Tactics.
        assertNull(TacticsJson.parseTacticsChecked(new JSONObject().put("code", 200)));
        assertNull(TacticsJson.parseTacticsChecked(new JSONObject().put("code", 200).put("ret", "none")));
    }

    @Test
    public void silentServerGivesNoTacticsAfterThreeSeconds() {
        // NO_RESPONSE keeps the connection open without ever answering.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));

        long start = System.currentTimeMillis();
        Tactics tactics = new TacticsFetcher().fetch("rtmp://live.example/app/stream", RuntimeEnvironment.getApplication());

        assertNull(tactics);
        // The null arrives only after at least 3000 ms have passed since the call began.
        assertTrue(System.currentTimeMillis() - start >= 3000);
    }
}
