/*
 * Binds followed products into list rows showing the description, a trend icon, bid, spread and
 * ask, and lets the user drop a product or open the trade screen from a footer. A delete click
 * counts the rows stored through ProductDao; with more than two, a confirm dialog opens, and
 * confirming removes the row from the database and posts an event. The adapter keeps its own copy
 * of the product list beside the base adapter's data. setProducts refreshes both, and the copy's
 * size decides which row shows the footer.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.database.ProductDao;
import com.lantaren.weicai.bedframe.event.EmptyRecordTwo;
import com.lantaren.weicai.bedframe.view.ViewFinder;
import com.lantaren.weicai.bedframe.function.home.view.MainActivity;
import com.lantaren.weicai.bedframe.function.trade.model.entity.Product;
import com.lantaren.weicai.bedframe.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加自定义产品数据适配器
 */
public class ProductAdapter2 extends BaseListAdapter<Product> {

	private final LayoutInflater inflater;
	private final Context context;
	/**
	 * Holds the adapter's own copy of the rows, filled by addAll in the constructor and in
	 * setProducts. Its size places the footer.
	 */
	List<Product> products = new ArrayList<Product>();
	private final Drawable upArrow;
	private final Drawable downArrow;
	private final Drawable flatIcon;
	/**
	 * Creating it opens the shared database through the BaseDao constructor if no DAO has done so
	 * yet.
	 */
	private ProductDao productDao;

	public ProductAdapter2(Context context, List<Product> products,
			int layout_id) {
		super(context, products, layout_id);
		this.context = context;
		inflater = LayoutInflater.from(this.context);

		this.products.addAll(products);

		upArrow = context.getResources().getDrawable(R.mipmap.up_iv);
		downArrow = context.getResources().getDrawable(R.mipmap.down_iv);
		flatIcon = context.getResources().getDrawable(R.mipmap.invariant_iv);

		productDao = new ProductDao();
	}

	@Override
	protected void bindView(View row, final Product product, final int position) {

		
		((TextView) ViewFinder.findView(row, R.id.category_name_tv))
				.setText(product.getDescription());
		
		((ImageView) ViewFinder.findView(row, R.id.optional_del_iv))
				   .setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Counts rows in the database, not in this adapter. With 3 stored the
						// dialog opens; with 2 only the toast shows, so at least two stay after
						// any removal.
						if (productDao.findAll().size() > 2) {
							showCancelDialog("确定要取消关注吗？", product);
						} else {
							ToastUtil.showAtBottom(context, "至少两条自选产品！", Toast.LENGTH_SHORT);
						}

					}
				});

		
		TextView changeValueTv = ViewFinder.findView(row, R.id.change_value_tv);
		TextView changeScaleTv = ViewFinder.findView(row, R.id.change_scale_tv);
		ImageView upDownFlagIv = ViewFinder.findView(row, R.id.up_down_flag_iv);

		// A null direction is treated as -1. Then -1 and 2 show the flat icon, 0 the up arrow and
		// 1 the down arrow, and any other value leaves the background as it was.
		Integer direction = product.getDirection();
		if (direction == null) {
			direction = -1;
		}
		if (direction == -1 || direction == 2) {
			upDownFlagIv.setBackground(flatIcon);
		} else if (direction == 0) {
			upDownFlagIv.setBackground(upArrow);
		} else if (direction == 1) {
			upDownFlagIv.setBackground(downArrow);
		}

		((TextView) ViewFinder.findView(row, R.id.sell_price_tv))
				.setText(product.getBid().equals("0.00") ? "--"
						: product.getBid());
		((TextView) ViewFinder.findView(row, R.id.pip_tv))
				.setText(product.getSpread());

		((TextView) ViewFinder.findView(row, R.id.buy_price_tv))
				.setText(product.getAsk().equals("0.00") ? "--" : product
						.getAsk());

		//添加按钮
		RelativeLayout footerRl = ViewFinder.findView(row, R.id.footer_rl);
		// Starts the trade screen by class name, then plays the open/close animation. The cast
		// needs this adapter's context to be a MainActivity; any other context makes the click
		// throw ClassCastException.
		footerRl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClassName(context,"com.lantaren.weicai.bedframe.function.trade.view.TradeProductActivity");
				context.startActivity(intent);
				((MainActivity) context).overridePendingTransition(R.anim.open, R.anim.close);
			}

		});

		// Only the last row shows the footer. For example, with 5 products only position 4 shows
		// it, and an empty list shows none because no position equals -1.
		if (position == products.size() - 1) {
			footerRl.setVisibility(View.VISIBLE);
		} else {
			footerRl.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the dialog from the tip_dialog layout. Cancel only dismisses it; confirm also changes
	 * the database.
	 */
	private void showCancelDialog(String msg, final Product product) {
		final Dialog cancelDialog = new Dialog(context, R.style.dialogStyle);
		View cancelDialogView = View.inflate(context, R.layout.tip_dialog, null);
		((TextView) cancelDialogView.findViewById(R.id.tip_content))
				.setText(msg);
		TextView cancelTv = (TextView) cancelDialogView
				.findViewById(R.id.cancel_tv);
		TextView confirmTv = (TextView) cancelDialogView
				.findViewById(R.id.confirm_tv);
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelDialog.dismiss();
			}
		});
		confirmTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				cancelDialog.dismiss();

				// ProductDao.update deletes this product's row. The adapter does not drop the row
				// from its own lists, so the visible list changes only when setProducts is called
				// again.
				productDao.update(product);
				ToastUtil.showAtBottom(context, "取消成功！", Toast.LENGTH_SHORT);
				// Posted after the database change, so a subscriber that reloads products sees the
				// removal.
				EventBus.getDefault().post(new EmptyRecordTwo());

			}
		});

		// The content view is added at full width and wrapped height before the dialog is shown.
		cancelDialog.addContentView(cancelDialogView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		cancelDialog.show();
	}

	
   /**
    * Returns the internal list itself, so a caller that changes it also moves the footer, which
    * follows this list's size.
    */
   public List<Product> getProducts() {
		return products;
	}

	public void setProducts(List<Product> products) {
		// Updates the base adapter's data first, then replaces the local copy, so the footer
		// follows the new size.
		super.setData(products);
		this.products.clear();
		this.products.addAll(products);
	}
}
