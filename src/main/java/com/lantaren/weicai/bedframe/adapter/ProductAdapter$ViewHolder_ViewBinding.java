/*
 * Binds the six views of a product row into a ProductAdapter.ViewHolder when ButterKnife.bind runs
 * in the holder's constructor. unbind nulls those fields and drops the target. The target
 * reference doubles as the bound flag: after unbind it is null, so a second unbind throws
 * IllegalStateException.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ProductAdapter$ViewHolder_ViewBinding<T extends ProductAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ProductAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is missing from the
    // inflated row or the view is not of the requested type.
    target.add_sub_optional_iv = Utils.findRequiredViewAsType(source, R.id.add_sub_optional_iv, "field 'add_sub_optional_iv'", ImageView.class);
    target.product_ch_name_tv = Utils.findRequiredViewAsType(source, R.id.product_ch_name_tv, "field 'product_ch_name_tv'", TextView.class);
    target.product_en_name_tv = Utils.findRequiredViewAsType(source, R.id.product_en_name_tv, "field 'product_en_name_tv'", TextView.class);
    target.buy_price_tv = Utils.findRequiredViewAsType(source, R.id.buy_price_tv, "field 'buy_price_tv'", TextView.class);
    target.sell_price_tv = Utils.findRequiredViewAsType(source, R.id.sell_price_tv, "field 'sell_price_tv'", TextView.class);
    target.pip_tv = Utils.findRequiredViewAsType(source, R.id.pip_tv, "field 'pip_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.add_sub_optional_iv = null;
    target.product_ch_name_tv = null;
    target.product_en_name_tv = null;
    target.buy_price_tv = null;
    target.sell_price_tv = null;
    target.pip_tv = null;

    this.target = null;
  }
}
