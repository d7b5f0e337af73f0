/*
 * Holds one int number, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class NumberHolder {
    public int number;
}
