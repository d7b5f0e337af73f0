/*
 * Lists records in a RecyclerView, one row each, with log number, bank name, bank number, balance,
 * last handling time and a colored status label. The label comes from the record's state string.
 * The adapter copies the initial records into its own list, and addRecords appends later batches
 * to that same list, so batches build up in arrival order. onBindViewHolder reads the record at
 * the row's position and maps its state code to a label and one of four colors loaded once in the
 * constructor.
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
import com.lantaren.weicai.bedframe.function.trade.model.entity.ReduceRecord;

import java.util.ArrayList;
import java.util.List;

public class ReduceFundsRecordAdapter extends RecyclerView.Adapter<ReduceFundsRecordAdapter.ViewHolder> {

    private final List<ReduceRecord.DataBean.DataListBean> records;
    private final Context context;
    private final LayoutInflater inflater;
    int pageSize = 10;
    private final int orangeColor;
    private final int redColor;
    private final int blueColor;
    private final int greenColor;

    public ReduceFundsRecordAdapter(Context context, List<ReduceRecord.DataBean.DataListBean> records) {
        // A fresh list is created and the given records are copied in, so later changes to the
        // caller's list do not reach the adapter.
        this.records = new ArrayList<>();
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
        View view = inflater.inflate(R.layout.item_reduce_funds_record, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ReduceRecord.DataBean.DataListBean reduceRecordItem = records.get(position);
        holder.stream_num_tv.setText(reduceRecordItem.getLogNo());
        holder.bank_name_tv.setText(reduceRecordItem.getBankName());
        holder.bank_num_tv.setText(reduceRecordItem.getBankNo());

        holder.exit_money_tv.setText(reduceRecordItem.getBalance());
        holder.handle_time_tv.setText(reduceRecordItem.getLastHandleTime());
        String state = reduceRecordItem.getState();
        // A switch on a String compares with equals, so state must match these codes exactly. "0"
        // is blue, "2" and "-3" are orange, and "-1" and "-2" are red. Any other value, such as
        // "1", falls to the green default.
        switch (state) {
            case "0":
                // 正在审批
                holder.handle_status_tv.setTextColor(blueColor);
                holder.handle_status_tv.setText("正在审批");
                break;
            case "2":
                // 已出金
                holder.handle_status_tv.setTextColor(orangeColor);
                holder.handle_status_tv.setText("已出金");
                break;
            case "-1":
            case "-2":
                // 审批不通过、 审批拒绝
                holder.handle_status_tv.setTextColor(redColor);
                // The two red codes share a color and differ only in label, which this second test
                // on the same string chooses.
                if (state.equals("-2")) {
                    holder.handle_status_tv.setText("审批拒绝");
                } else {
                    holder.handle_status_tv.setText("审批不通过");
                }
                break;
            case "-3":
                // 审批撤销
                holder.handle_status_tv.setTextColor(orangeColor);
                holder.handle_status_tv.setText("审批撤销");
                break;
            default:
                // 审批通过
                holder.handle_status_tv.setTextColor(greenColor);
                holder.handle_status_tv.setText("审批通过");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Only appends: it neither clears earlier records nor drops duplicates, so loading the same
     * batch twice lists it twice.
     */
    public void addRecords(List<ReduceRecord.DataBean.DataListBean> records) {
        this.records.addAll(records);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.stream_num_tv)
        TextView stream_num_tv;
        @BindView(R.id.bank_name_et)
        TextView bank_name_tv;
        @BindView(R.id.bank_num_tv)
        TextView bank_num_tv;
        @BindView(R.id.exit_money_tv)
        TextView exit_money_tv;
        @BindView(R.id.handle_time_tv)
        TextView handle_time_tv;
        @BindView(R.id.handle_status_tv)
        TextView handle_status_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
