/*
 * Feeds a ViewPager from a list of BasePager objects. instantiateItem adds each page's view to the
 * container and returns that view as the page key, isViewFromObject matches keys by identity, and
 * destroyItem removes the view again.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lantaren.weicai.bedframe.pager.BasePager;

import java.util.List;

//  自定义的ViewPagerAdapter适配器
public class PageAdapter extends PagerAdapter {

	private List<BasePager> pages = null;

	public PageAdapter(List<BasePager> pages) {
		super();
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	// 移除不再显示的页面视图
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pages.get(position).getView();
		// The view returned here is the object later passed to isViewFromObject and destroyItem.
		container.addView(view);
		return view;
	}

}
