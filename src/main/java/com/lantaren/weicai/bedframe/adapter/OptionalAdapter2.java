/*
 * Shows products in a RecyclerView and lets the user drop one after confirming. Tapping a
 * product's text checks how many products ProductDao.findAll returns: above two it opens a
 * confirmation dialog, otherwise it shows a toast asking for at least two. Confirming calls
 * ProductDao.update with the product, then posts an EmptyTag and a LabelText carrying its symbol
 * id on the default EventBus. replaceProducts swaps the list without notifying the RecyclerView.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.database.UserDao;
import com.lantaren.weicai.bedframe.event.EmptyTag;
import com.lantaren.weicai.bedframe.event.LabelText;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OptionalAdapter2 extends RecyclerView.Adapter<OptionalAdapter2.ViewHoloder> {

    private final Context context;
    private ArrayList<Product> products = new ArrayList<>();
    private final LayoutInflater inflater;
    private final ProductDao optionalStore;
    private final UserDao userDao;


    public OptionalAdapter2(Context context, List<Product> products) {

        this.context = context;
        inflater = LayoutInflater.from(context);

        // The given products are copied; a null list throws NullPointerException.
        this.products.addAll(products);

        optionalStore = new ProductDao();
        userDao = new UserDao();

    }

    public void replaceProducts(List<Product> products) {
        // Clears and refills the adapter's own list in place; the caller must notify the
        // RecyclerView afterwards for the rows to change.
        this.products.clear();
        this.products.addAll(products);
    }


    @Override
    public ViewHoloder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.item_product_optional, null);
        return new ViewHoloder(convertView);
    }


    @Override
    public void onBindViewHolder(ViewHoloder vh, int position) {

        final Product product = products.get(position);

        vh.optionnal_tv.setText(product.getDescription());

        // A new listener is set on each bind so that a recycled row acts on the product it now
        // shows, captured as final.
        vh.optionnal_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count comes from the store, not from this adapter's list: with three stored
                // products the dialog opens, with two or fewer only the toast appears.
                if (optionalStore.findAll().size() > 2){
                    confirmRemove("确定要取消关注吗？",product);
                }else {
                    ToastUtil.showAtBottom(context, "至少两条自选产品！", Toast.LENGTH_SHORT);
                }

            }
        });


    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes when the items before it change.
        return position;
    }

    @Override
    public int getItemCount() {
        return products.size();
    }


    class ViewHoloder extends RecyclerView.ViewHolder {

        @BindView(R.id.del_iv)
        ImageView del_iv;

        @BindView(R.id.optionnal_tv)
        TextView optionnal_tv;

        public ViewHoloder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    private void confirmRemove(String tip,final Product product) {
        // A fresh dialog is built per tap; both buttons dismiss it, and only confirm acts on the
        // product.
        final Dialog dialog = new Dialog(context, R.style.dialogStyle);
        View contentView = View.inflate(context, R.layout.tip_dialog, null);
        ((TextView) contentView.findViewById(R.id.tip_content)).setText(tip);

        TextView cancelTv = (TextView) contentView.findViewById(R.id.cancel_tv);
        TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv);

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

                optionalStore.update(product);

                // Posted after the store update; the LabelText that follows tells subscribers
                // which symbol id the change concerns.
                EventBus.getDefault().post(new EmptyTag());



                LabelText labelText = new LabelText();
                labelText .label=product.getSymbolId();
                EventBus.getDefault().post(labelText);



                ToastUtil.showAtBottom(context, "取消成功！", Toast.LENGTH_SHORT);

            }
        });

        // The content view fills the dialog's width and wraps its height.
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

}
