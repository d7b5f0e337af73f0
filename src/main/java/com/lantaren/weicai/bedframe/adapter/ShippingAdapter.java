/*
 * Binds one open position per row: symbol, direction label, volume, open and current price,
 * profit, and take-profit and stop-loss levels. Two colours read in the constructor serve both
 * direction and profit: one for cmd 0 and positive profit, the other for any other cmd and for
 * zero or negative profit. The close button does no work itself; it wraps the row's item in a
 * ShippingHolder and posts it on the EventBus for a subscriber to act on.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.event.ShippingHolder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;
import com.lantaren.weicai.bedframe.view.ViewFinder;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 持仓列表适配器，平仓按钮发出 ShippingHolder
 */
public class ShippingAdapter extends BaseListAdapter<CurrentShipping.DataBean.DataListBean> {

    private final int profitColor;
    private final int lossColor;
    /**
     * Always two decimals, e.g. 5 shows as 5.00.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public ShippingAdapter(Context context, List<CurrentShipping.DataBean.DataListBean> list, int layoutId) {
        super(context, list, layoutId);
        profitColor = context.getResources().getColor(R.color._3cbc98);
        lossColor = context.getResources().getColor(R.color._ff5959);
    }

    @Override
    protected void bindView(View row, final CurrentShipping.DataBean.DataListBean item, int position) {
        ((TextView) ViewFinder.findView(row, R.id.symbol_name_tv)).setText(item.getSymbolName());
        TextView cmdTv = ViewFinder.findView(row, R.id.cmd_tv);
        // cmd 0 买涨 (buy), anything else 买跌 (sell)
        cmdTv.setText(item.getCmd() == 0 ? "买涨" : "买跌");
        cmdTv.setTextColor(item.getCmd() == 0 ? profitColor : lossColor);
        ((TextView) ViewFinder.findView(row, R.id.volume_tv)).setText(item.getVolume() + "手");
        ((TextView) ViewFinder.findView(row, R.id.price_tv))
                .setText(item.getOpenPrice() + " → " + item.getCurrentPrice());
        TextView profitTv = ViewFinder.findView(row, R.id.profit_tv);
        profitTv.setText("$ " + decimalFormat.format(item.getProfit()));
        // Zero profit takes the loss colour.
        profitTv.setTextColor(item.getProfit() > 0 ? profitColor : lossColor);
        ((TextView) ViewFinder.findView(row, R.id.tp_sl_tv)).setText("止盈 " + (item.getTp() > 0 ? item.getTp() : "--")
                + "  止损 " + (item.getSl() > 0 ? item.getSl() : "--"));
        // The listener captures this bind's item, so a recycled row posts the item it now shows.
        ViewFinder.findView(row, R.id.close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShippingHolder holder = new ShippingHolder();
                holder.item = item;
                EventBus.getDefault().post(holder);
            }
        });
    }
}
