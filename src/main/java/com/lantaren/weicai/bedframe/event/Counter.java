/*
 * Holds one int count, starting at zero.
 */
package com.lantaren.weicai.bedframe.event;

public class Counter {
    public int count = 0;
}
