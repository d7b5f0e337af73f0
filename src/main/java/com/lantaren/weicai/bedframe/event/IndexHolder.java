/*
 * Holds one int index, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class IndexHolder {
    public int index;
}
