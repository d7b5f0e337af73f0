/*
 * Binds LiveFragment's views and its click method by resource id, and undoes that in unbind. The
 * constructor looks up ten required views in source, casts each to its field type and stores it on
 * target; five of them also get a debounced listener that calls target.click. Those five views are
 * also kept in this class's own fields, so unbind can remove their listeners after clearing
 * target's view fields. A missing view or one of the wrong type makes the constructor throw, and a
 * second unbind throws IllegalStateException.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  protected T target;

  /**
   * Views that carry listeners, held here so unbind can detach them after target's fields are
   * nulled.
   */
  private View playStatusView;

  private View shareView;

  private View fullScreenView;

  private View topBarView;

  private View bottomBarView;

  @UiThread
  public LiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent from source; the
    // quoted text is used only to name the field in that message.
    target.video_view_ll_container = Utils.findRequiredViewAsType(source, R.id.video_view_ll_container, "field 'video_view_ll_container'", RelativeLayout.class);
    target.no_have_live_bg_iv = Utils.findRequiredViewAsType(source, R.id.no_have_live_bg_iv, "field 'no_have_live_bg_iv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.full_screen_iv, "field 'full_screen_iv' and method 'click'");
    target.full_screen_iv = Utils.castView(view, R.id.full_screen_iv, "field 'full_screen_iv'", ImageView.class);
    fullScreenView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding v, and click tells the
    // five views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.live_share_iv, "field 'live_share_iv' and method 'click'");
    target.live_share_iv = Utils.castView(view, R.id.live_share_iv, "field 'live_share_iv'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.live_status_tv = Utils.findRequiredViewAsType(source, R.id.live_status_tv, "field 'live_status_tv'", TextView.class);
    target.online_person_num_tv = Utils.findRequiredViewAsType(source, R.id.online_person_num_tv, "field 'online_person_num_tv'", TextView.class);
    target.volume_tv = Utils.findRequiredViewAsType(source, R.id.volume_tv, "field 'volume_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.live_play_status_bg_iv, "field 'live_play_status_bg_iv' and method 'click'");
    target.live_play_status_bg_iv = Utils.castView(view, R.id.live_play_status_bg_iv, "field 'live_play_status_bg_iv'", ImageView.class);
    playStatusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.top_live_rl, "field 'top_live_rl' and method 'click'");
    target.top_live_rl = Utils.castView(view, R.id.top_live_rl, "field 'top_live_rl'", RelativeLayout.class);
    topBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_live_rl, "field 'bottom_live_rl' and method 'click'");
    target.bottom_live_rl = Utils.castView(view, R.id.bottom_live_rl, "field 'bottom_live_rl'", RelativeLayout.class);
    bottomBarView = view;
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
    // target is cleared last, so this check catches a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video_view_ll_container = null;
    target.no_have_live_bg_iv = null;
    target.full_screen_iv = null;
    target.live_share_iv = null;
    target.live_status_tv = null;
    target.online_person_num_tv = null;
    target.volume_tv = null;
    target.live_play_status_bg_iv = null;
    target.top_live_rl = null;
    target.bottom_live_rl = null;

    // The listeners are removed so these views stop holding target through the anonymous listener
    // classes.
    fullScreenView.setOnClickListener(null);
    fullScreenView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    playStatusView.setOnClickListener(null);
    playStatusView = null;
    topBarView.setOnClickListener(null);
    topBarView = null;
    bottomBarView.setOnClickListener(null);
    bottomBarView = null;

    this.target = null;
  }
}
