/*
 * Wires the views of an FMActivity layout into the target's fields and sends clicks on five of
 * them to the target's click(View). The constructor looks up each view by id in source and casts
 * it where a field is typed. It also keeps every clickable view in a private field. Later, unbind
 * uses those fields to remove the listeners, then nulls the target's view fields and clears
 * target, so it can run only once per binding.
 */
package com.lantaren.weicai.bedframe.function.telegram.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

/**
 * T is the activity whose package-visible view fields are written here. It must declare every
 * field named below, plus a public click(View).
 */
public class FMActivity_ViewBinding<T extends FMActivity> implements Unbinder {
  protected T target;

  private View viewPlayFm;

  private View viewShareFm;

  private View viewCommentFm;

  private View viewRlTop;

  private View viewProgramRl;

  /**
   * Must run on the main thread after the layout is inflated. A missing id or a wrong view type
   * fails here with an exception that names the field from the description string, instead of
   * causing a NullPointerException later.
   */
  @UiThread
  public FMActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.bottom_arrow_black_iv = Utils.findRequiredViewAsType(source, R.id.bottom_arrow_black_iv, "field 'bottom_arrow_black_iv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.play_fm_iv, "field 'play_fm_iv' and method 'click'");
    target.play_fm_iv = Utils.castView(view, R.id.play_fm_iv, "field 'play_fm_iv'", ImageView.class);
    viewPlayFm = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been
    // dispatched, so a quick double tap calls click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.program_tv = Utils.findRequiredViewAsType(source, R.id.program_tv, "field 'program_tv'", TextView.class);
    target.anchor_name_tv = Utils.findRequiredViewAsType(source, R.id.anchor_name_tv, "field 'anchor_name_tv'", TextView.class);
    target.comment_num_tv = Utils.findRequiredViewAsType(source, R.id.comment_num_tv, "field 'comment_num_tv'", TextView.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_fm_iv, "field 'share_fm_iv' and method 'click'");
    target.share_fm_iv = Utils.castView(view, R.id.share_fm_iv, "field 'share_fm_iv'", ImageView.class);
    viewShareFm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.comment_fm_iv, "field 'comment_fm_iv' and method 'click'");
    target.comment_fm_iv = Utils.castView(view, R.id.comment_fm_iv, "field 'comment_fm_iv'", ImageView.class);
    viewCommentFm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    target.anchor_avatar_iv = Utils.findRequiredViewAsType(source, R.id.anchor_avatar_iv, "field 'anchor_avatar_iv'", ImageView.class);
    target.top_frequency_ll = Utils.findRequiredViewAsType(source, R.id.top_frequency_ll, "field 'top_frequency_ll'", LinearLayout.class);
    target.bottom_frequency_ll = Utils.findRequiredViewAsType(source, R.id.bottom_frequency_ll, "field 'bottom_frequency_ll'", LinearLayout.class);
    target.fm_pop = Utils.findRequiredViewAsType(source, R.id.fm_pop, "field 'fm_pop'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_top, "field 'rl_top' and method 'click'");
    target.rl_top = Utils.castView(view, R.id.rl_top, "field 'rl_top'", RelativeLayout.class);
    viewRlTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.click(clicked);
      }
    });
    // program_rl has no field on the target, only the click handler, so viewProgramRl is the only
    // reference kept for unbind to detach it.
    view = Utils.findRequiredView(source, R.id.program_rl, "method 'click'");
    viewProgramRl = view;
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
    // A second unbind, or an unbind after target was cleared, throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bottom_arrow_black_iv = null;
    target.play_fm_iv = null;
    target.program_tv = null;
    target.anchor_name_tv = null;
    target.comment_num_tv = null;
    target.title_tv = null;
    target.share_fm_iv = null;
    target.comment_fm_iv = null;
    target.anchor_avatar_iv = null;
    target.top_frequency_ll = null;
    target.bottom_frequency_ll = null;
    target.fm_pop = null;
    target.rl_top = null;

    // Clearing the listeners drops the anonymous classes' reference to target, so the detached
    // views no longer keep the activity reachable.
    viewPlayFm.setOnClickListener(null);
    viewPlayFm = null;
    viewShareFm.setOnClickListener(null);
    viewShareFm = null;
    viewCommentFm.setOnClickListener(null);
    viewCommentFm = null;
    viewRlTop.setOnClickListener(null);
    viewRlTop = null;
    viewProgramRl.setOnClickListener(null);
    viewProgramRl = null;

    // Clearing target last makes the guard above reject any later unbind.
    this.target = null;
  }
}
