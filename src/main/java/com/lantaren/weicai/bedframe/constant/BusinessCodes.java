/*
 * Collects business codes as string constants, most of them three zero-padded digits plus one
 * eight-digit code. Because they are strings, compare them with equals, not ==. Leading zeros
 * matter, so "017" and "17" do not match. Some values hold gaps between them, and the order here
 * does not follow their numeric order.
 */
package com.lantaren.weicai.bedframe.constant;

/**
 * 存储各种code
 */

public class BusinessCodes {
    public static final String code017 = "017";
    public static final String code029 = "029";
    public static final String code030 = "030";

    public static final String code037 = "037";
    public static final String code038 = "038";

    public static final String code036 = "036";
    public static final String code035 = "035";
    public static final String code034 = "034";
    /**
     * This code has eight digits, unlike the three-digit codes around it.
     */
    public static final String code00000000 = "00000000";


    public static final String code053 = "053";
    public static final String code054 = "054";
    public static final String code055 = "055";
    public static final String code056 = "056";
    public static final String code057 = "057";
    public static final String code058 = "058";
    public static final String code002 = "002";
    public static final String code003 = "003";
    public static final String code010 = "010";

    public static final String code051 = "051";
    public static final String code050 = "050";
    public static final String code043 = "043";
    public static final String code044 = "044";
    public static final String code045 = "045";
    public static final String code046 = "046";
    public static final String code047 = "047";
    public static final String code048 = "048";
    public static final String code049 = "049";
    public static final String code005 = "005";
    public static final String code052 = "052";
    public static final String code006 = "006";
    public static final String code040 = "040";
    public static final String code041 = "041";

    public static final String code007 = "007";
    public static final String code008 = "008";
    public static final String code009 = "009";
    /**
     * This constant holds the same text as code010, so a check against either one matches the same
     * input.
     */
    public static final String code010Alt = "010";
    public static final String code011 = "011";
    public static final String code012 = "012";
    public static final String code013 = "013";
    public static final String code014 = "014";
    public static final String code015 = "015";
}
