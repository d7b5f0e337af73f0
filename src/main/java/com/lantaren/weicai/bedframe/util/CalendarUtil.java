/*
 * Date arithmetic for the week calendar: leap years, month lengths and the weekday of a date, with
 * months numbered 1 to 12.
 */
package com.lantaren.weicai.bedframe.util;

import java.util.Calendar;

/**
 * 周历的日期计算；星期按 星期日=0 … 星期六=6 计
 */
public class CalendarUtil {

    public static boolean isLeapYear(int year) {
        // Years divisible by 100 are leap years only if they are also divisible by 400.
        return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
    }

    /**
     * 某月（1-12）的天数
     */
    public static int getDaysInMonth(boolean leapYear, int month) {
        switch (month) {
            case 2:
                return leapYear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                // Any other number, including values outside 1 to 12, counts as 31 days.
                return 31;
        }
    }

    /**
     * 某月 1 号是星期几，即一行（从星期日起）前面空出的格数
     */
    public static int getFirstWeekdayOfMonth(int year, int month) {
        return getWeekdayOfDate(year, month, 1);
    }

    public static int getWeekdayOfDate(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current time fields. The month is reduced by one because Calendar
        // counts months from 0, and DAY_OF_WEEK minus one turns Sunday's 1 into 0. The default
        // lenient Calendar rolls day 0 into the previous month.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
