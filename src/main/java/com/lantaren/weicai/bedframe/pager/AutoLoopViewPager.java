/*
 * Maps logical page numbers onto a shifted index range and ties the pager's touch gestures to an
 * external Handler and two flags on the application object. init stores the Handler and installs
 * the adapter, and setAdapter then sends page 0 through the overridden setCurrentItem, so the
 * start position already includes the offset. A touch down clears pending handler messages and
 * sets isAutoLoopEnabled false. Lifting or cancelling sets it true and posts a fresh message with
 * what 1. init must run before the first touch, because the handler is assigned only there.
 */
package com.lantaren.weicai.bedframe.pager;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.adapter.LoopPagerAdapter;
import com.lantaren.weicai.bedframe.adapter.OffsetAdapter;

public class AutoLoopViewPager extends LoopBaseViewPager {
    private Handler handler;
    private WeiCaiApplication app;

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The application context is cast to WeiCaiApplication, so a ClassCastException is thrown
        // if the app runs under another Application class.
        app = ((WeiCaiApplication) context.getApplicationContext());
    }

    public AutoLoopViewPager(Context context) {
        super(context);
        app = ((WeiCaiApplication) context.getApplicationContext());
    }

    @Override
    public void setAdapter(LoopPagerAdapter adapter) {
        super.setAdapter(adapter);
        setCurrentItem(0);
    }

    public void init(Handler handler, LoopPagerAdapter adapter) {
        this.handler = handler;
        setAdapter(adapter);
    }

    @Override
    public void setCurrentItem(int item) {
        // getCount() must not return 0, or % throws. For example, item 7 with getCount() returning 5 gives the
        // offset plus 2.
        super.setCurrentItem(getOffsetAmount() + (item % getAdapter().getCount()));
    }

    /**
     * For an OffsetAdapter the offset is the largest multiple of getRealCount() not above
     * Integer.MAX_VALUE / 2, so offset % realCount is 0 and logical item 0 still maps to real page
     * 0. With 5 real pages, 1073741823 / 5 * 5 gives 1073741820. getRealCount() must not be 0.
     * Other adapters get offset 0.
     */
    private int getOffsetAmount() {
        if (getAdapter() instanceof OffsetAdapter) {
            OffsetAdapter adapter = (OffsetAdapter) getAdapter();
            // 如果是无限循环的ViewPager的话将中间位置作为起点，并且在左右可以滑动的的地方提供偏移量
            return Integer.MAX_VALUE / 2 / adapter.getRealCount() * adapter.getRealCount();
        } else {
            return 0;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://用户触摸
                app.isAutoLoopEnabled = false;
                app.isLoopTouched = true;
                handler.removeCallbacksAndMessages(null);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL://手势被取消，同抬起
                app.isAutoLoopEnabled = true;
                app.isLoopTouched = false;
                // Clearing before posting leaves only one pending message, however many up or
                // cancel events arrive.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(1);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        super.setOffscreenPageLimit(limit);
    }
}
