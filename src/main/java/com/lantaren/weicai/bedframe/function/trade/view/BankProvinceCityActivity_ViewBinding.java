/*
 * Binds BankProvinceCityActivity's title, search field and two lists, and routes its back icon to
 * click. unbind clears every one of these references.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class BankProvinceCityActivity_ViewBinding<T extends BankProvinceCityActivity> implements Unbinder {
  protected T target;

  private View[] clickViews;

  @UiThread
  public BankProvinceCityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has a
    // different type. Layout changes must keep these ids and types.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    target.search_rv = Utils.findRequiredViewAsType(source, R.id.search_rv, "field 'search_rv'", RecyclerView.class);
    target.content_rv = Utils.findRequiredViewAsType(source, R.id.content_rv, "field 'content_rv'", RecyclerView.class);
    clickViews = new View[] {
        Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'")};
    // A DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap calls click once.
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
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.search_et = null;
    target.search_rv = null;
    target.content_rv = null;

    // Removing the listeners stops the views from holding references back to the activity after
    // unbind.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;

    this.target = null;
  }
}
