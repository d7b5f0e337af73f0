/*
 * Binds StreamRecordActivity's tab views and routes clicks on the two tab layouts and the back
 * button to its click() method. The constructor looks up each required view, sets the fields and
 * attaches a DebouncingOnClickListener to each clickable view. The three clickable views are kept
 * so that unbind() can detach their listeners before clearing everything. Utils.findRequiredView
 * throws when an id is missing from the layout.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class StreamRecordActivity_ViewBinding<T extends StreamRecordActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can remove the listeners. The back button has no field on the activity,
   * so backView is the only reference kept to it.
   */
  private View addFundsView;

  private View consumeView;

  private View backView;

  @UiThread
  public StreamRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_funds_ll, "field 'add_funds_ll' and method 'click'");
    target.add_funds_ll = Utils.castView(view, R.id.add_funds_ll, "field 'add_funds_ll'", LinearLayout.class);
    addFundsView = view;
    // Each listener forwards the tapped view to click(), which picks the action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.consume_ll, "field 'consume_ll' and method 'click'");
    target.consume_ll = Utils.castView(view, R.id.consume_ll, "field 'consume_ll'", LinearLayout.class);
    consumeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.add_funds_tv = Utils.findRequiredViewAsType(source, R.id.add_funds_tv, "field 'add_funds_tv'", TextView.class);
    target.consume_tv = Utils.findRequiredViewAsType(source, R.id.consume_tv, "field 'consume_tv'", TextView.class);
    // The underlines are plain View fields, so they are looked up without a type cast.
    target.add_funds_v = Utils.findRequiredView(source, R.id.add_funds_v, "field 'add_funds_v'");
    target.consume_v = Utils.findRequiredView(source, R.id.consume_v, "field 'consume_v'");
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
    // A second call throws instead of silently doing nothing, because target was cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.add_funds_ll = null;
    target.consume_ll = null;
    target.add_funds_tv = null;
    target.consume_tv = null;
    target.add_funds_v = null;
    target.consume_v = null;

    // Listeners are removed so that these views no longer call into the activity after unbinding.
    addFundsView.setOnClickListener(null);
    addFundsView = null;
    consumeView.setOnClickListener(null);
    consumeView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
