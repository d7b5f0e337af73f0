/*
 * Binds the ListView with id optional_list_view into TradeFragment's field when the view is bound,
 * and clears that field again on unbind.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class TradeFragment_ViewBinding<T extends TradeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TradeFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.optional_list_view = Utils.findRequiredViewAsType(source, R.id.optional_list_view, "field 'optional_list_view'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.optional_list_view = null;

    this.target = null;
  }
}
