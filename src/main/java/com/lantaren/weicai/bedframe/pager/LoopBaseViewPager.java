/*
 * Base ViewPager for looping carousels. Its only addition is a setAdapter overload typed to
 * LoopPagerAdapter, which passes the adapter straight to ViewPager.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.lantaren.weicai.bedframe.adapter.LoopPagerAdapter;

/**
 * 循环轮播页的基类：只接受 LoopPagerAdapter
 */
public class LoopBaseViewPager extends ViewPager {

    public LoopBaseViewPager(Context context) {
        super(context);
    }

    public LoopBaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(LoopPagerAdapter adapter) {
        super.setAdapter(adapter);
    }
}
