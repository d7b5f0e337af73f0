/*
 * Binds a WvPCActivity's web view field and its back-button click to views looked up in a source
 * view, and undoes both on unbind.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class WvPCActivity_ViewBinding<T extends WvPCActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public WvPCActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.rili_data_wv = Utils.findRequiredViewAsType(source, R.id.rili_data_wv, "field 'rili_data_wv'", WebView.class);
    view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
    backView = view;
    // The debouncing listener forwards taps to target.click. backView keeps the view so that
    // unbind can detach this listener later.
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
    // Calling unbind a second time throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rili_data_wv = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
