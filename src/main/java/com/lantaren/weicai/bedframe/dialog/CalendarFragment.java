/*
 * Full-month date picker shown as a plain Fragment using MaterialCalendarView. It opens on the
 * static HCalendarFragment.selectedDate, parsed as yyyyMMdd, or on today when none is stored, and
 * shows a back-to-today button only when the stored date differs from today. Picking a day or
 * pressing that button updates selectedDate, posts a TripleCounter with a 1-based month and then a
 * SerializableMarker on the default EventBus, and removes this fragment through the fragment
 * manager.
 */
package com.lantaren.weicai.bedframe.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.SerializableMarker;
import com.lantaren.weicai.bedframe.event.TripleCounter;
import com.lantaren.weicai.bedframe.function.calendar.view.HCalendarFragment;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarFragment extends Fragment implements View.OnClickListener, OnDateSelectedListener {
    MaterialCalendarView calendarView;
    Button backTodayButton;
    private Context context;
    private MainActivity mainActivity;
    /**
     * Set in onCreateView so the anonymous click listener, where this means the listener, can
     * still remove the fragment; onDateSelected uses it as well.
     */
    private CalendarFragment self;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        self = this;
        View inflate = inflater.inflate(R.layout.calendar_dialog, container, false);
        calendarView = (MaterialCalendarView) inflate.findViewById(R.id.mcv);
        calendarView.setShowOtherDates(MaterialCalendarView.SHOW_OTHER_MONTHS);//显示其他月份的日期

        /** 设置默认选中之日期，这里为当前日期*/
        calendarView.setSelectedDate(new Date());

        /** 返回当天*/
        backTodayButton = (Button) inflate.findViewById(R.id.back_today_btn);
        backTodayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
// 获取当前年月日
                Calendar c = Calendar.getInstance();
                int day = c.get(Calendar.DATE);
                int month = c.get(Calendar.MONTH) + 1;    //获取到的月份是从0开始计数
                int year = c.get(Calendar.YEAR);

                // Same write-then-post order as onDateSelected, so handlers of the events can read
                // the updated selectedDate.
                HCalendarFragment.selectedDate = DateUtils.formatDate(year, month, day);
                TripleCounter tripleCounter = new TripleCounter();
                tripleCounter.year = year;
                tripleCounter.month = month;
                tripleCounter.day = day;
                EventBus.getDefault().post(tripleCounter);

                SerializableMarker marker = new SerializableMarker();
                EventBus.getDefault().post(marker);


                // Removing the fragment closes the picker; commit() is scheduled rather than run
                // at once, so the view can outlive this call briefly.
                getFragmentManager().beginTransaction().remove(self).commit();

            }
        });

        // Weeks start on Sunday; the calendar only spans years 1000 to 9000.
        calendarView.state().edit().setFirstDayOfWeek(Calendar.SUNDAY).setMinimumDate(CalendarDay.from(1000, 1, 1))
                .setMaximumDate(CalendarDay.from(9000, 1, 1)).setCalendarDisplayMode(CalendarMode.MONTHS).commit();


        /** 选中背景色 */
        calendarView.setSelectionColor(context.getResources().getColor(R.color._4285f4));

        //设置该回调接口来实现日历选中某一天的事件
        calendarView.setOnDateChangedListener(this);


        // Stored dates are read back with this yyyyMMdd pattern; a string the pattern cannot parse
        // throws ParseException, caught below.
        DateFormat sf = new SimpleDateFormat("yyyyMMdd");
        //字符串转日期


        Date date = null;
        try {
            /** 日志默认定位的日期*/
            if (null != HCalendarFragment.selectedDate && !HCalendarFragment.selectedDate.equals("")) {
                date = sf.parse(HCalendarFragment.selectedDate);
            } else {
                date = new Date();
            }

        } catch (ParseException e) {
            // On a parse failure date stays null and is still passed to setCurrentDate and
            // setSelectedDate below.
            e.printStackTrace();
        }
        calendarView.setCurrentDate(date); //就是这行代码设置日历锁定到哪一天 。
        calendarView.setSelectedDate(date);

        // The button is hidden when nothing is stored or the stored string equals today as
        // produced by DateUtils.formatDate, and shown otherwise, so it appears only once a
        // different day has been picked.
        if (null != HCalendarFragment.selectedDate && !HCalendarFragment.selectedDate.equals("")) {
            // 获取当前年月日
            Calendar c = Calendar.getInstance();
            int day = c.get(Calendar.DATE);
            int month = c.get(Calendar.MONTH) + 1;    //获取到的月份是从0开始计数
            int year = c.get(Calendar.YEAR);
            String currentDate = DateUtils.formatDate(year, month, day);
            if (currentDate.equals(HCalendarFragment.selectedDate)) {
                backTodayButton.setVisibility(View.GONE);
            } else {
                backTodayButton.setVisibility(View.VISIBLE);
            }
        } else {
            backTodayButton.setVisibility(View.GONE);
        }

        return inflate;

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast requires the host activity to be MainActivity; attaching to any other activity
        // throws ClassCastException.
        mainActivity = (MainActivity) context;
    }


    @Override
    public void onStart() {
        super.onStart();
    }


    //选中某一天的事件
    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean select) {
        // The code treats getMonth() as zero-based and adds 1, just as it does for Calendar.MONTH,
        // so both paths write and post the same month numbering.
        HCalendarFragment.selectedDate = DateUtils.formatDate(date.getYear(), date.getMonth() + 1, date.getDay());
        TripleCounter tripleCounter = new TripleCounter();
        tripleCounter.year = date.getYear();
        tripleCounter.month = date.getMonth() + 1;
        tripleCounter.day = date.getDay();
        EventBus.getDefault().post(tripleCounter);

        SerializableMarker marker = new SerializableMarker();
        EventBus.getDefault().post(marker);

        // Selecting a day closes the picker the same way as the back-to-today button.
        getFragmentManager().beginTransaction().remove(self).commit();
    }
}
