package com.lantaren.weicai.bedframe.event;

/**
 * All three tallies start at zero; nothing ties total to success plus failed.
 */
public class TripleCounter {
    public int total = 0;
    public int success = 0;
    public int failed = 0;
}
