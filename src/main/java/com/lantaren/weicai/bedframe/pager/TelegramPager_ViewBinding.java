/*
 * Binds TelegramPager's five view fields from the inflated layout and sends clicks on back_top_iv,
 * refresh_tip_finish_ll and rl_top to TelegramPager.click; unbind reverses both. rl_top gets only
 * a listener, and recyclerview, current_date_tv and net_exception_rl get only a field.
 * ButterKnife.bind in createView constructs it, and any unbind after the first throws.
 */
package com.lantaren.weicai.bedframe.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class TelegramPager_ViewBinding<T extends TelegramPager> implements Unbinder {
  protected T target;

  /**
   * These three fields exist only so unbind can remove the click listeners.
   */
  private View backTopIv;

  private View refreshTipFinishLl;

  private View rlTop;

  @UiThread
  public TelegramPager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or holds another widget type, so layout
    // changes fail here at bind time.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.current_date_tv = Utils.findRequiredViewAsType(source, R.id.current_date_tv, "field 'current_date_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_top_iv, "field 'back_top_iv' and method 'click'");
    target.back_top_iv = Utils.castView(view, R.id.back_top_iv, "field 'back_top_iv'", ImageView.class);
    backTopIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_tip_finish_ll, "field 'refresh_tip_finish_ll' and method 'click'");
    target.refresh_tip_finish_ll = Utils.castView(view, R.id.refresh_tip_finish_ll, "field 'refresh_tip_finish_ll'", LinearLayout.class);
    refreshTipFinishLl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.net_exception_rl = Utils.findRequiredViewAsType(source, R.id.net_exception_rl, "field 'net_exception_rl'", RelativeLayout.class);
    // rl_top is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.rl_top, "method 'click'");
    rlTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerview = null;
    target.current_date_tv = null;
    target.back_top_iv = null;
    target.refresh_tip_finish_ll = null;
    target.net_exception_rl = null;

    // Listeners are cleared so no view keeps a listener that points at the released pager.
    backTopIv.setOnClickListener(null);
    backTopIv = null;
    refreshTipFinishLl.setOnClickListener(null);
    refreshTipFinishLl = null;
    rlTop.setOnClickListener(null);
    rlTop = null;

    // A null target makes any later unbind throw at the check above.
    this.target = null;
  }
}
