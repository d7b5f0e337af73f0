/*
 * Fills and clears the pager's live container field for ButterKnife.bind. The constructor looks
 * the view up by id in the inflated layout and fails if it is absent.
 */
package com.lantaren.weicai.bedframe.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class LiveTelecastPager_ViewBinding<T extends LiveTelecastPager> implements Unbinder {
  protected T target;

  @UiThread
  public LiveTelecastPager_ViewBinding(T target, View source) {
    this.target = target;

    target.le_cloud_live_rl = Utils.findRequiredViewAsType(source, R.id.le_cloud_live_rl, "field 'le_cloud_live_rl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.le_cloud_live_rl = null;

    this.target = null;
  }
}
