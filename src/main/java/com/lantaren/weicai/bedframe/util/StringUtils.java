/*
 * Tests a string for null or zero length. Whitespace counts as content.
 */
package com.lantaren.weicai.bedframe.util;

public class StringUtils {

    /**
     * null 或 "" 为空
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
