/*
 * Shows a one-week strip of dates in a seven-column grid inside a ViewFlipper, with a month
 * header, and lets the user swipe between weeks and tap a day. The visible row is held as
 * startYear, startMonth and a one-based weekIndex within that month. adjustWeek() normalises that
 * triple after each change, and CalendarAdapter builds the row from it. Each selection change
 * writes the static selectedDate and posts an argument-less SerializableMarker on EventBus,
 * leaving the date in the static fields. A TripleCounter event jumps the strip to another date by
 * re-running initCalendar() and refreshView().
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.adapter.CalendarAdapter;
import com.lantaren.weicai.bedframe.event.SerializableMarker;
import com.lantaren.weicai.bedframe.event.TripleCounter;
import com.lantaren.weicai.bedframe.util.CalendarUtil;
import com.lantaren.weicai.bedframe.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @desc 描述 水平日历栏
 */

public class HCalendarFragment extends Fragment implements GestureDetector.OnGestureListener {
    @BindView(R.id.flipper1)
    ViewFlipper flipper1;
    @BindView(R.id.tv_month)
    TextView tv_month;

    private Context context;
    private GridView gridView = null;
    private CalendarAdapter adapter;
    private GestureDetector gestureDetector = null;
    private int year = 0;
    private int month = 0;
    private int day = 0;
    private int currentWeek = 0; //当前周数
    private int firstMonthWeeks = 0; //某年某月的第一天开始到最后一天的周数
    private String todayString = "";
    private int daysInMonth = 0; // 一个月的天数
    private int firstWeekday = 0; // 每个月的第一天是第几个星期几（星期日~星期六）
    private int weekCount = 0; // 一个月有几个星期
    private boolean leapYear = false; // 是否是闰年
    /**
     * This is a column from 0 to 6. It is kept across swipes, so the same weekday column stays
     * selected.
     */
    private int selectedIndex = 0;//选中的日期在数据holder中的位置
    /**
     * Day-of-month texts of the shown row's seven cells, as reported by the adapter and indexed by
     * column.
     */
    private String[] weekDates = new String[7];

    /**
     * The month whose rows are being paged. It moves away from year/month as the user swipes.
     * startDay is used only to find the first row.
     */
    private int startYear;
    private int startMonth;
    private int startDay;
    /**
     * weekIndex is the one-based row of the shown week within startMonth, and maxWeek is that
     * month's row count.
     */
    private int weekIndex;
    private int maxWeek;

    public static String selectedDate = ""; //当前选中的日期
    /**
     * Changes only on a tap or a reset. Swiping moves selectedDate alone, and the column is
     * highlighted again only when its date equals this anchor.
     */
    public static String anchorDate = ""; //当前选择游标的日期
    private String yearText = ""; //yyyy
    private String monthText = ""; // M
    private String dayText = ""; // d

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.h_calendar_frame, container, false);
        ButterKnife.bind(this, root);

        // initToday() must run first because it fills the start month and week that refreshView()
        // builds the adapter from.
        initToday();
        refreshView();

        return root;
    }

    private void refreshView() {
        tv_month.setText(month + "月");
        // The detector must exist before the first touch, because the grid's touch listener reads
        // this field on every touch.
        gestureDetector = new GestureDetector(this);
        adapter = new CalendarAdapter(context, startYear, startMonth, weekIndex, weekIndex == 1, yearText, monthText, dayText);
        initGridView();
        weekDates = adapter.getDayNumbers();
        gridView.setAdapter(adapter);
        selectedIndex = adapter.getSelectedPosition();
        gridView.setSelection(selectedIndex);
        // The date comes from the selected cell's own year and month, because a row can span two
        // months.
        anchorDate = selectedDate = DateUtils.formatDate(adapter.getYearAt(selectedIndex), adapter.getMonthAt(selectedIndex), weekDates[selectedIndex]);
        EventBus.getDefault().post(new SerializableMarker());

        // After this the flipper has exactly one child, which the fling code relies on when it
        // adds at index 1 and then removes index 0.
        flipper1.removeAllViews();
        flipper1.addView(gridView, 0);
    }

    private void initGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        gridView = new GridView(context);
        gridView.setNumColumns(7);
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setHorizontalSpacing(1);
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The gesture detector's result decides whether the grid still handles the touch.
                // onDown returns false, so taps still reach the item click listener, while a fling
                // returns true.
                return gestureDetector.onTouchEvent(event);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
                // The header follows the tapped cell's month, so tapping a day from the next month
                // in a mixed row changes it.
                tv_month.setText(adapter.getMonthAt(selectedIndex) + "月");
                anchorDate = selectedDate = DateUtils.formatDate(adapter.getYearAt(selectedIndex), adapter.getMonthAt(selectedIndex), weekDates[position]);
                EventBus.getDefault().post(new SerializableMarker());
            }
        });
        gridView.setLayoutParams(params);
    }


    private void initToday() {
        //初始化今天的日期
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Date now = new Date(); // 当前时间
        // The unpadded pattern gives month and day with no leading zero, and splitting on '-'
        // yields three parts that parse directly as integers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
        todayString = format.format(now);
        year = Integer.parseInt(todayString.split("-")[0]);
        month = Integer.parseInt(todayString.split("-")[1]);
        day = Integer.parseInt(todayString.split("-")[2]);

        yearText = String.valueOf(year);
        monthText = String.valueOf(month);
        dayText = String.valueOf(day);

        initCalendar();
    }

    private void initCalendar() {
        startYear = year;
        startMonth = month;
        startDay = day;
        computeMonthInfo(year, month);
        firstMonthWeeks = computeRowCount();
        maxWeek = firstMonthWeeks;
        // Finds which row of the month holds startDay. A first weekday of 7 means no leading blank
        // cells, so the row is (day - 1) / 7 + 1.
        if (firstWeekday == 7) {
            currentWeek = (startDay - 1) / 7 + 1;
        } else {
            // Otherwise row one holds 7 - firstWeekday days. Example: firstWeekday 3 and day 10
            // give 4 days in row one and 6 after it; 6 is not a multiple of 7, so the row is 6 / 7
            // + 2 = 2. Day 11 leaves 7 after, giving 7 / 7 + 1 = 2.
            if (startDay <= (7 - firstWeekday)) {
                currentWeek = 1;
            } else {
                int daysAfterFirstWeek = startDay - (7 - firstWeekday);
                if ((daysAfterFirstWeek % 7) == 0) {
                    currentWeek = (daysAfterFirstWeek / 7) + 1;
                } else {

                    currentWeek = (daysAfterFirstWeek / 7) + 2;
                }
            }
        }
        weekIndex = currentWeek;
        // Normalising at once moves a start day that falls in a partial last row to row 1 of the
        // next month.
        adjustWeek();
    }

    /**
     * EventBus's default mode runs this on the posting thread. Because it rebuilds views, the
     * event has to be posted from the main thread.
     */
    @Subscribe
    public void onEventSetHCalendar(TripleCounter date) {
        // The new date replaces both the numbers and the texts. The strip is then rebuilt around
        // the week holding it and selects that date.
        year = date.year;
        month = date.month;
        day = date.day;

        yearText = String.valueOf(date.year);
        monthText = String.valueOf(date.month);
        dayText = String.valueOf(date.day);

        initCalendar();

        refreshView();
    }

    /**
     * 计算要显示的一个月的时间信息
     */
    public void computeMonthInfo(int year, int month) {
        leapYear = CalendarUtil.isLeapYear(year);
        daysInMonth = CalendarUtil.getDaysInMonth(leapYear, month);
        firstWeekday = CalendarUtil.getFirstWeekdayOfMonth(year, month);
    }

    public int computeRowCount() {
        // Leading blank cells equal the first weekday, with 7 counted as 0. Example: 3 blanks and
        // 31 days make 34 cells, which is not a multiple of 7, so there are 34 / 7 + 1 = 5 rows. 0
        // blanks and 28 days make exactly 4 rows.
        int leadingDays = firstWeekday == 7 ? 0 : firstWeekday;

        if ((leadingDays + daysInMonth) % 7 == 0) {
            weekCount = (leadingDays + daysInMonth) / 7;
        } else {
            weekCount = (leadingDays + daysInMonth) / 7 + 1;
        }

        return weekCount;
    }

    /**
     * 根据startYear startMonth currentWeek 来调整日期
     */
    public void adjustWeek() {
        // Moving past the last row goes to row 1 of the next month, and December rolls into
        // January of the next year.
        if (weekIndex > maxWeek) {
            //开始月份后移
            if (startMonth + 1 <= 12) {
                startMonth = startMonth + 1;
            } else {
                startMonth = 1;
                startYear = startYear + 1;
            }
            weekIndex = 1;
            maxWeek = computeWeekCount(startYear, startMonth);
        } else if (weekIndex == maxWeek) {
            int lastWeekday = getLastWeekdayOfMonth(startYear, startMonth);
            if (lastWeekday != 6) {
                if (startMonth + 1 <= 12) {
                    startMonth = startMonth + 1;
                } else {
                    startMonth = 1;
                    startYear = startYear + 1;
                }
                weekIndex = 1;
                maxWeek = computeWeekCount(startYear, startMonth); //计算新月份的最大周数
            }
        } else if (weekIndex < 1) {
            //开始月份前移
            if (startMonth - 1 >= 1) {
                startMonth = startMonth - 1;
            } else {
                startMonth = 12;
                startYear = startYear - 1;
            }
            // Backing out of row 1 lands on the previous month's last row, or on the row before it
            // when that last row is partial, because the partial row was already shown as row 1.
            // Example: a 5-row month ending on weekday 3 gives row 4.
            maxWeek = computeWeekCount(startYear, startMonth);
            // 上月最后一周不满（与本月第一周是同一周）时才跳过它
            weekIndex = getLastWeekdayOfMonth(startYear, startMonth) == 6 ? maxWeek : maxWeek - 1;
        }
    }

    /**
     * Counts rows like computeRowCount() but for any month, without touching the month-info
     * fields. It still overwrites weekCount.
     */
    public int computeWeekCount(int year, int month) {
        int firstDay = getFirstWeekdayOfMonth(year, month);
        int daysInMonth = CalendarUtil.getDaysInMonth(CalendarUtil.isLeapYear(year), month);

        if (firstDay == 7) firstDay = 0;

        if ((firstDay + daysInMonth) % 7 == 0) {
            weekCount = (firstDay + daysInMonth) / 7;
        } else {
            weekCount = (firstDay + daysInMonth) / 7 + 1;
        }

        return weekCount;
    }

    public int getFirstWeekdayOfMonth(int year, int month) {
        return CalendarUtil.getFirstWeekdayOfMonth(year, month);
    }

    /**
     * Returns the weekday of the month's last day. A value of 6 means the last row is full in this
     * grid's column numbering.
     */
    public int getLastWeekdayOfMonth(int year, int month) {
        return CalendarUtil.getWeekdayOfDate(year, month, CalendarUtil.getDaysInMonth(CalendarUtil.isLeapYear(year), month));
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Balances the registration in initToday(), so EventBus stops delivering TripleCounter
        // events to this fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontal travel of more than 80 pixels to the left pages forward one week, and more
        // than 80 to the right pages back. Shorter moves return false and are left to the grid.
        if (e1.getX() - e2.getX() > 80.0F) {
            //Fling left
            initGridView();

            // Stepping the row and then normalising it can change startMonth and startYear, for
            // example from a partial last row to row 1 of the next month.
            weekIndex++;
            adjustWeek();
            adapter = new CalendarAdapter(context, startYear, startMonth, weekIndex, weekIndex == 1, yearText, monthText, dayText); //滑动的时候更新adapter
            weekDates = adapter.getDayNumbers();
            gridView.setAdapter(adapter);
            tv_month.setText(adapter.getMonthAt(selectedIndex) + "月");
            // The new grid is added after the current one. After showNext() the old grid at index
            // 0 is removed, which leaves one child again.
            flipper1.addView(gridView, 1); // 后一个
            flipper1.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_in));
            flipper1.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_left_out));
            flipper1.showNext();
            flipper1.removeViewAt(0);

            String date = DateUtils.formatDate(adapter.getYearAt(selectedIndex), adapter.getMonthAt(selectedIndex), weekDates[selectedIndex]);
            // The kept column is highlighted again only when it lands on the anchored date.
            // selectedDate follows the swipe either way.
            if (anchorDate.equals(date)) {
                //如果是anchor所在日期
                adapter.setSelectedPosition(selectedIndex);
            }
            selectedDate = date;
            EventBus.getDefault().post(new SerializableMarker());
            return true;
        } else if (e1.getX() - e2.getX() < -80.0F) {
            //Fling right
            initGridView();

            weekIndex--;
            adjustWeek();
            adapter = new CalendarAdapter(context, startYear, startMonth, weekIndex, weekIndex == 1, yearText, monthText, dayText); //滑动的时候更新adapter
            weekDates = adapter.getDayNumbers();
            gridView.setAdapter(adapter);
            tv_month.setText(adapter.getMonthAt(selectedIndex) + "月");
            flipper1.addView(gridView, 1); // 后一个
            flipper1.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_in));
            flipper1.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.push_right_out));
            // With the new grid at index 1, showPrevious() from index 0 wraps round to it, so the
            // rightward animation still reveals the new week.
            flipper1.showPrevious();
            flipper1.removeViewAt(0);

            String date = DateUtils.formatDate(adapter.getYearAt(selectedIndex), adapter.getMonthAt(selectedIndex), weekDates[selectedIndex]);
            if (anchorDate.equals(date)) {
                //如果是anchor所在日期
                adapter.setSelectedPosition(selectedIndex);
            }
            selectedDate = date;
            EventBus.getDefault().post(new SerializableMarker());
            return true;
        }
        return false;
    }
}
