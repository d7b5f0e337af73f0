/*
 * Serves 1000 pages from a small array of views, attaching views[position % length] whenever the
 * pager creates a page; e.g. page 7 with three views uses views[1].
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 几乎无限页的 PagerAdapter，轮流复用传入的几个 View：第 position 页是 views[position % views.length]
 */
public class HadesCalendarAdapter<V extends View> extends PagerAdapter {
    private final V[] views;

    public HadesCalendarAdapter(V[] views) {
        this.views = views;
    }

    public V[] getViews() {
        return views;
    }

    @Override
    public int getCount() {
        // Fixed count; only views.length distinct views exist behind all 1000 pages.
        return 1000;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        V view = views[position % views.length];
        // 复用的 View 可能还挂在旧的页上
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // Returning the view itself as the page key is what lets isViewFromObject compare by
        // identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不移除：View 会在 instantiateItem 里被别的页复用
    }
}
