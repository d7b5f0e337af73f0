/*
 * Binds three views from an inflated layout onto a DataFragment's fields, and clears them again on
 * unbind. The constructor runs each lookup once on the UI thread. unbind() may be called only
 * once, because a second call finds no target and throws.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class DataFragment_ViewBinding<T extends DataFragment> implements Unbinder {
  protected T target;

  @UiThread
  public DataFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
    target.net_exception_rl = Utils.findRequiredViewAsType(source, R.id.net_exception_rl, "field 'net_exception_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() fails here because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recycler_view = null;
    target.no_data_tip_rl = null;
    target.net_exception_rl = null;

    this.target = null;
  }
}
