/*
 * Wires FeedBackActivity's layout to its fields and click handling through Butter Knife. The
 * constructor looks up each required view in the source hierarchy and stores it on the target. It
 * attaches debouncing listeners to the clickable views, and each one forwards to target.click. The
 * three clickable views are also kept in private fields so that unbind can detach their listeners.
 * Unbind may run only once, because a second call throws.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

/**
 * Typed to any subtype of FeedBackActivity so the same binder serves subclasses; target becomes
 * null once unbind has run, which is how a repeated unbind is detected.
 */
public class FeedBackActivity_ViewBinding<T extends FeedBackActivity> implements Unbinder {
  protected T target;

  private View addIvView;

  private View backView;

  private View submitView;

  @UiThread
  public FeedBackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.feed_back_content_et = Utils.findRequiredViewAsType(source, R.id.feed_back_content_et, "field 'feed_back_content_et'", EditText.class);
    target.importability_text_tv = Utils.findRequiredViewAsType(source, R.id.importability_text_tv, "field 'importability_text_tv'", TextView.class);
    target.h_recycler_view = Utils.findRequiredViewAsType(source, R.id.h_recycler_view, "field 'h_recycler_view'", RecyclerView.class);
    target.importability_pic_tv = Utils.findRequiredViewAsType(source, R.id.importability_pic_tv, "field 'importability_pic_tv'", TextView.class);
    // add_iv is both a field and a click source, so it is found untyped once and then cast, and
    // the same View instance receives the listener.
    view = Utils.findRequiredView(source, R.id.add_iv, "field 'add_iv' and method 'click'");
    target.add_iv = Utils.castView(view, R.id.add_iv, "field 'add_iv'", ImageView.class);
    addIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // The back and submit views have no target field, so backView and submitView are the only
    // references to them, kept so unbind can clear their listeners.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.feed_back_content_et = null;
    target.importability_text_tv = null;
    target.h_recycler_view = null;
    target.importability_pic_tv = null;
    target.add_iv = null;

    addIvView.setOnClickListener(null);
    addIvView = null;
    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
