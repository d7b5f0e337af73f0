/*
 * Connects ReduceFundsActivity to its layout. The constructor finds each view by id, stores the
 * three widgets in the activity's fields, and sends clicks on the back icon, the card row and the
 * submit button to the activity's click method. unbind undoes all of this.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ReduceFundsActivity_ViewBinding<T extends ReduceFundsActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public ReduceFundsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.bank_name_tv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bank_name_tv'", TextView.class);
    target.bank_no_tv = Utils.findRequiredViewAsType(source, R.id.bank_no_tv, "field 'bank_no_tv'", TextView.class);
    target.amount_et = Utils.findRequiredViewAsType(source, R.id.amount_et, "field 'amount_et'", EditText.class);
    // Kept in an array so unbind can detach the same three listeners. Each lookup fails with an
    // error naming 'click' if the layout lacks that id.
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'"),
        Utils.findRequiredView(source, R.id.bank_card_rl, "method 'click'"),
        Utils.findRequiredView(source, R.id.submit_ll, "method 'click'")};
    for (View view : clickViews) {
      // The debouncing listener ignores clicks that arrive before it has re-enabled itself after
      // the previous one, so rapid repeated taps collapse into one call.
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
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bank_name_tv = null;
    target.bank_no_tv = null;
    target.amount_et = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
