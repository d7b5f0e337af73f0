/*
 * Draws a grid of region names from chNames and reports the matching entries of enNames for what
 * is selected. State is one flag for the 全部 item plus one flag per position: the 全部 item is on
 * when that flag is set, and any other item is on only when it is cleared and the item's own flag
 * is set. Clicks only pass the position to the host fragment; state changes go through toggleItem,
 * setAllSelected and selectAll and appear after the next redraw.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.calendar.view.CalendarParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选弹窗里的国家/地区格子。"全部" 与各地区互斥：选了 "全部" 时 getSelectedItems 只有 "quanbu"。
 * 点击交给 CalendarParentFragment.onCityItemSelected。
 */
public class FilterGridAdapter extends BaseAdapter {
    private static final String ALL = "全部";

    private final String[] enNames;
    private final String[] chNames;
    private final Context context;
    private final CalendarParentFragment host;
    private final boolean[] selected;
    /**
     * Starts true, so a new grid shows only 全部 as on.
     */
    private boolean allSelected = true;

    public FilterGridAdapter(String[] enNames, String[] chNames, Context context, CalendarParentFragment host) {
        this.enNames = enNames;
        this.chNames = chNames;
        this.context = context;
        this.host = host;
        this.selected = new boolean[chNames.length];
    }

    /**
     * 选中的地区的英文名；"全部" 时为 ["quanbu"]
     */
    public List<String> getSelectedItems() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < chNames.length; i++) {
            // Same test getView uses to draw an item as on; e.g. with allSelected false and
            // positions 2 and 4 flagged, the result is enNames[2] and enNames[4].
            if (ALL.equals(chNames[i]) ? allSelected : !allSelected && selected[i]) {
                items.add(enNames[i]);
            }
        }
        return items;
    }

    /**
     * 回到 "全部"：清掉各地区的选择
     */
    public void selectAll(String[] names) {
        for (int i = 0; i < names.length; i++) {
            selected[i] = false;
        }
        allSelected = true;
    }

    public void toggleItem(int position) {
        // Leaves allSelected unchanged, so while it is true a flagged item still draws as off.
        selected[position] = !selected[position];
    }

    public int getSelectedCount() {
        int count = 0;
        for (int i = 0; i < chNames.length; i++) {
            // Does not check allSelected, so flags left on while 全部 is selected still count.
            if (selected[i] && !ALL.equals(chNames[i])) {
                count++;
            }
        }
        return count;
    }

    public void setAllSelected(boolean all) {
        allSelected = all;
    }

    @Override
    public int getCount() {
        return chNames.length;
    }

    @Override
    public Object getItem(int position) {
        return chNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView item = (TextView) convertView;
        if (item == null) {
            item = new TextView(context);
            item.setGravity(Gravity.CENTER);
            int height = (int) (32 * context.getResources().getDisplayMetrics().density);
            item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        item.setText(chNames[position]);
        boolean on = ALL.equals(chNames[position]) ? allSelected : !allSelected && selected[position];
        item.setBackgroundResource(on ? R.drawable.side_line_bg_blue_yj : R.drawable.side_line_bg_white_yj);
        item.setTextColor(context.getResources().getColor(on ? R.color._ffffff : R.color._444f55));
        // A new listener is set on each bind, so a recycled view reports its current position.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.onCityItemSelected(position);
            }
        });
        return item;
    }
}
