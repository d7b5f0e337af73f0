/*
 * Connects OpenOrderActivity's view fields and its click handler to the inflated layout, and
 * undoes that link. The constructor looks up each view by id, stores six into the target's fields,
 * and wires five clickable views to target.onClick, keeping each clickable view in a field of its
 * own so that unbind can clear its listener. unbind nulls the target's view fields, removes the
 * listeners and clears target, so a second call throws.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class OpenOrderActivity_ViewBinding<T extends OpenOrderActivity> implements Unbinder {
  protected T target;

  private View view2131755236;

  private View view2131755319;

  private View view2131755320;

  private View view2131755322;

  private View view2131755324;

  @UiThread
  public OpenOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.bottom_arrow_black_iv, "field 'bottom_arrow_black_iv' and method 'onClick'");
    target.bottom_arrow_black_iv = Utils.castView(view, R.id.bottom_arrow_black_iv, "field 'bottom_arrow_black_iv'", ImageView.class);
    // Kept so that unbind can remove this view's listener later.
    view2131755236 = view;
    // Each listener just forwards to target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Finds and casts in one step; these five views only receive data and have no click handler.
    target.category_name_tv = Utils.findRequiredViewAsType(source, R.id.category_name_tv, "field 'category_name_tv'", TextView.class);
    target.sell_price_tv = Utils.findRequiredViewAsType(source, R.id.sell_price_tv, "field 'sell_price_tv'", TextView.class);
    target.pip_tv = Utils.findRequiredViewAsType(source, R.id.pip_tv, "field 'pip_tv'", TextView.class);
    target.buy_price_tv = Utils.findRequiredViewAsType(source, R.id.buy_price_tv, "field 'buy_price_tv'", TextView.class);
    target.order_hand_num_et = Utils.findRequiredViewAsType(source, R.id.order_hand_num_et, "field 'order_hand_num_et'", EditText.class);
    // Only the click method needs this view, so it is kept here and not stored on the target.
    view = Utils.findRequiredView(source, R.id.order_sub_iv, "method 'onClick'");
    view2131755319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_add_iv, "method 'onClick'");
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sell_open_shipping_ll, "method 'onClick'");
    view2131755322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_open_shipping_ll, "method 'onClick'");
    view2131755324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end, so a second unbind ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottom_arrow_black_iv = null;
    target.category_name_tv = null;
    target.sell_price_tv = null;
    target.pip_tv = null;
    target.buy_price_tv = null;
    target.order_hand_num_et = null;

    // Removing the listeners drops their references to the target.
    view2131755236.setOnClickListener(null);
    view2131755236 = null;
    view2131755319.setOnClickListener(null);
    view2131755319 = null;
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
    view2131755322.setOnClickListener(null);
    view2131755322 = null;
    view2131755324.setOnClickListener(null);
    view2131755324 = null;

    this.target = null;
  }
}
