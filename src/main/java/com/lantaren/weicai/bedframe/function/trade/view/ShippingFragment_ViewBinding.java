/*
 * Binds ShippingFragment's three view fields from the inflated layout when ButterKnife.bind runs
 * in onCreateView, and unbind() clears them again. Utils.findRequiredViewAsType throws when an id
 * is missing from the layout or its view has another type.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ShippingFragment_ViewBinding<T extends ShippingFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShippingFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.shipping_list_view = Utils.findRequiredViewAsType(source, R.id.shipping_list_view, "field 'shipping_list_view'", ListView.class);
    target.total_profit_tv = Utils.findRequiredViewAsType(source, R.id.total_profit_tv, "field 'total_profit_tv'", TextView.class);
    target.rl_bg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rl_bg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shipping_list_view = null;
    target.total_profit_tv = null;
    target.rl_bg = null;

    this.target = null;
  }
}
