/*
 * Holds one boolean checked flag, false until set.
 */
package com.lantaren.weicai.bedframe.event;

public class ToggleFlag {
    public boolean checked = false;
}
