/*
 * Binds each product row with names, ask and bid prices and spread, shades both price fields by
 * the product's direction, and shows a star for whether the product is in the local ProductDao
 * store. Tapping the star saves the product, or calls update on the stored copy when more than two
 * are stored, then posts an EmptyTag on the EventBus and calls notifyDataSetChanged so the rows
 * rebind and reread their stars.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.event.EmptyTag;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.util.ToastUtil;
import com.lantaren.weicai.bedframe.view.ViewFinder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 全部产品列表适配器：显示报价，星标添加或取消自选
 */
public class ProductListAdapter extends BaseListAdapter<Product> {

    private final Context context;
    /**
     * Queried on every bind, so the star shows the store as it is at bind time.
     */
    private final ProductDao productDao = new ProductDao();
    /**
     * The three backgrounds are loaded once here and reused on every bind.
     */
    private final Drawable grayBackground;
    private final Drawable redBackground;
    private final Drawable greenBackground;

    public ProductListAdapter(Context context, ArrayList<Product> products, int layoutId, ListView listView) {
        super(context, products, layoutId);
        this.context = context;
        grayBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_gray_yj);
        redBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_red_yj);
        greenBackground = context.getResources().getDrawable(R.drawable.fill_bg_bj_green_yj);
    }

    public void setProducts(ArrayList<Product> products) {
        setData(products);
    }

    @Override
    protected void bindView(View row, final Product product, int position) {
        ((TextView) ViewFinder.findView(row, R.id.product_ch_name_tv)).setText(product.getDescription());
        ((TextView) ViewFinder.findView(row, R.id.product_en_name_tv)).setText(product.getSymbolName());
        TextView buyTv = ViewFinder.findView(row, R.id.buy_price_tv);
        TextView sellTv = ViewFinder.findView(row, R.id.sell_price_tv);
        buyTv.setText(product.getAsk());
        sellTv.setText(product.getBid());
        ((TextView) ViewFinder.findView(row, R.id.pip_tv)).setText(product.getSpread());
        // Same colours as ProductAdapter: 0 up green, 1 down red, anything else gray.
        Integer direction = product.getDirection();
        // The null check must come first: comparing a null Integer with 0 would throw on unboxing.
        Drawable background = direction == null ? grayBackground
                : direction == 0 ? greenBackground : direction == 1 ? redBackground : grayBackground;
        buyTv.setBackground(background);
        sellTv.setBackground(background);

        // 已自选显示橙色星标，否则灰色
        final Product optional = productDao.findBySymbolId(product.getSymbolId());
        ImageView addIv = ViewFinder.findView(row, R.id.add_sub_optional_iv);
        // Looked up once per bind; the click handler acts on this result, not on a fresh query.
        addIv.setImageResource(optional == null ? R.mipmap.gray_star : R.mipmap.orange_star);
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optional == null) {
                    productDao.save(product);
                    ToastUtil.showAtBottom(context, "添加成功！", Toast.LENGTH_SHORT);
                } else if (productDao.findAll().size() > 2) {
                    // ProductDao.update removes the row, as the other unfollow screens use it.
                    productDao.update(optional);
                    ToastUtil.showAtBottom(context, "取消成功！", Toast.LENGTH_SHORT);
                } else {
                    // Removal is refused when two or fewer are stored; e.g. with exactly 2, size()
                    // > 2 fails and only this toast shows.
                    ToastUtil.showAtBottom(context, "至少两条自选产品！", Toast.LENGTH_SHORT);
                    // Skips the event and refresh, since nothing changed.
                    return;
                }
                // Reached after either change; notifyDataSetChanged then rebinds rows, each
                // querying the store again.
                EventBus.getDefault().post(new EmptyTag());
                notifyDataSetChanged();
            }
        });
    }
}
