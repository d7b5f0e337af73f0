/*
 * Binds ModifyOrderActivity's title and three tab labels, routes clicks on the back icon and the
 * tabs to click, and clears all of it on unbind.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ModifyOrderActivity_ViewBinding<T extends ModifyOrderActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public ModifyOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.close_tab_tv = Utils.findRequiredViewAsType(source, R.id.close_tab_tv, "field 'close_tab_tv'", TextView.class);
    target.take_profit_tab_tv = Utils.findRequiredViewAsType(source, R.id.take_profit_tab_tv, "field 'take_profit_tab_tv'", TextView.class);
    target.stop_loss_tab_tv = Utils.findRequiredViewAsType(source, R.id.stop_loss_tab_tv, "field 'stop_loss_tab_tv'", TextView.class);
    // The tab TextViews bound above are reused as click targets rather than looked up again, which
    // gives four click views in total.
    clickViews = new View[] {Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'"),
        target.close_tab_tv, target.take_profit_tab_tv, target.stop_loss_tab_tv};
    // The debouncing listener drops a click that arrives before the previous one is handled, so a
    // double tap on a tab builds only one new fragment.
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.click(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.close_tab_tv = null;
    target.take_profit_tab_tv = null;
    target.stop_loss_tab_tv = null;

    // Listeners are removed before target is cleared, so no click reaches the activity after
    // unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
