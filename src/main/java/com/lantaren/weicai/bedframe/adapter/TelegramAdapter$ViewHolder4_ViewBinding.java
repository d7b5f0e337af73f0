/*
 * Connects the five view fields of a TelegramAdapter.ViewHolder4 (time marker, time, image, title,
 * content) to children of its row layout and later clears them. Each lookup requires the id to
 * exist with the stated widget type. unbind nulls the fields and the stored holder, and throws if
 * called again.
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

public class TelegramAdapter$ViewHolder4_ViewBinding<T extends TelegramAdapter.ViewHolder4> implements Unbinder {
  /**
   * Null once unbind has run. The second-call check in unbind depends on that.
   */
  protected T target;

  @UiThread
  public TelegramAdapter$ViewHolder4_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups happen in the constructor, so the holder's fields are ready as soon as the binding
    // exists.
    target.time_img = Utils.findRequiredViewAsType(source, R.id.time_img, "field 'time_img'", ImageView.class);
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws instead of returning quietly, which makes a double unbind visible.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time_img = null;
    target.time_tv = null;
    target.img = null;
    target.title = null;
    target.content = null;

    this.target = null;
  }
}
