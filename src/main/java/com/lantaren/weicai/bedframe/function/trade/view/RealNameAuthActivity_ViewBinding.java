/*
 * Connects RealNameAuthActivity to its layout. The constructor finds each required view in source,
 * stores nine of them in the activity's fields, and attaches a debouncing click listener to four
 * views that forwards to target.click. Those four clickable views are also kept here so unbind can
 * remove their listeners. unbind then clears the activity's fields and its own reference, and may
 * be called only once after construction.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class RealNameAuthActivity_ViewBinding<T extends RealNameAuthActivity> implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can detach its listener; the back and submit views have no activity field
   * at all.
   */
  private View idCardFrontView;

  private View idCardOppositeView;

  private View backView;

  private View submitView;

  @UiThread
  public RealNameAuthActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.id_card_front_rl, "field 'id_card_front_rl' and method 'click'");
    target.id_card_front_rl = Utils.castView(view, R.id.id_card_front_rl, "field 'id_card_front_rl'", RelativeLayout.class);
    idCardFrontView = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap on a card area does not reach click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_opposite_rl, "field 'id_card_opposite_rl' and method 'click'");
    target.id_card_opposite_rl = Utils.castView(view, R.id.id_card_opposite_rl, "field 'id_card_opposite_rl'", RelativeLayout.class);
    idCardOppositeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.id_no_et = Utils.findRequiredViewAsType(source, R.id.id_no_et, "field 'id_no_et'", EditText.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.sex_et = Utils.findRequiredViewAsType(source, R.id.sex_et, "field 'sex_et'", EditText.class);
    target.expires_star_et = Utils.findRequiredViewAsType(source, R.id.expires_star_et, "field 'expires_star_et'", EditText.class);
    target.expires_end_et = Utils.findRequiredViewAsType(source, R.id.expires_end_et, "field 'expires_end_et'", EditText.class);
    target.front_iv = Utils.findRequiredViewAsType(source, R.id.front_iv, "field 'front_iv'", ImageView.class);
    target.opposite_iv = Utils.findRequiredViewAsType(source, R.id.opposite_iv, "field 'opposite_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit_ll, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of failing later on the views already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.id_card_front_rl = null;
    target.id_card_opposite_rl = null;
    target.id_no_et = null;
    target.name_et = null;
    target.sex_et = null;
    target.expires_star_et = null;
    target.expires_end_et = null;
    target.front_iv = null;
    target.opposite_iv = null;

    // Listeners are removed so the views no longer call into the activity after unbind.
    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    idCardOppositeView.setOnClickListener(null);
    idCardOppositeView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
