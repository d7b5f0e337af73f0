/*
 * Declares a single method, getRealCount, returning an int.
 */
package com.lantaren.weicai.bedframe.adapter;

/**
 * 给循环轮播页提供起始偏移的倍数
 */
public interface OffsetAdapter {
    int getRealCount();
}
