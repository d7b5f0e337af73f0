/*
 * Holds one int level, zero until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class LevelHolder {
    public int level;
}
