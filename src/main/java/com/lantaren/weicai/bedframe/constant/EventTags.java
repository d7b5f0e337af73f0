/*
 * Defines three string constants for the mark, refresh and load actions.
 */
package com.lantaren.weicai.bedframe.constant;

public class EventTags {
    public static final String markAction = "mark";
    public static final String refreshAction = "refresh";
    public static final String loadAction = "load";
}
