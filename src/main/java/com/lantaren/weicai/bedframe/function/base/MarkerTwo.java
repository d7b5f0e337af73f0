/*
 * Declares an empty interface with no methods or constants.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface MarkerTwo {
}
