/*
 * Shows a list of quoted products as RecyclerView rows with description, symbol, ask, bid and
 * spread, and colors the two price cells by the product's direction value. The adapter keeps the
 * list it is given rather than a copy, so updateProducts and getProducts work on the caller's
 * list. The three background drawables are loaded once in the constructor and shared by every row.
 * onBindViewHolder picks one of them on each bind.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ViewHolder> {

    private final LayoutInflater inflater;
    private List<Product> products;
    private final Context context;
    private final Drawable grayBackground;
    private final Drawable redBackground;
    private final Drawable greenBackground;


    public ProductAdapter(Context context, List<Product> products) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.products = products;
        grayBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_gray_yj);
        redBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_red_yj);
        greenBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_green_yj);
    }

    /**
     * Returns the backing list itself, the same object passed to the constructor, so changes made
     * through it change what the adapter shows.
     */
    public List<Product> getProducts() {
        return products;
    }

    /**
     * Replaces the contents in place with clear and then addAll. The list object shared with the
     * constructor's caller is emptied and refilled rather than swapped for a new one.
     */
    public void updateProducts(List<Product> products) {
        this.products.clear();
        this.products.addAll(products);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; RecyclerView attaches the returned view itself.
        View view = inflater.inflate(R.layout.item_product, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Product product = products.get(position);
        holder.add_sub_optional_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Description fills the first name view and symbol name the second; ask goes to the buy
        // price cell and bid to the sell price cell.
        holder.product_ch_name_tv.setText(product.getDescription());
        holder.product_en_name_tv.setText(product.getSymbolName());
        holder.buy_price_tv.setText(product.getAsk());
        holder.sell_price_tv.setText(product.getBid());
        holder.pip_tv.setText(product.getSpread());
        // Comparing this Integer with int literals unboxes it, so null is tested first.
        Integer direction = product.getDirection();
        // No direction, -1 and 2 share gray, 0 is green and 1 is red. Any other value sets
        // nothing, so a recycled row keeps its previous background.
        if (direction == null || direction == -1 || direction == 2) {
            // Within each branch both price cells receive the same drawable, so the two cells
            // always match.
            holder.buy_price_tv.setBackground(grayBackground);
            holder.sell_price_tv.setBackground(grayBackground);
        } else if (direction == 0) {
            holder.buy_price_tv.setBackground(greenBackground);
            holder.sell_price_tv.setBackground(greenBackground);
        } else if (direction == 1) {
            holder.buy_price_tv.setBackground(redBackground);
            holder.sell_price_tv.setBackground(redBackground);
        }
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.add_sub_optional_iv)
        ImageView add_sub_optional_iv;
        @BindView(R.id.product_ch_name_tv)
        TextView product_ch_name_tv;
        @BindView(R.id.product_en_name_tv)
        TextView product_en_name_tv;
        @BindView(R.id.buy_price_tv)
        TextView buy_price_tv;
        @BindView(R.id.sell_price_tv)
        TextView sell_price_tv;
        @BindView(R.id.pip_tv)
        TextView pip_tv;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
