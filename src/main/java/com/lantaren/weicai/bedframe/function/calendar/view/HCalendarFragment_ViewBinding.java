/*
 * Finds the month header and the week flipper by id in the root view and stores them on an
 * HCalendarFragment. unbind() nulls both and then its own target, so calling it twice throws.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class HCalendarFragment_ViewBinding<T extends HCalendarFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HCalendarFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_month = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tv_month'", TextView.class);
    target.flipper1 = Utils.findRequiredViewAsType(source, R.id.flipper1, "field 'flipper1'", ViewFlipper.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target here means unbind() has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_month = null;
    target.flipper1 = null;

    this.target = null;
  }
}
