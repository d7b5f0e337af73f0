/*
 * Binds CreateAccountActivity's views. The constructor finds the two password fields and the title
 * by id, assigns them to the activity, and attaches debounced click listeners to the back and
 * submit views, both calling target.click. unbind clears those fields and listeners and drops the
 * target.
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

public class CreateAccountActivity_ViewBinding<T extends CreateAccountActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  @UiThread
  public CreateAccountActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or of another type, naming the field in the
    // message.
    target.trade_pwd_et = Utils.findRequiredViewAsType(source, R.id.trade_pwd_et, "field 'trade_pwd_et'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.again_trade_pwd_et = Utils.findRequiredViewAsType(source, R.id.again_trade_pwd_et, "field 'again_trade_pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_ll, "method 'click'");
    submitView = view;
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
    // A second unbind call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.trade_pwd_et = null;
    target.title = null;
    target.again_trade_pwd_et = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
