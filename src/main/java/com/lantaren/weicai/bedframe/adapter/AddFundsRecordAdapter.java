/*
 * Shows funding records in a RecyclerView, one row per record, with four text fields: order
 * number, USD amount, creation time and completion time. The adapter keeps its own list, filled
 * from the constructor and extended by addItems. Rows are built from one layout and bound by list
 * position.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.trade.model.entity.AddFundsRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: 充值记录列表适配器
 */

public class AddFundsRecordAdapter extends RecyclerView.Adapter<AddFundsRecordAdapter.ViewHolder> {
    /**
     * Holds the adapter's own list. The caller's list is copied into it, so later changes to that
     * list do not show up here.
     */
    private final List<AddFundsRecord.DataBean.DataListBean> records = new ArrayList<>();
    private final Context context;
    private final LayoutInflater inflater;
    private final int orangeColor;
    private final int redColor;
    private final int blueColor;
    private final int greenColor;

    int pageSize = 10;

    public AddFundsRecordAdapter(Context context, List<AddFundsRecord.DataBean.DataListBean> records) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.records.addAll(records);

        orangeColor = context.getResources().getColor(R.color._ff9800);
        redColor = context.getResources().getColor(R.color._ff5959);
        blueColor = context.getResources().getColor(R.color._027eff);
        greenColor = context.getResources().getColor(R.color._3cbc98);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_add_funds_record, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position comes from the RecyclerView and stays within the range set by getItemCount.
        AddFundsRecord.DataBean.DataListBean record = records.get(position);
        holder.order_num_tv.setText(record.getOrderNo());
        // The amount string is shown exactly as the record returns it, with no formatting added.
        holder.add_fuds_sum_tv.setText(record.getAmountUSD());
        holder.create_time_tv.setText(record.getCreateTime());
        holder.finish_time_tv.setText(record.getSuccessTime());
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Appends the new records after the existing ones. Nothing here notifies the RecyclerView, so
     * the caller must do that before new rows appear.
     */
    public void addItems(List<AddFundsRecord.DataBean.DataListBean> dataList) {
        records.addAll(dataList);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.order_num_tv)
        TextView order_num_tv;
        @BindView(R.id.add_fuds_sum_tv)
        TextView add_fuds_sum_tv;
        @BindView(R.id.create_time_tv)
        TextView create_time_tv;
        @BindView(R.id.finish_time_tv)
        TextView finish_time_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the four annotated fields from the views inside this row.
            ButterKnife.bind(this, itemView);
        }
    }
}
