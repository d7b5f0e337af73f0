/*
 * Draws one month as a weekday header row above a 6-by-7 grid of day numbers, Sunday first. It
 * circles today's date and reports taps on a day. The month to show is a static field shared by
 * all instances. Each constructor resets it, and showNextMonth or showPreviousMonth move it by one
 * month. fill then rebuilds only this instance's month and cellDays, tells the callback through
 * showMonth, and requests a redraw. onDraw and onTouchEvent read only those per-instance fields.
 */
package com.lantaren.weicai.bedframe.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.CalendarDate;
import com.lantaren.weicai.bedframe.util.CalendarUtil;

/**
 * 一个月的日历格（首行为星期，其下 6 行 × 7 列，星期日在前）。几个实例轮流显示同一个
 * 当前月份（静态的 shownMonth），翻页时由当前页的实例前移或后移一个月。
 */
public class CalendarMonthView extends View {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 7;
    private static final int COLUMNS = 7;

    /**
     * 所有实例共用的当前显示月份
     */
    private static CalendarDate shownMonth;

    private final Callback callback;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 本实例画的月份，及其格子里的日（不属于该月的格为 0）
     */
    private CalendarDate month;
    /**
     * 42 slots, one for each grid cell below the header, in row-major order.
     */
    private final int[] cellDays = new int[(ROWS - 1) * COLUMNS];
    /**
     * Where the finger went down. It is compared with the up position to tell whether the tap
     * stayed inside one cell.
     */
    private float downX;
    private float downY;

    public interface Callback {
        void onDateSelected(CalendarDate date);

        void showMonth(CalendarDate date);
    }

    public CalendarMonthView(Context context, Callback callback) {
        super(context);
        this.callback = callback;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        circlePaint.setColor(context.getResources().getColor(R.color._4285f4));
        // Creating any instance resets the shared month. Other instances keep their old grid until
        // they fill again.
        shownMonth = new CalendarDate();
        fill();
    }

    public void showNextMonth() {
        // Each instance moves the shared month, not its own, so the next fill on any instance uses
        // the moved month.
        shownMonth = new CalendarDate(shownMonth.year, shownMonth.month + 1, 1);
        fill();
    }

    public void showPreviousMonth() {
        shownMonth = new CalendarDate(shownMonth.year, shownMonth.month - 1, 1);
        fill();
    }

    private void fill() {
        // The day is forced to 1 so that the grid is built from the first of the month.
        month = CalendarDate.withDay(shownMonth, 1);
        int first = CalendarUtil.getFirstWeekdayOfMonth(month.year, month.month);
        int days = CalendarUtil.getDaysInMonth(CalendarUtil.isLeapYear(month.year), month.month);
        for (int i = 0; i < cellDays.length; i++) {
            // first is the slot of the 1st. With first = 3 and 30 days, slot 3 gets day 1 and slot
            // 32 gets day 30. Slots 0 to 2 and 33 to 41 get 0 and stay empty.
            int day = i - first + 1;
            cellDays[i] = day >= 1 && day <= days ? day : 0;
        }
        // This also runs from the constructor, so the callback hears of the first month before the
        // view is laid out.
        callback.showMonth(month);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / (float) COLUMNS;
        float cellHeight = getHeight() / (float) ROWS;
        // Ascent is negative, so half of ascent plus descent is the offset that centres text
        // vertically on a given y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        CalendarDate today = new CalendarDate();
        // Today's circle is drawn only when this instance's month is the current month.
        boolean thisMonth = today.year == month.year && today.month == month.month;
        for (int column = 0; column < COLUMNS; column++) {
            float x = (column + 0.5f) * cellWidth;
            // The header colour is set again for each column because the day loop below changes
            // the shared paint.
            textPaint.setColor(getResources().getColor(R.color._9099a2));
            canvas.drawText(WEEK_NAMES[column], x, cellHeight / 2 - textOffset, textPaint);
            for (int row = 1; row < ROWS; row++) {
                int day = cellDays[(row - 1) * COLUMNS + column];
                if (day == 0) {
                    continue;
                }
                float y = (row + 0.5f) * cellHeight;
                if (thisMonth && day == today.day) {
                    // The circle radius is 0.4 of the smaller cell side. It is drawn before the
                    // text so the white number sits on top of it.
                    canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.4f, circlePaint);
                    textPaint.setColor(getResources().getColor(R.color._ffffff));
                } else {
                    textPaint.setColor(getResources().getColor(R.color._333333));
                }
                canvas.drawText(String.valueOf(day), x, y - textOffset, textPaint);
            }
        }
    }

    /**
     * 点一下（按下与抬起在同一格）本月的日子即选中它
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int index = cellIndex(event.getX(), event.getY());
                // Nothing is selected for a tap on the header row, outside the grid, on an empty
                // slot, or released in a different cell from the one pressed.
                if (index >= 0 && index == cellIndex(downX, downY) && cellDays[index] != 0) {
                    CalendarDate date = CalendarDate.withDay(month, cellDays[index]);
                    // The slot index travels with the date to the callback.
                    date.index = index;
                    callback.onDateSelected(date);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private int cellIndex(float x, float y) {
        // Each coordinate is divided by the cell size. On a 700x700 view the cells are 100 by 100,
        // so (250, 130) is column 2, row 1, which is index 2.
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        if (row < 1 || row >= ROWS || column < 0 || column >= COLUMNS) {
            return -1;
        }
        return (row - 1) * COLUMNS + column;
    }
}
