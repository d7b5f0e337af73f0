/*
 * Binds ManageBankCardActivity's empty-list tip and bank list, and routes the back icon and the
 * add-card row to its click method. unbind clears these again.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ManageBankCardActivity_ViewBinding<T extends ManageBankCardActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public ManageBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The fields are assigned directly, so names such as bank_liat_rv must match the activity's
    // field names exactly as written.
    target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
    target.bank_liat_rv = Utils.findRequiredViewAsType(source, R.id.bank_liat_rv, "field 'bank_liat_rv'", RecyclerView.class);
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'"),
        Utils.findRequiredView(source, R.id.add_bank_card_ll, "method 'click'")};
    // The debouncing listener drops a second tap that arrives before the first is handled, so a
    // double tap on add card runs click once.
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
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.no_data_tip_rl = null;
    target.bank_liat_rv = null;

    // Clearing listeners releases the views' references to the activity.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
