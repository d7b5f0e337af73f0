/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.lantaren.weicai.bedframe.constant;

public class Placeholder {
}
