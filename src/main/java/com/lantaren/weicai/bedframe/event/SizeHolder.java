/*
 * Holds one int size, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class SizeHolder {
    public int size;
}
