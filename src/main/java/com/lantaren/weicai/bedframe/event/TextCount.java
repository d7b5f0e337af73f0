/*
 * Pairs a text string that starts empty with a count starting at zero.
 */
package com.lantaren.weicai.bedframe.event;

public class TextCount {
    public String text = "";
    public int count = 0;
}
