/*
 * Builds the JSON body for the rules request and turns rules responses into Tactics objects. Both
 * parsers need code 200 and a ret object whose rules entry is itself a JSON string, which is
 * parsed a second time. Each rules key maps to one Tactics field, first the plain keys, then the
 * same keys prefixed a_. optInt gives 0 for any key that is missing or not numeric, so absent
 * rules read as 0. TacticsCallback uses parseTacticsChecked and GslbCallback uses parseTactics.
 */
package com.netease.neliveplayer.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.system.network.NetworkTypeDetector;

import org.json.JSONException;
import org.json.JSONObject;

public class TacticsJson {

    private static final String TAG = TacticsJson.class.getSimpleName();

    /**
     * Each put is independent; a JSONException ends the block early and returns the fields added
     * so far.
     */
    public static JSONObject buildRequestParams(Context context, String url) {
        JSONObject requestParams = new JSONObject();
        try {
            // domainUrl is the stream URL that TacticsFetcher.fetch passes in.
            requestParams.put("domainUrl", url);
            requestParams.put("sdk_type", 1);
            requestParams.put("sdk_version", "v1.2.8-and");
            String networkType = new NetworkTypeDetector(context).getNetworkType();
            Log.i(TAG, "networkType = " + networkType);
            // The network label maps to a code: WIFI 1, 2G 2, 3G 3, 4G 4, anything else 0, so "5G"
            // sends 0. The detector's result must be non-null, since contentEquals on null throws
            // outside the JSONException catch.
            if (networkType.contentEquals("WIFI"))
                requestParams.put("network", 1);
            else if (networkType.contentEquals("2G"))
                requestParams.put("network", 2);
            else if (networkType.contentEquals("3G"))
                requestParams.put("network", 3);
            else if (networkType.contentEquals("4G"))
                requestParams.put("network", 4);
            else
                requestParams.put("network", 0);


            // platform and sdk_type are fixed codes sent on every request.
            requestParams.put("platform", 2);
            requestParams.put("sys_version", Build.VERSION.SDK_INT);
            // device_id carries Build.MODEL, and sys_version carries the API level from SDK_INT.
            requestParams.put("device_id", Build.MODEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestParams;
    }

    /**
     * Differs from parseTactics by setting fromMetadata and leaving uploadLog unset; json must be
     * non-null.
     */
    public static Tactics parseTacticsChecked(JSONObject json) throws JSONException {
        Tactics tactics = null;
        // optInt reads a missing code as 0, so anything but 200 returns null.
        if (json.optInt("code") == 200) {
            JSONObject ret = json.optJSONObject("ret");
            // optString returns "" for a missing rules key, never null, so only a missing ret
            // skips parsing; an empty string then fails to parse and throws JSONException to the
            // caller.
            String rulesString = ret == null ? null : ret.optString("rules");
            if (rulesString != null) {
                // rulesString is a json format string now.
                JSONObject rulesJson = new JSONObject(rulesString);
                tactics = new Tactics();

                // parseTactics never sets this, so it stays at its default there.
                tactics.fromMetadata = true;

                tactics.launchDelay = rulesJson.optInt("launch_delay");

                tactics.bufferTime = rulesJson.optInt("buffer_time");
                tactics.jitterBufferSize = rulesJson.optInt("jitter_buffer_size");
                tactics.jitterBufferMin = rulesJson.optInt("jitter_buffer_min");
                tactics.jitterBufferMax = rulesJson.optInt("jitter_buffer_max");
                tactics.jitterBufferUpDuration = rulesJson.optInt("jitter_buffer_up_duration");
                tactics.jitterBufferDownDuration = rulesJson.optInt("jitter_buffer_down_duration");
                tactics.jitterBufferUpH = rulesJson.optInt("jitter_buffer_up_h");
                tactics.jitterBufferUpL = rulesJson.optInt("jitter_buffer_up_l");
                tactics.jitterBufferDown = rulesJson.optInt("jitter_buffer_down");
                tactics.flushBufferSize = rulesJson.optInt("flush_buffer_size");
                tactics.flushBufferDurationH = rulesJson.optInt("flush_buffer_duration_h");
                tactics.flushBufferDurationM = rulesJson.optInt("flush_buffer_duration_m");
                tactics.flushBufferDurationL = rulesJson.optInt("flush_buffer_duration_l");

                tactics.aBufferTime = rulesJson.optInt("a_buffer_time");
                tactics.aJitterBufferSize = rulesJson.optInt("a_jitter_buffer_size");
                tactics.aJitterBufferMin = rulesJson.optInt("a_jitter_buffer_min");
                tactics.aJitterBufferMax = rulesJson.optInt("a_jitter_buffer_max");
                tactics.aJitterBufferUpDuration = rulesJson.optInt("a_jitter_buffer_up_duration");
                tactics.aJitterBufferDownDuration = rulesJson.optInt("a_jitter_buffer_down_duration");
                tactics.aJitterBufferUpH = rulesJson.optInt("a_jitter_buffer_up_h");
                tactics.aJitterBufferUpL = rulesJson.optInt("a_jitter_buffer_up_l");
                tactics.aJitterBufferDown = rulesJson.optInt("a_jitter_buffer_down");
                tactics.aFlushBufferSize = rulesJson.optInt("a_flush_buffer_size");
                tactics.aFlushBufferDurationH = rulesJson.optInt("a_flush_buffer_duration_h");
                tactics.aFlushBufferDurationM = rulesJson.optInt("a_flush_buffer_duration_m");
                tactics.aFlushBufferDurationL = rulesJson.optInt("a_flush_buffer_duration_l");
            }
        }

        // Null unless code was 200 and a ret object was present.
        return tactics;
    }

    /**
     * Accepts a null json and returns null; sets uploadLog but not fromMetadata.
     */
    public static Tactics parseTactics(JSONObject json) throws JSONException {
        Tactics tactics = null;
        if (json != null) {
            if (json.optInt("code") == 200) {
                JSONObject ret = json.optJSONObject("ret");
                if (ret != null) {
                    // A ret without rules gives optString "", which throws JSONException here
                    // before any Tactics is made.
                    JSONObject rulesJson = new JSONObject(ret.optString("rules"));
                    tactics = new Tactics();
                    tactics.launchDelay = rulesJson.optInt("launch_delay");

                    tactics.bufferTime = rulesJson.optInt("buffer_time");
                    tactics.jitterBufferSize = rulesJson.optInt("jitter_buffer_size");
                    tactics.jitterBufferMin = rulesJson.optInt("jitter_buffer_min");
                    tactics.jitterBufferMax = rulesJson.optInt("jitter_buffer_max");
                    tactics.jitterBufferUpDuration = rulesJson.optInt("jitter_buffer_up_duration");
                    tactics.jitterBufferDownDuration = rulesJson.optInt("jitter_buffer_down_duration");
                    tactics.jitterBufferUpH = rulesJson.optInt("jitter_buffer_up_h");
                    tactics.jitterBufferUpL = rulesJson.optInt("jitter_buffer_up_l");
                    tactics.jitterBufferDown = rulesJson.optInt("jitter_buffer_down");
                    tactics.flushBufferSize = rulesJson.optInt("flush_buffer_size");
                    tactics.flushBufferDurationH = rulesJson.optInt("flush_buffer_duration_h");
                    tactics.flushBufferDurationM = rulesJson.optInt("flush_buffer_duration_m");
                    tactics.flushBufferDurationL = rulesJson.optInt("flush_buffer_duration_l");


                    // These are the same keys as above with an a_ prefix, filling the matching
                    // a-prefixed fields.
                    tactics.aBufferTime = rulesJson.optInt("a_buffer_time");
                    tactics.aJitterBufferSize = rulesJson.optInt("a_jitter_buffer_size");
                    tactics.aJitterBufferMin = rulesJson.optInt("a_jitter_buffer_min");
                    tactics.aJitterBufferMax = rulesJson.optInt("a_jitter_buffer_max");
                    tactics.aJitterBufferUpDuration = rulesJson.optInt("a_jitter_buffer_up_duration");
                    tactics.aJitterBufferDownDuration = rulesJson.optInt("a_jitter_buffer_down_duration");
                    tactics.aJitterBufferUpH = rulesJson.optInt("a_jitter_buffer_up_h");
                    tactics.aJitterBufferUpL = rulesJson.optInt("a_jitter_buffer_up_l");
                    tactics.aJitterBufferDown = rulesJson.optInt("a_jitter_buffer_down");
                    tactics.aFlushBufferSize = rulesJson.optInt("a_flush_buffer_size");
                    tactics.aFlushBufferDurationH = rulesJson.optInt("a_flush_buffer_duration_h");
                    tactics.aFlushBufferDurationM = rulesJson.optInt("a_flush_buffer_duration_m");
                    tactics.aFlushBufferDurationL = rulesJson.optInt("a_flush_buffer_duration_l");
                    // Any nonzero uploadLog value, negative ones included, turns it on; an absent
                    // key means false.
                    tactics.uploadLog = (rulesJson.optInt("uploadLog") != 0);
                }
            }
        }
        // Null for a null json, a code other than 200, or a missing ret.
        return tactics;
    }

}
