/*
 * Binds a NickActivity to views found in a source view: it stores the nick_et EditText and the
 * save_text TextView in the activity's fields. It also routes clicks on save_text, cancel_tv and
 * del_iv to the activity's click(View), which tells them apart by id. unbind reverses every step,
 * and calling it a second time throws.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class NickActivity_ViewBinding<T extends NickActivity> implements Unbinder {
  protected T target;

  /**
   * Each clicked view is kept here only so unbind can remove its listener; cancel_tv and del_iv
   * are never copied into the activity.
   */
  private View saveTextView;

  private View cancelView;

  private View delView;

  @UiThread
  public NickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.nick_et = Utils.findRequiredViewAsType(source, R.id.nick_et, "field 'nick_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.save_text, "field 'save_text' and method 'click'");
    target.save_text = Utils.castView(view, R.id.save_text, "field 'save_text'", TextView.class);
    saveTextView = view;
    // DebouncingOnClickListener drops further clicks on any debounced view until the main thread
    // runs the re-enable it posts, so a burst of taps reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_tv, "method 'click'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.del_iv, "method 'click'");
    delView = view;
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
    // target is nulled last, so this guard makes a second unbind fail at once instead of touching
    // views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nick_et = null;
    target.save_text = null;

    saveTextView.setOnClickListener(null);
    saveTextView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    delView.setOnClickListener(null);
    delView = null;

    this.target = null;
  }
}
