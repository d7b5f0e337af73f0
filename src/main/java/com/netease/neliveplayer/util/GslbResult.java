package com.netease.neliveplayer.util;

import org.json.JSONArray;

public final class GslbResult {

    public JSONArray pullUrls;
    // not null when success get rules from gslb
    public Tactics rules;
    public String requestId;
    public Provider provider = Provider.NULL;

    public static enum Provider {
        NULL,
        WANGSU,
        DILIAN,
        SERVER_AUTO
    }

    public GslbResult() {

    }

}
