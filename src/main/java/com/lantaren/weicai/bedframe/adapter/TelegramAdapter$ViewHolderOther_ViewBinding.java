/*
 * Connects the three bound view fields of a TelegramAdapter.ViewHolderOther (time marker, time and
 * content) to its row layout and clears them on unbind. Any field of the holder without a lookup
 * here stays untouched.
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

public class TelegramAdapter$ViewHolderOther_ViewBinding<T extends TelegramAdapter.ViewHolderOther> implements Unbinder {
  protected T target;

  @UiThread
  public TelegramAdapter$ViewHolderOther_ViewBinding(T target, View source) {
    this.target = target;

    // Each id must exist in the row with the given type, or construction fails.
    target.time_img = Utils.findRequiredViewAsType(source, R.id.time_img, "field 'time_img'", ImageView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time_img = null;
    target.time_tv = null;
    target.content = null;

    this.target = null;
  }
}
