// Stand-in for a class of the NetEase NELivePlayer SDK (not served by any registry): tells the kind
// of network the device is on, from ConnectivityManager (and TelephonyManager when the connection
// does not say which mobile generation it is). TacticsJson maps "WIFI", "2G", "3G" and "4G" to its
// request codes and anything else to 0.
package com.netease.neliveplayer.system.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetworkTypeDetector {

    private static final String WIFI = "WIFI";
    private static final String MOBILE_2G = "2G";
    private static final String MOBILE_3G = "3G";
    private static final String MOBILE_4G = "4G";
    private static final String MOBILE_5G = "5G";
    /** Connected, but not over wifi or a mobile network of a known generation. */
    private static final String UNKNOWN = "UNKNOWN";
    /** Not connected (or the state cannot be read). */
    private static final String NONE = "NONE";

    private final Context context;

    public NetworkTypeDetector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** One of WIFI, 2G, 3G, 4G, 5G, UNKNOWN, NONE. */
    public String getNetworkType() {
        NetworkInfo info;
        try {
            ConnectivityManager connectivity =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        } catch (SecurityException e) {
            // No ACCESS_NETWORK_STATE permission.
            return NONE;
        }
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                int subtype = info.getSubtype();
                if (subtype == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    subtype = telephonyNetworkType();
                }
                return generation(subtype);
            default:
                return UNKNOWN;
        }
    }

    private int telephonyNetworkType() {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephony == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : telephony.getNetworkType();
        } catch (SecurityException e) {
            // Newer systems want READ_PHONE_STATE for this.
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
    }

    private static String generation(int networkType) {
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return MOBILE_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return MOBILE_3G;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case 19: // LTE with carrier aggregation (a hidden constant)
                return MOBILE_4G;
            case TelephonyManager.NETWORK_TYPE_NR:
                return MOBILE_5G;
            default:
                return UNKNOWN;
        }
    }
}
