/*
 * Binds TradeProductActivity's views by id. The constructor looks up each required view in the
 * source and stores it into the target's fields, and it wires the arrow and the four tab rows to
 * target.onClick through debouncing listeners. It keeps references to those five clickable views
 * so that unbind can detach their listeners. unbind clears every bound field and listener once;
 * calling it again throws, because target is null after the first call.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class TradeProductActivity_ViewBinding<T extends TradeProductActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listener set on this view; the four tab fields below serve
   * the same purpose.
   */
  private View bottomArrowView;

  private View foreignTabView;

  private View usdTabView;

  private View oilTabView;

  private View cfdTabView;

  /**
   * Must run on the UI thread. A missing id or a wrong view type makes the lookup throw, and the
   * quoted description names the field in the message.
   */
  @UiThread
  public TradeProductActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bottom_arrow_black_iv, "field 'bottom_arrow_black_iv' and method 'onClick'");
    target.bottom_arrow_black_iv = Utils.castView(view, R.id.bottom_arrow_black_iv, "field 'bottom_arrow_black_iv'", ImageView.class);
    bottomArrowView = view;
    // The debouncing listener drops a click that comes too soon after one already accepted, then
    // forwards to the activity's single onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound by type alone; no click handler is attached.
    target.optional_rv = Utils.findRequiredViewAsType(source, R.id.optional_rv, "field 'optional_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.foreign_ll, "field 'foreign_ll' and method 'onClick'");
    target.foreign_ll = Utils.castView(view, R.id.foreign_ll, "field 'foreign_ll'", LinearLayout.class);
    foreignTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.usd_ll, "field 'usd_ll' and method 'onClick'");
    target.usd_ll = Utils.castView(view, R.id.usd_ll, "field 'usd_ll'", LinearLayout.class);
    usdTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.oil_ll, "field 'oil_ll' and method 'onClick'");
    target.oil_ll = Utils.castView(view, R.id.oil_ll, "field 'oil_ll'", LinearLayout.class);
    oilTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cfd_ll, "field 'cfd_ll' and method 'onClick'");
    target.cfd_ll = Utils.castView(view, R.id.cfd_ll, "field 'cfd_ll'", LinearLayout.class);
    cfdTabView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Labels, underlines and lists are bound without listeners; the underlines are plain View
    // fields, so only a lookup is needed.
    target.foreign_tv = Utils.findRequiredViewAsType(source, R.id.foreign_tv, "field 'foreign_tv'", TextView.class);
    target.usd_tv = Utils.findRequiredViewAsType(source, R.id.usd_tv, "field 'usd_tv'", TextView.class);
    target.oil_tv = Utils.findRequiredViewAsType(source, R.id.oil_tv, "field 'oil_tv'", TextView.class);
    target.cfd_tv = Utils.findRequiredViewAsType(source, R.id.cfd_tv, "field 'cfd_tv'", TextView.class);
    target.foreign_v = Utils.findRequiredView(source, R.id.foreign_v, "field 'foreign_v'");
    target.usd_v = Utils.findRequiredView(source, R.id.usd_v, "field 'usd_v'");
    target.oil_v = Utils.findRequiredView(source, R.id.oil_v, "field 'oil_v'");
    target.cfd_v = Utils.findRequiredView(source, R.id.cfd_v, "field 'cfd_v'");
    target.foreign_lv = Utils.findRequiredViewAsType(source, R.id.foreign_lv, "field 'foreign_lv'", ListView.class);
    target.usd_lv = Utils.findRequiredViewAsType(source, R.id.usd_lv, "field 'usd_lv'", ListView.class);
    target.oil_lv = Utils.findRequiredViewAsType(source, R.id.oil_lv, "field 'oil_lv'", ListView.class);
    target.cfd_lv = Utils.findRequiredViewAsType(source, R.id.cfd_lv, "field 'cfd_lv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, before anything is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to the views.
    target.bottom_arrow_black_iv = null;
    target.optional_rv = null;
    target.foreign_ll = null;
    target.usd_ll = null;
    target.oil_ll = null;
    target.cfd_ll = null;
    target.foreign_tv = null;
    target.usd_tv = null;
    target.oil_tv = null;
    target.cfd_tv = null;
    target.foreign_v = null;
    target.usd_v = null;
    target.oil_v = null;
    target.cfd_v = null;
    target.foreign_lv = null;
    target.usd_lv = null;
    target.oil_lv = null;
    target.cfd_lv = null;

    // Detaches each listener before dropping the saved view, so the views no longer call into the
    // activity.
    bottomArrowView.setOnClickListener(null);
    bottomArrowView = null;
    foreignTabView.setOnClickListener(null);
    foreignTabView = null;
    usdTabView.setOnClickListener(null);
    usdTabView = null;
    oilTabView.setOnClickListener(null);
    oilTabView = null;
    cfdTabView.setOnClickListener(null);
    cfdTabView = null;

    this.target = null;
  }
}
