/*
 * Holds one boolean enabled flag, false until set.
 */
package com.lantaren.weicai.bedframe.event;

public class FlagHolder {
    public boolean enabled = false;
}
