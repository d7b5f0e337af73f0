/*
 * Holds one title string, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class TitleHolder {
    public String title;
}
