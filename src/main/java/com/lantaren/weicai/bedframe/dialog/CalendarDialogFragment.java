/*
 * Month-picker dialog built on a ViewPager whose pages come from three CalendarMonthView instances
 * given to HadesCalendarAdapter. The pager starts at item 498; each page change compares the new
 * position with lastPosition to pick a slide direction, and playSlide tells the view at position
 * mod 3 to move a month forward or back. Picking a day writes the shared
 * HCalendarFragment.selectedDate, posts a TripleCounter and then a SerializableMarker on the
 * default EventBus, and hides the dialog without dismissing it.
 */
package com.lantaren.weicai.bedframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.HadesCalendarAdapter;
import com.lantaren.weicai.bedframe.event.CalendarDate;
import com.lantaren.weicai.bedframe.event.SerializableMarker;
import com.lantaren.weicai.bedframe.event.TripleCounter;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.util.DateUtils;
import com.lantaren.weicai.bedframe.util.DeviceInfo;
import com.lantaren.weicai.bedframe.util.DialogUtils;
import com.lantaren.weicai.bedframe.widget.CalendarMonthView;

import org.greenrobot.eventbus.EventBus;

public class CalendarDialogFragment extends DialogFragment implements View.OnClickListener, CalendarMonthView.Callback {
    /**
     * Must equal the start item set in setupPager, so the first page change is measured against
     * the starting page; a different value would give the first slide the wrong direction.
     */
    private int lastPosition = 498;
    private SlideDirection slideDirection = SlideDirection.NO_SILDE;
    private ViewPager pager;

    /**
     * Filled from adapter.getViews() in playSlide; the array built in onCreateDialog is a local
     * that only reaches the adapter.
     */
    private CalendarMonthView[] calendarViews;
    private HadesCalendarAdapter<CalendarMonthView> adapter;
    private Context context;
    private ImageButton prevButton;
    private ImageButton nextButton;
    private TextView monthText;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {// 创建一个Dialog对象

        Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View dialogview = View.inflate(context, R.layout.calendar_month_dialog, null);

        pager = (ViewPager) dialogview.findViewById(R.id.vp_calendar);
        prevButton = (ImageButton) dialogview.findViewById(R.id.btnPreMonth);
        nextButton = (ImageButton) dialogview.findViewById(R.id.btnNextMonth);
        monthText = (TextView) dialogview.findViewById(R.id.tvCurrentMonth);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        CalendarMonthView[] calendarViews = new CalendarMonthView[3];
        // Each month view gets this fragment as its Callback, so day taps and month changes come
        // back to onDateSelected and showMonth.
        for (int i = 0; i < 3; i++) calendarViews[i] = new CalendarMonthView(context, this);

        adapter = new HadesCalendarAdapter<>(calendarViews);

        setupPager();//设置Pager
        dialog.setContentView(dialogview);

        return dialog;
    }

    @Override
    public void onDateSelected(CalendarDate date) {
        /**
         * 日志日期
         */
        HCalendarFragment.selectedDate = DateUtils.formatDate(date.year, date.month, date.day);

        /** post() 方法 传参*/
        TripleCounter tripleCounter = new TripleCounter();
        tripleCounter.year = date.year;
        tripleCounter.month = date.month;
        tripleCounter.day = date.day;
        // selectedDate is already updated before this post, and the marker follows it, so handlers
        // of either event can read the new static value.
        EventBus.getDefault().post(tripleCounter);


        SerializableMarker marker = new SerializableMarker();
        /** post() 方法 传参*/
        EventBus.getDefault().post(marker);

        /**
         * 隐藏对话框
         */
        getDialog().hide();
    }

    @Override
    public void showMonth(CalendarDate date) {
        // Shows only the month number with the 月 suffix; the year is not displayed.
        monthText.setText(date.month + "月");
    }

    /**
     * Example: going from 498 to 499 sets RIGHT and back to 498 sets LEFT. An unchanged position
     * keeps the old direction, which playSlide has already reset to NO_SILDE, so nothing slides.
     */
    private void updateSlideDirection(int position) {
        if (position > lastPosition) {
            slideDirection = SlideDirection.RIGHT;
        } else if (position < lastPosition) {
            slideDirection = SlideDirection.LEFT;
        }

        lastPosition = position;
    }

    private void setupPager() {
        pager.setAdapter(adapter);
        pager.setCurrentItem(498);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateSlideDirection(position);
                playSlide(position);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPreMonth:
                // Changing the item fires onPageSelected, so the arrow buttons reuse the same
                // direction and slide logic as swiping.
                pager.setCurrentItem(pager.getCurrentItem() - 1);
                break;
            case R.id.btnNextMonth:
                pager.setCurrentItem(pager.getCurrentItem() + 1);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    private void playSlide(int position) {
        calendarViews = adapter.getViews();
        if (slideDirection == SlideDirection.RIGHT) {
            // The new position is mapped onto the three views by remainder: 499 % 3 = 1 moves view
            // 1 a month forward, and a later step to 497 uses 497 % 3 = 2 to show the previous
            // month.
            calendarViews[position % calendarViews.length].showNextMonth();
        } else if (slideDirection == SlideDirection.LEFT) {
            calendarViews[position % calendarViews.length].showPreviousMonth();
        }
        slideDirection = SlideDirection.NO_SILDE;
    }

    /**
     * 设置Dialog大小
     */
    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog from the screen's width and height; the extra 0 and 300 are handed to
        // DialogUtils as given.
        DialogUtils.setDialogSize(getDialog(), DeviceInfo.getScreenWidth(context), DeviceInfo.getScreenHeight(context), 0, 300);
    }

    enum SlideDirection {
        RIGHT, LEFT, NO_SILDE;
    }

}
