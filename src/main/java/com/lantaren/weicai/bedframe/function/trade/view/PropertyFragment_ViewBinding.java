/*
 * Wires PropertyFragment's views. It assigns property_sv and gives the trade_record_rl,
 * add_reduce_funds_record_rl, add_funds_rl and reduce_funds_rl rows debouncing listeners that all
 * call target.click, which picks the page by view id. unbind removes the listeners, clears the
 * field and can run only once.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class PropertyFragment_ViewBinding<T extends PropertyFragment> implements Unbinder {
  /**
   * Non-null until unbind; its null value is how a repeated unbind is detected.
   */
  protected T target;

  private View view2131755517;

  private View view2131755519;

  private View view2131755513;

  private View view2131755515;

  @UiThread
  public PropertyFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if source lacks this id or the view isn't a ScrollView; the quoted text names the
    // field in that error.
    target.property_sv = Utils.findRequiredViewAsType(source, R.id.property_sv, "field 'property_sv'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.trade_record_rl, "method 'click'");
    view2131755517 = view;
    // Debouncing drops clicks on any debounced view until the current click's re-enable runs on
    // the main thread, so a fast double tap shows one dialog and sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_reduce_funds_record_rl, "method 'click'");
    view2131755519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_funds_rl, "method 'click'");
    view2131755513 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reduce_funds_rl, "method 'click'");
    view2131755515 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.property_sv = null;

    // Listeners are removed first, so the rows stop calling click on the fragment once its binding
    // is gone.
    view2131755517.setOnClickListener(null);
    view2131755517 = null;
    view2131755519.setOnClickListener(null);
    view2131755519 = null;
    view2131755513.setOnClickListener(null);
    view2131755513 = null;
    view2131755515.setOnClickListener(null);
    view2131755515 = null;

    this.target = null;
  }
}
