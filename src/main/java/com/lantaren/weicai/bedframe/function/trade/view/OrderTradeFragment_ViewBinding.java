/*
 * Wires OrderTradeFragment's views. It assigns order_hand_num_tv and gives order_sub_iv,
 * order_add_iv and close_shipping_ll debouncing listeners that all call target.click, which then
 * branches on the view id. unbind clears the field and the listeners and can run only once.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class OrderTradeFragment_ViewBinding<T extends OrderTradeFragment> implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the bindings as cleared.
   */
  protected T target;

  private View view2131755510;

  private View view2131755319;

  private View view2131755320;

  @UiThread
  public OrderTradeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id or the view isn't a TextView; the quoted text names the field
    // in that error.
    target.order_hand_num_tv = Utils.findRequiredViewAsType(source, R.id.order_hand_num_tv, "field 'order_hand_num_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_sub_iv, "method 'click'");
    view2131755319 = view;
    // DebouncingOnClickListener drops clicks on any debounced view until the current click's
    // re-enable runs on the main thread, so a fast double tap reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_add_iv, "method 'click'");
    view2131755320 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_shipping_ll, "method 'click'");
    view2131755510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_hand_num_tv = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // fragment.
    view2131755319.setOnClickListener(null);
    view2131755319 = null;
    view2131755320.setOnClickListener(null);
    view2131755320 = null;
    view2131755510.setOnClickListener(null);
    view2131755510 = null;

    this.target = null;
  }
}
