/*
 * ButterKnife view binding for ReduceRecordFragment: the constructor looks up the record list and
 * the no-data tip in the inflated view and assigns them to the fragment's fields, and unbind
 * clears those fields again.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ReduceRecordFragment_ViewBinding<T extends ReduceRecordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ReduceRecordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout has no view with that id or the view is of
    // another type.
    target.add_reduce_record_rv = Utils.findRequiredViewAsType(source, R.id.add_reduce_record_rv, "field 'add_reduce_record_rv'", RecyclerView.class);
    target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call to unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.add_reduce_record_rv = null;
    target.no_data_tip_rl = null;

    this.target = null;
  }
}
