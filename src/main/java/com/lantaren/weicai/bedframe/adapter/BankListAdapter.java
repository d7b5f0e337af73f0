/*
 * Lists a user's bank cards and handles the actions taken from each card. Binding a row picks a
 * background drawable from the bank's color name, loads the logo from assets under the bank's
 * name, and fills in the name and card number. Tapping a row posts that card on the default
 * EventBus and finishes the host activity. Tapping unbind opens a confirmation dialog; confirming
 * it posts a RemarkHolder with the card id. Removal by id rebuilds the list and refreshes the
 * view.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.WeiCaiApplication;
import com.lantaren.weicai.bedframe.event.RemarkHolder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.BankListBean;
import com.lantaren.weicai.bedframe.function.trade.view.ManageBankCardActivity;
import com.lantaren.weicai.bedframe.util.BitmapUtils;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Maps a bank name key to a background color name. Only the values bank_red_bg, bank_purple_bg
     * and bank_green_bg are checked below.
     */
    private final HashMap<String, String> bankColors;

    private List<BankListBean.DataBean> items = new ArrayList<>();

    public BankListAdapter(Context context, List<BankListBean.DataBean> items) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.items.addAll(items);

        bankColors = WeiCaiApplication.getBankBackgroundMap();
    }

    public void setItems(List<BankListBean.DataBean> items) {
        this.items.clear();
        this.items.addAll(items);
    }

    /**
     * Returns the live internal list, not a copy, so changes made through it also change what the
     * adapter shows.
     */
    public List<BankListBean.DataBean> getItems() {
        return items;
    }

    /**
     * Adds the card at the end without notifying the RecyclerView.
     */
    public void addItem(BankListBean.DataBean datum) {
        this.items.add(datum);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_bank_list, null));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final BankListBean.DataBean bean = items.get(position);

        String bankName = bean.getBankName();
        // all branches of this bank share one background and logo
        String bankKey = bankName;
        // Any bank name containing "广发银行" is reduced to that key. That key is used both for the
        // color lookup and for the asset path below.
        if (bankName.contains("广发银行"))
            bankKey = "广发银行";
        String colorName = bankColors.get(bankKey);

        Drawable drawable = null;
        // Each of the three known color names gets its own drawable. Any other value falls back to
        // the blue background.
        if (colorName.equals("bank_red_bg"))
            drawable = context.getResources().getDrawable(R.drawable.bank_red_bg);
        else if (colorName.equals("bank_purple_bg"))
            drawable = context.getResources().getDrawable(R.drawable.bank_purple_bg);
        else if (colorName.equals("bank_green_bg"))
            drawable = context.getResources().getDrawable(R.drawable.bank_green_bg);
        else
            drawable = context.getResources().getDrawable(R.drawable.bank_blue_bg);

        try {
            // The logo path is built from the key. For the example above it becomes
            // "bank/广发银行.png".
            InputStream inputStream = context.getAssets().open("bank/" + bankKey + ".png");
            // The stream is passed to BitmapUtils.scaleBitmap with 90 and closed only after that
            // call returns.
            Bitmap bitmap = BitmapUtils.scaleBitmap(inputStream, 90);
            inputStream.close();
            holder.bank_logo_iv.setImageBitmap(bitmap);
        } catch (IOException e) {
            // A missing or unreadable asset is only printed. The logo view keeps whatever bitmap
            // it already held.
            e.printStackTrace();
        }

        holder.item_ll.setBackground(drawable);
        holder.item_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped bean to EventBus.getDefault().post, then finishes the host. Context must be a
                // ManageBankCardActivity or the cast throws ClassCastException.
                EventBus.getDefault().post(bean);
                ((ManageBankCardActivity) context).finish();
            }
        });

        holder.bank_name_tv.setText(bankName);
        holder.bank_no_tv.setText(bean.getBankNo());
        holder.unbind_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the card id goes into the dialog. The actual removal is left to whoever
                // receives the RemarkHolder.
                showConfirmDialog("确定解绑该银行卡吗？",bean.getId());
            }
        });
    }

    /**
     * Two-button dialog. Cancel only dismisses it; confirm dismisses it, then passes a
     * RemarkHolder carrying the id to EventBus.getDefault().post.
     */
    private void showConfirmDialog(String tip, final String id) {
        // The dialog builds its own content from tip_dialog with the given style, and the content
        // is added at full width and wrapped height.
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View view = View.inflate(context, R.layout.tip_dialog, null);

        TextView tip_content = (TextView) view.findViewById(R.id.tip_content);
        tip_content.setText(tip);

        final TextView cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
        final TextView confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);

        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                RemarkHolder remarkHolder = new RemarkHolder();
                remarkHolder.remark = id;
                EventBus.getDefault().post(remarkHolder);
            }
        });

        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Keeps every card whose id differs from the given id and redraws the list. Any duplicates of
     * that id are dropped too. It returns the remaining count: three cards with one match gives 2,
     * and no match gives 3 with the list unchanged.
     */
    public int removeItemById(String id) {
        List<BankListBean.DataBean> newList = new ArrayList<>();
        for (BankListBean.DataBean bean : items) {
            if (!bean.getId().equals(id)) {
                newList.add(bean);
            }
        }
        this.items.clear();
        this.items.addAll(newList);
        // This redraws every row, because the removed position is not tracked.
        notifyDataSetChanged();
        return this.items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_ll)
        LinearLayout item_ll;
        @BindView(R.id.bank_logo_iv)
        ImageView bank_logo_iv;
        @BindView(R.id.bank_name_tv)
        TextView bank_name_tv;
        @BindView(R.id.bank_no_tv)
        TextView bank_no_tv;
        @BindView(R.id.unbind_tv)
        TextView unbind_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shows a short toast at the bottom of the screen, using the adapter's context.
     */
    public void showToast(String text) {
        ToastUtil.showAtBottom(context, text, Toast.LENGTH_SHORT);
    }
}
