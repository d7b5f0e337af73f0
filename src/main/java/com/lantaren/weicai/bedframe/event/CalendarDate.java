/*
 * Holds a serializable year, month and day plus an index that no constructor sets. One constructor
 * corrects a month that is one step outside 1 to 12, and the other reads today's date from
 * DateUtil.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.util.DateUtil;

import java.io.Serializable;

public class CalendarDate implements Serializable {
    private static final long serialVersionUID = 1L;
    public int year;
    public int month;
    public int day;

    public int index;

    /**
     * A month above 12 becomes 1 of the next year, and a month below 1 becomes 12 of the previous
     * year. So (5, 13, 2) gives 6-1-2 and (5, 0, 2) gives 4-12-2; the day is never checked.
     */
    public CalendarDate(int year, int month, int day) {
        int countY = year;
        int countM = month;
        // 月份越界时顺延到相邻年份
        if (countM > 12) {
            countY = countY + 1;
            countM = 1;
        } else if (countM < 1) {
            countY = countY - 1;
            countM = 12;
        }

        this.year = countY;
        this.month = countM;
        this.day = day;
    }

    /**
     * Goes through the constructor, so the copied month is corrected again.
     */
    public static CalendarDate withDay(CalendarDate date, int day) {

        return new CalendarDate(date.year, date.month, day);
    }

    public CalendarDate() {
        year = DateUtil.currentYear();
        month = DateUtil.currentMonth();
        day = DateUtil.currentDay();
    }

    @Override
    public String toString() {
        // Prints without zero padding, so year 10, month 3, day 5 gives 10-3-5.
        return year + "-" + month + "-" + day;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
