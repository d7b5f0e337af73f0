/*
 * Turns a list of items into ListView rows: getView inflates the row layout only when no recycled
 * row is passed in, then lets the subclass fill it through the abstract bindView. The public
 * bindView overload redraws a single visible row from the same list without notifying the whole
 * adapter.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * ListView 适配器基类：按布局创建行，由子类绑定数据
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    private final LayoutInflater inflater;
    private final int layoutId;
    /**
     * Held by reference, so a caller that refills its own list changes what is shown.
     */
    private List<T> data;

    public BaseListAdapter(Context context, List<T> data, int layoutId) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.layoutId = layoutId;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(layoutId, parent, false);
        }
        bindView(convertView, data.get(position), position);
        return convertView;
    }

    protected abstract void bindView(View row, T item, int position);

    /**
     * 只刷新一行：该行不可见时不做任何事
     */
    public void bindView(ListView listView, int position) {
        // Children are numbered from the first visible row: position 12 with row 10 first visible
        // is child 2, and a row off screen gives null.
        View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
        if (row != null && position < getCount()) {
            bindView(row, data.get(position), position);
        }
    }
}
