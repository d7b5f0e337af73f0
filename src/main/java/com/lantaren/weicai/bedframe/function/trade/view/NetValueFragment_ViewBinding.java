/*
 * Connects NetValueFragment's annotated fields and click handler to views in an inflated layout.
 * The constructor looks up every field by id and puts one debounced listener on each of the three
 * tab rows, all calling the fragment's onClick. unbind undoes both steps, and each binding object
 * can be unbound only once.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;
import com.lantaren.weicai.bedframe.widget.MyScrollView;

public class NetValueFragment_ViewBinding<T extends NetValueFragment> implements Unbinder {
  protected T target;

  /**
   * The three click targets are kept so unbind can remove their listeners.
   */
  private View view2131755302;

  private View view2131755482;

  private View view2131755485;

  @UiThread
  public NetValueFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.net_value_ll = Utils.findRequiredViewAsType(source, R.id.net_value_ll, "field 'net_value_ll'", LinearLayout.class);
    target.net_value_tv = Utils.findRequiredViewAsType(source, R.id.net_value_tv, "field 'net_value_tv'", TextView.class);
    target.balance_tv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balance_tv'", TextView.class);
    target.have_use_advances_tv = Utils.findRequiredViewAsType(source, R.id.have_use_advances_tv, "field 'have_use_advances_tv'", TextView.class);
    target.bail_scale_tv = Utils.findRequiredViewAsType(source, R.id.bail_scale_tv, "field 'bail_scale_tv'", TextView.class);
    target.trade_tv = Utils.findRequiredViewAsType(source, R.id.trade_tv, "field 'trade_tv'", TextView.class);
    target.shipping_tv = Utils.findRequiredViewAsType(source, R.id.shipping_tv, "field 'shipping_tv'", TextView.class);
    target.property_tv = Utils.findRequiredViewAsType(source, R.id.property_tv, "field 'property_tv'", TextView.class);
    target.trade_v = Utils.findRequiredView(source, R.id.trade_v, "field 'trade_v'");
    target.shipping_v = Utils.findRequiredView(source, R.id.shipping_v, "field 'shipping_v'");
    target.property_v = Utils.findRequiredView(source, R.id.property_v, "field 'property_v'");
    target.trade_scroll_view = Utils.findRequiredViewAsType(source, R.id.trade_scroll_view, "field 'trade_scroll_view'", MyScrollView.class);
    target.trade_menu_ll = Utils.findRequiredViewAsType(source, R.id.trade_menu_ll, "field 'trade_menu_ll'", LinearLayout.class);
    target.trade_tab_menu = Utils.findRequiredViewAsType(source, R.id.trade_tab_menu, "field 'trade_tab_menu'", LinearLayout.class);
    target.append_trade_tab_menu = Utils.findRequiredViewAsType(source, R.id.append_trade_tab_menu, "field 'append_trade_tab_menu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.trade_ll, "method 'onClick'");
    view2131755302 = view;
    // Debounced so that quick repeated taps do not each switch tabs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shipping_ll, "method 'onClick'");
    view2131755482 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.property_ll, "method 'onClick'");
    view2131755485 = view;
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
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the fragment's references to the view tree.
    target.net_value_ll = null;
    target.net_value_tv = null;
    target.balance_tv = null;
    target.have_use_advances_tv = null;
    target.bail_scale_tv = null;
    target.trade_tv = null;
    target.shipping_tv = null;
    target.property_tv = null;
    target.trade_v = null;
    target.shipping_v = null;
    target.property_v = null;
    target.trade_scroll_view = null;
    target.trade_menu_ll = null;
    target.trade_tab_menu = null;
    target.append_trade_tab_menu = null;

    // Listeners are removed so the views no longer reach the fragment through the captured target.
    view2131755302.setOnClickListener(null);
    view2131755302 = null;
    view2131755482.setOnClickListener(null);
    view2131755482 = null;
    view2131755485.setOnClickListener(null);
    view2131755485 = null;

    this.target = null;
  }
}
