/*
 * Shared state for a GSLB lookup: GslbCallback fills result and notifies lock.
 */
package com.netease.neliveplayer.util;

import com.netease.neliveplayer.PlayerLogger;

public class GslbFetcher {

    private static final String TAG = GslbFetcher.class.getSimpleName();

    public PlayerLogger logger;

    // 阻塞调用者线程的锁
    public final byte[] lock = new byte[0];

    public boolean waitTimedOut = false;

    public GslbResult result;

    public static String gslbHost = "gslb.live.example";
    /**
     * Built once at class load, so later changes to gslbHost do not alter it.
     */
    public static String pullUrlEndpoint = "http://" + gslbHost + "/getpullurl";

    public static int logLevel = 3;
}
