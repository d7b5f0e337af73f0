/*
 * Holds one int total, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class TotalHolder {
    public int total;
}
