/*
 * Holds one boolean visible flag, false until set.
 */
package com.lantaren.weicai.bedframe.event;

public class VisibleFlag {
    public boolean visible = false;
}
