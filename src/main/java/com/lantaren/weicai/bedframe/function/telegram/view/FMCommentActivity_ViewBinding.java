/*
 * Binds the FMCommentActivity layout. Eight views go into the activity's fields, and play_fm_iv,
 * send_tv and top_letf_back_iv each get a debouncing listener that forwards to the activity's
 * click(View), matching its @OnClick ids. Each of those three views is also kept in a private
 * field so unbind can detach it. unbind nulls the fields and target, and throws if called again.
 */
package com.lantaren.weicai.bedframe.function.telegram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class FMCommentActivity_ViewBinding<T extends FMCommentActivity> implements Unbinder {
  protected T target;

  private View viewPlayFm;

  private View viewSend;

  private View viewBack;

  /**
   * findRequiredView and findRequiredViewAsType throw at bind time if an id is absent from the
   * layout or the view has another type, so the activity's bound fields are non-null once this
   * returns.
   */
  @UiThread
  public FMCommentActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.play_fm_iv, "field 'play_fm_iv' and method 'click'");
    target.play_fm_iv = Utils.castView(view, R.id.play_fm_iv, "field 'play_fm_iv'", ImageView.class);
    viewPlayFm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.anchor_name_tv = Utils.findRequiredViewAsType(source, R.id.anchor_name_tv, "field 'anchor_name_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.comment_content_et = Utils.findRequiredViewAsType(source, R.id.comment_content_et, "field 'comment_content_et'", EditText.class);
    // Setting a click listener makes send_tv clickable; initViews later makes it non-clickable
    // until text is typed.
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'send_tv' and method 'click'");
    target.send_tv = Utils.castView(view, R.id.send_tv, "field 'send_tv'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.net_exception_rl = Utils.findRequiredViewAsType(source, R.id.net_exception_rl, "field 'net_exception_rl'", RelativeLayout.class);
    target.anchor_avatar_iv = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_iv, "field 'anchor_avatar_iv'", ImageView.class);
    target.comment_recycler_view = Utils.findRequiredViewAsType(source, R.id.comment_recycler_view, "field 'comment_recycler_view'", RecyclerView.class);
    // The back icon has no field on the activity, so viewBack is its only reference, kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
    viewBack = view;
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
    // A repeat call is stopped here, before it reaches setOnClickListener on view fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.play_fm_iv = null;
    target.anchor_name_tv = null;
    target.title_tv = null;
    target.comment_content_et = null;
    target.send_tv = null;
    target.net_exception_rl = null;
    target.anchor_avatar_iv = null;
    target.comment_recycler_view = null;

    viewPlayFm.setOnClickListener(null);
    viewPlayFm = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewBack.setOnClickListener(null);
    viewBack = null;

    // Nulling target last lets the guard catch repeat calls and drops this binding's hold on the
    // activity.
    this.target = null;
  }
}
