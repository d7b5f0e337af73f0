/*
 * Supplies device facts from an Android TelephonyManager and falls back to a random identifier
 * kept in a file under cacheDir when telephony gives none. Each public method checks
 * telephonyManager for null first. getDeviceId sends every failure path to loadOrCreateDeviceId,
 * which reads that file or creates and saves a new id. The public fields must be set before these
 * methods run.
 */
package com.netease.neliveplayer.util;

import android.net.ConnectivityManager;
import android.util.Log;
import android.telephony.TelephonyManager;

import com.netease.neliveplayer.PlayerLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public final class DeviceInfo {
    public TelephonyManager telephonyManager;
    public ConnectivityManager connectivityManager;
    public File cacheDir;
    private String deviceIdPath;
    public String deviceId;
    public PlayerLogger logger;
    public static int logLevel = 3;

    /**
     * Returns a value in [0, max): nextInt(max) is already below max + 1, so the modulo and the
     * zero offset change nothing, and max must be positive or nextInt throws.
     */
    public static int randomInt(int max) {
        int min = 0;
        Random random = new Random();
        return random.nextInt(max) % (max - min + 1) + min;
    }

    private String loadOrCreateDeviceId() {
        // cacheDir is joined by string concatenation, so a null cacheDir gives a path that starts
        // with "null".
        this.deviceIdPath = cacheDir + "/deviceId.txt";
        String devId = null;
        try {
            String filePath = deviceIdPath;
            File file = new File(filePath);
            if (file.exists()) {
                FileInputStream input = new FileInputStream(file);
                int length = input.available();
                byte[] bytes = new byte[length];
                input.read(bytes);
                String buffer = new String(bytes, "GB2312");
                devId = buffer;
                input.close();
            } else {
                // "null" marks a missing file, so a file holding the text null is regenerated too;
                // an IOException instead leaves devId null, which skips generation and is returned
                // as is.
                devId = "null";
            }
        } catch (IOException e) {
            e.printStackTrace();
            devId = null;
        }

        if ("null".equals(devId)) {
            int a = randomInt(9999);
            int b = randomInt(9999);
            int c = randomInt(9999);
            int d = randomInt(999);
            String s1 = Integer.toString(a);
            String s2 = Integer.toString(b);
            String s3 = Integer.toString(c);
            String s4 = Integer.toString(d);
            // The numbers are not zero-padded, so the length varies: 12, 3456, 7 and 89 give
            // "123456789".
            devId = s1 + s2 + s3 + s4;
            try {
                String filePath = deviceIdPath;
                File file = new File(filePath);
                FileOutputStream output = new FileOutputStream(file);
                String buffer = devId;
                // A failed write is only printed, so the id is returned unsaved and the next call
                // generates a different one.
                byte[] bytes = buffer.getBytes();
                output.write(bytes);
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return devId;
    }

    // true for 3G and newer network types, false for 2G and unknown types
    public final boolean isMobileNetwork() {
        if (this.telephonyManager == null) {
            return false;
        }
        try {
            int networkType = this.telephonyManager.getNetworkType();
            switch (networkType) {
                case TelephonyManager.NETWORK_TYPE_UMTS:        // 3
                case TelephonyManager.NETWORK_TYPE_EVDO_0:      // 5
                case TelephonyManager.NETWORK_TYPE_EVDO_A:      // 6
                case TelephonyManager.NETWORK_TYPE_HSDPA:       // 8
                case TelephonyManager.NETWORK_TYPE_HSUPA:       // 9
                case TelephonyManager.NETWORK_TYPE_HSPA:        // 10
                case TelephonyManager.NETWORK_TYPE_EVDO_B:      // 12
                case TelephonyManager.NETWORK_TYPE_LTE:         // 13
                case TelephonyManager.NETWORK_TYPE_EHRPD:       // 14
                case TelephonyManager.NETWORK_TYPE_HSPAP:       // 15
                {
                    return true;
                }
                default: {
                    return false;
                }
            }
        } catch (Exception e) {
            // Any exception from the telephony query counts as a mobile network, unlike the
            // null-manager case above.
            return true;
        }
    }


    public final String getOperatorName() {
        if (this.telephonyManager == null) {
            return "null";
        }
        try {
            // The subscriber id begins with the country and network code that the prefixes below
            // match against.
            String operator = this.telephonyManager.getSubscriberId();
            if (operator != null && !operator.equals("")) {
                if (operator.startsWith("46000") || operator.startsWith("46002")) {
                    return "中国移动"; // China Mobile
                }
                if (operator.startsWith("46001")) {
                    return "中国联通"; // China Unicom
                }
                if (operator.startsWith("46003") || operator.startsWith("46011")) {
                    return "中国电信"; // China Telecom
                }
                // Unknown prefixes return a real null, while missing data and errors return the
                // string "null".
                return null;
            } else {
                return "null";
            }
        } catch (Exception e) {
            if (this.logger != null)
                this.logger.log(Log.ERROR, "getOperators error", "error");
        }
        return "null";
    }


    public final String getDeviceId() {
        String deviceId = null;
        if (this.telephonyManager == null) {
            // 无电话服务，使用本地文件保存的deviceId
            return loadOrCreateDeviceId();
        }
        try {
            deviceId = this.telephonyManager.getDeviceId();
            // A null id or one starting with "0000" falls back to the file id, and so does any
            // exception from the telephony call.
            if (deviceId == null || deviceId.startsWith("0000")) {
                deviceId = loadOrCreateDeviceId();
            }
        } catch (Exception e) {
            deviceId = loadOrCreateDeviceId();
        }
        return deviceId;
    }

}
