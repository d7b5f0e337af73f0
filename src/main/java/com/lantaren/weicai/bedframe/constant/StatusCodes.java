/*
 * Defines three int constants holding exactly the values 0, 1 and 2.
 */
package com.lantaren.weicai.bedframe.constant;

/**
 * @describe: 用来封装各种状态码
 */

public class StatusCodes {
    public static final int stateZero = 0;
    public static final int stateOne = 1;
    public static final int stateTwo = 2;
}
