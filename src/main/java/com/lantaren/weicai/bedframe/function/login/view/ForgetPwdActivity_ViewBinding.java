/*
 * Binds ForgetPwdActivity's phone, code and password inputs, its timer text and two layout
 * sections, plus four clickable views whose clicks all go to the single target.click method.
 * Lookups happen in the constructor in a fixed order, and a required id missing from source makes
 * construction fail. Unbind reverses this work: it nulls every target field, removes the four
 * listeners and drops the target. A repeated unbind throws IllegalStateException.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

/**
 * Holds one target; the four private View fields exist so unbind can reach every view carrying a
 * listener, including back, submit and next, which the activity keeps no field for.
 */
public class ForgetPwdActivity_ViewBinding<T extends ForgetPwdActivity> implements Unbinder {
  protected T target;

  private View regainGetView;

  private View backView;

  private View submitView;

  private View nextView;

  @UiThread
  public ForgetPwdActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone_num_et = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phone_num_et'", EditText.class);
    target.phone_identify_code_et = Utils.findRequiredViewAsType(source, R.id.phone_identify_code_et, "field 'phone_identify_code_et'", EditText.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    target.again_pwd_et = Utils.findRequiredViewAsType(source, R.id.again_pwd_et, "field 'again_pwd_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.regain_get_tv, "field 'regain_get_tv' and method 'click'");
    target.regain_get_tv = Utils.castView(view, R.id.regain_get_tv, "field 'regain_get_tv'", TextView.class);
    regainGetView = view;
    // The debouncing listener suppresses rapid repeated taps before forwarding; every listener
    // passes its own View, so click can only tell sources apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.phone_ll = Utils.findRequiredViewAsType(source, R.id.phone_ll, "field 'phone_ll'", LinearLayout.class);
    target.other_ll = Utils.findRequiredViewAsType(source, R.id.other_ll, "field 'other_ll'", LinearLayout.class);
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
    view = Utils.findRequiredView(source, R.id.next_ll, "method 'click'");
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * Marked CallSuper so that a subclass overriding unbind must still call this version; skipping
   * it would leave listeners referencing the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local first lets the null check reject a second unbind before any
    // field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone_num_et = null;
    target.phone_identify_code_et = null;
    target.pwd_et = null;
    target.again_pwd_et = null;
    target.regain_get_tv = null;
    target.time_tv = null;
    target.phone_ll = null;
    target.other_ll = null;

    regainGetView.setOnClickListener(null);
    regainGetView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    nextView.setOnClickListener(null);
    nextView = null;

    this.target = null;
  }
}
