/*
 * Answers connectivity questions from the active network that ConnectivityManager reports. It
 * finds a local IPv4 address by walking the network interfaces.
 */
package com.lantaren.weicai.bedframe.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Only an active network whose type is TYPE_WIFI counts as Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 本机的第一个非回环 IPv4 地址，没有时为 "127.0.0.1"
     */
    public static String getIpAddress(Context context) {
        try {
            // Interfaces and their addresses are checked in enumeration order. The first IPv4
            // address that is not loopback is returned, and IPv6 addresses are skipped.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, or no active network, yields null. Both checks read null
        // as not connected.
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
