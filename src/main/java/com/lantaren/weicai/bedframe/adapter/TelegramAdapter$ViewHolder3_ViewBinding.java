/*
 * Connects the nine view fields of a TelegramAdapter.ViewHolder3 to children of its inflated row
 * layout, and releases them again. The constructor looks up each child by resource id and checks
 * it against the widget type its field expects, so a missing id or a different type fails when the
 * row is bound. unbind nulls every field and then the stored holder, so it can succeed only once.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class TelegramAdapter$ViewHolder3_ViewBinding<T extends TelegramAdapter.ViewHolder3> implements Unbinder {
  /**
   * The holder whose fields are being filled. unbind sets it back to null, and a later unbind call
   * uses that null to detect the repeat.
   */
  protected T target;

  @UiThread
  public TelegramAdapter$ViewHolder3_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears only in the exception message when this id is absent from
    // source or the view is not a TextView.
    target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
    target.time_img = Utils.findRequiredViewAsType(source, R.id.time_img, "field 'time_img'", ImageView.class);
    target.national_flag_iv = Utils.findRequiredViewAsType(source, R.id.national_flag_iv, "field 'national_flag_iv'", ImageView.class);
    target.star_ll = Utils.findRequiredViewAsType(source, R.id.star_ll, "field 'star_ll'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.previous_value_tv = Utils.findRequiredViewAsType(source, R.id.previous_value_tv, "field 'previous_value_tv'", TextView.class);
    target.predict_value_tv = Utils.findRequiredViewAsType(source, R.id.predict_value_tv, "field 'predict_value_tv'", TextView.class);
    target.publish_value_tv = Utils.findRequiredViewAsType(source, R.id.publish_value_tv, "field 'publish_value_tv'", TextView.class);
    target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here, so no field is cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.time_tv = null;
    target.time_img = null;
    target.national_flag_iv = null;
    target.star_ll = null;
    target.title = null;
    target.previous_value_tv = null;
    target.predict_value_tv = null;
    target.publish_value_tv = null;
    target.publish_tv = null;

    this.target = null;
  }
}
