/*
 * Binds a CalendarRemindAdapter row holder to its views. The constructor looks up nine views in
 * the row by id and type and stores each in the holder's fields, and unbind clears them again.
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

public class CalendarRemindAdapter$ViewHolder_ViewBinding<T extends CalendarRemindAdapter.ViewHolder>
  implements Unbinder
{
  /**
   * The holder being filled. unbind sets it to null, which marks the binding as cleared.
   */
  protected T target;
  
  /**
   * Utils.findRequiredViewAsType throws if an id is absent from source or the view has a different
   * type, so the row layout must contain all nine views.
   */
  @UiThread
  public CalendarRemindAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.national_flag_iv = Utils.findRequiredViewAsType(source, R.id.national_flag_iv, "field 'national_flag_iv'", ImageView.class);
    target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
    target.star_ll = Utils.findRequiredViewAsType(source, R.id.star_ll, "field 'star_ll'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date_tv = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'date_tv'", TextView.class);
    target.item_delete = Utils.findRequiredViewAsType(source, R.id.item_delete, "field 'item_delete'", TextView.class);
    target.alarm_clock_iv = Utils.findRequiredViewAsType(source, R.id.alarm_clock_iv, "field 'alarm_clock_iv'", ImageView.class);
    target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    target.alarm_clock_ll = Utils.findRequiredViewAsType(source, R.id.alarm_clock_ll, "field 'alarm_clock_ll'", LinearLayout.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // A second call to unbind reaches this check and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.national_flag_iv = null;
    target.date_time = null;
    target.star_ll = null;
    target.title = null;
    target.date_tv = null;
    target.item_delete = null;
    target.alarm_clock_iv = null;
    target.publish_tv = null;
    target.alarm_clock_ll = null;
    this.target = null;
  }
}
