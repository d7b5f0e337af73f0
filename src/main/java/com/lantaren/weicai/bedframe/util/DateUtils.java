/*
 * Formats and parses dates with a fresh SimpleDateFormat each time, in the Chinese locale and the
 * default time zone.
 */
package com.lantaren.weicai.bedframe.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 毫秒时间 → "yyyy-MM-dd"
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * 年、月（1-12）、日 → "yyyyMMdd"，日历请求的 date 参数
     */
    public static String formatDate(int year, int month, int day) {
        // Zero-pads each part: month 3 and day 7 give "0307" after the four-digit year.
        return String.format(Locale.CHINA, "%04d%02d%02d", year, month, day);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" → 毫秒时间，解析不了时为 0
     */
    public static long parseToMillis(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(dateTime).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    /**
     * 年、月（1-12）、日（字符串，如周历格子里的 "7"）→ "yyyyMMdd"
     */
    public static String formatDate(int year, int month, String day) {
        // Trimming allows padded cells; a blank or non-numeric string throws
        // NumberFormatException.
        return formatDate(year, month, Integer.parseInt(day.trim()));
    }
}
