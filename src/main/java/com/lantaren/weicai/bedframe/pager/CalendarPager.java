/*
 * Page whose view is inflated from calendar_pager with no parent; loadData does nothing, so the
 * view stays as inflated.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.view.View;

import com.lantaren.weicai.bedframe.R;

public class CalendarPager extends BasePager {
    public CalendarPager(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return View.inflate(context,R.layout.calendar_pager,null);
    }

    @Override
    public void loadData() {

    }
}
