/*
 * Reads today's year, month and day. Each method uses its own Calendar in the default time zone.
 */
package com.lantaren.weicai.bedframe.util;

import java.util.Calendar;

/**
 * 当前日期
 */
public class DateUtil {

    public static int currentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-12
     */
    public static int currentMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int currentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
