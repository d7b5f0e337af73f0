/*
 * Holds one label string, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class LabelText {
    public String label;
}
