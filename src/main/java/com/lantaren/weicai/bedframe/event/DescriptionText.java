/*
 * Holds one description string, starting empty rather than null.
 */
package com.lantaren.weicai.bedframe.event;

public class DescriptionText {
    public String description = "";
}
