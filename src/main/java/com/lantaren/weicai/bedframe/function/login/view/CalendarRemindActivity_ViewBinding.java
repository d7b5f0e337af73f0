/*
 * Binds CalendarRemindActivity's views. The constructor looks up the list, no-data and error views
 * by id, assigns them to the activity's fields, and puts a debounced click listener on the back
 * arrow that calls the activity's click. unbind reverses all of it, clearing the fields and the
 * listener, and may run only once.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class CalendarRemindActivity_ViewBinding<T extends CalendarRemindActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the listener it set.
   */
  private View backView;

  @UiThread
  public CalendarRemindActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
    target.net_exception_rl = Utils.findRequiredViewAsType(source, R.id.net_exception_rl, "field 'net_exception_rl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind target is null, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.no_data_tip_rl = null;
    target.net_exception_rl = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
