/*
 * Connects TradeRecordActivity to its layout. The constructor finds the list and the no-data tip
 * by id, stores them in the activity, and sends clicks on the back icon to click through a
 * debouncing listener. unbind clears those fields and the listener, and throws if it is called a
 * second time.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class TradeRecordActivity_ViewBinding<T extends TradeRecordActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public TradeRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.trade_record_lv = Utils.findRequiredViewAsType(source, R.id.trade_record_lv, "field 'trade_record_lv'", ListView.class);
    target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
    // Only the back icon is wired here; the one-element array lets unbind detach it the same way
    // the constructor set it.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'")};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.click(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trade_record_lv = null;
    target.no_data_tip_rl = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
