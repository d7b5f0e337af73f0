/*
 * Holds one shared default integer value, which is zero.
 */
package com.lantaren.weicai.bedframe;

/**
 * 默认值常量而已
 */
public class DefaultConstants {
    public static final int DEFAULT=0;
}
