/*
 * A ViewPager for the home screen that ignores all touches, so pages change only through
 * setCurrentPage. It keeps every page attached once the adapter is set.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 首页的页面容器：只随底部标签切换，不能滑动
 */
public class FragmentViewPager extends ViewPager {

    public FragmentViewPager(Context context) {
        super(context);
    }

    public FragmentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 页面里嵌着 fragment，它们的容器要一直在窗口里：所有页面都保留
     */
    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The limit is the page count minus one. With 4 pages it is 3, so every page stays alive
        // from any position; with fewer than 2 pages it stays at 1. The count is read only here,
        // when the adapter is set.
        setOffscreenPageLimit(Math.max(1, adapter.getCount() - 1));
        super.setAdapter(adapter);
    }

    public void setCurrentPage(int index, boolean smooth) {
        setCurrentItem(index, smooth);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
