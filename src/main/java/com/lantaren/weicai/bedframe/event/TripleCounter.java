package com.lantaren.weicai.bedframe.event;

/**
 * A picked calendar date: year, month (1-12) and day of month, all zero until set.
 */
public class TripleCounter {
    public int year = 0;
    public int month = 0;
    public int day = 0;
}
