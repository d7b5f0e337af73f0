/*
 * Holds one name string, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class NameHolder {
    public String name;
}
