package com.lantaren.weicai.bedframe.function.base;

/**
 * Declares no methods; implementing it only tags a class by type.
 */
public interface MarkerOne {
}
