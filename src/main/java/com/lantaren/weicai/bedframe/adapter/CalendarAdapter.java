/*
 * Builds the seven cells, Sunday first, for one week of a month and draws each as weekday name
 * over day number. The constructor computes every cell's year, month and day once and marks the
 * cell equal to the selected date; getView only reads these arrays. Days outside the given month
 * get a lighter text colour, and callers read a cell's date back through getYearAt, getMonthAt and
 * getDayNumbers.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;

import java.util.Calendar;

/**
 * 水平日历栏一周的七格（星期日在前）。第 weekIndex 周从该月 1 号所在周数起，
 * 第一周和最后一周的格子可能是上月或下月的日期。
 */
public class CalendarAdapter extends BaseAdapter {
    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};

    private final Context context;
    private final int[] years = new int[7];
    private final int[] months = new int[7];
    private final String[] dayNumbers = new String[7];
    /**
     * Month 1 to 12 as passed in; getView compares it with months[] to choose the text colour.
     */
    private final int currentMonth;
    /**
     * Stays -1 when the selected date falls outside this week, so no cell is highlighted.
     */
    private int selectedPosition = -1;

    /**
     * selYear/selMonth/selDay 所在的格子（在这一周内时）为选中格
     */
    public CalendarAdapter(Context context, int year, int month, int weekIndex, boolean isFirstWeek,
                           String selYear, String selMonth, String selDay) {
        this.context = context;
        this.currentMonth = month;
        Calendar calendar = Calendar.getInstance();
        // Clears all fields, including the time of day, so only the date set next counts.
        calendar.clear();
        // Calendar months are 0-based, hence month - 1.
        calendar.set(year, month - 1, 1);
        // 本周星期日 = 1 号往前退到星期日，再加上前面的整周
        calendar.add(Calendar.DAY_OF_MONTH, -(calendar.get(Calendar.DAY_OF_WEEK) - 1) + 7 * (weekIndex - 1));
        // E.g. with the 1st on a Wednesday (DAY_OF_WEEK 4) and weekIndex 2, the add goes back 3
        // days and forward 7, so the loop starts on Sunday the 5th.
        for (int i = 0; i < 7; i++) {
            years[i] = calendar.get(Calendar.YEAR);
            months[i] = calendar.get(Calendar.MONTH) + 1;
            dayNumbers[i] = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            // Compared as strings, so the selected values must be unpadded, e.g. "3" rather than
            // "03", to match.
            if (String.valueOf(years[i]).equals(selYear) && String.valueOf(months[i]).equals(selMonth)
                    && dayNumbers[i].equals(selDay)) {
                selectedPosition = i;
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
    }

    public String[] getDayNumbers() {
        return dayNumbers;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getYearAt(int position) {
        return years[position];
    }

    public int getMonthAt(int position) {
        return months[position];
    }

    @Override
    public int getCount() {
        return dayNumbers.length;
    }

    @Override
    public Object getItem(int position) {
        return dayNumbers[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) convertView;
        if (cell == null) {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            int height = (int) (56 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        cell.setText(WEEK_NAMES[position] + "\n" + dayNumbers[position]);
        if (position == selectedPosition) {
            cell.setBackgroundResource(R.drawable.calendar_day_selected_bg);
            cell.setTextColor(context.getResources().getColor(R.color._ffffff));
        } else {
            cell.setBackgroundColor(Color.TRANSPARENT);
            cell.setTextColor(context.getResources().getColor(months[position] == currentMonth ? R.color._333333 : R.color._9099a2));
        }
        return cell;
    }
}
