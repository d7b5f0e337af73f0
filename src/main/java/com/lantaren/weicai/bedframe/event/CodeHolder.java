/*
 * Holds one code string, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

public class CodeHolder {
    public String code;
}
