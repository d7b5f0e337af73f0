/*
 * Binds the six text views of a record row into a ReduceFundsRecordAdapter.ViewHolder and clears
 * them on unbind. ButterKnife.bind in the holder's constructor creates this binding. After unbind
 * the target is null and a second call throws IllegalStateException.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ReduceFundsRecordAdapter$ViewHolder_ViewBinding<T extends ReduceFundsRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ReduceFundsRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.stream_num_tv = Utils.findRequiredViewAsType(source, R.id.stream_num_tv, "field 'stream_num_tv'", TextView.class);
    // The bank_name_tv field is looked up by the id bank_name_et; the lookup uses that id exactly
    // as written in the holder's annotation.
    target.bank_name_tv = Utils.findRequiredViewAsType(source, R.id.bank_name_et, "field 'bank_name_tv'", TextView.class);
    target.bank_num_tv = Utils.findRequiredViewAsType(source, R.id.bank_num_tv, "field 'bank_num_tv'", TextView.class);
    target.exit_money_tv = Utils.findRequiredViewAsType(source, R.id.exit_money_tv, "field 'exit_money_tv'", TextView.class);
    target.handle_time_tv = Utils.findRequiredViewAsType(source, R.id.handle_time_tv, "field 'handle_time_tv'", TextView.class);
    target.handle_status_tv = Utils.findRequiredViewAsType(source, R.id.handle_status_tv, "field 'handle_status_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.stream_num_tv = null;
    target.bank_name_tv = null;
    target.bank_num_tv = null;
    target.exit_money_tv = null;
    target.handle_time_tv = null;
    target.handle_status_tv = null;

    this.target = null;
  }
}
