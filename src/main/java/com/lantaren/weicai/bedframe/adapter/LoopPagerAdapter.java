package com.lantaren.weicai.bedframe.adapter;

import android.support.v4.view.PagerAdapter;

/**
 * 循环轮播页的适配器
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
}
