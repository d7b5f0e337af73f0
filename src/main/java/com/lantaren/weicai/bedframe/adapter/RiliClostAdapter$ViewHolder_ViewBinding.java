/*
 * Binds the image and two text views of a row into a RiliClostAdapter.ViewHolder and clears them
 * on unbind. Once the target is nulled, a second unbind throws IllegalStateException.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class RiliClostAdapter$ViewHolder_ViewBinding<T extends RiliClostAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RiliClostAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup throws with the quoted field name if its id is missing from the row or
    // holds a view of another type.
    target.national_flag_iv = Utils.findRequiredViewAsType(source, R.id.national_flag_iv, "field 'national_flag_iv'", ImageView.class);
    target.vocation_name_tv = Utils.findRequiredViewAsType(source, R.id.vocation_name_tv, "field 'vocation_name_tv'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.national_flag_iv = null;
    target.vocation_name_tv = null;
    target.title = null;

    this.target = null;
  }
}
