/*
 * Holds one double value, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class Amount {
    public double value;
}
