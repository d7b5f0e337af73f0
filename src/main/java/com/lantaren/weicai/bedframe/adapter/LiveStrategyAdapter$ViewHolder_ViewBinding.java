/*
 * Binds the four views of a suggestion row, the operator-and-time text, nickname, avatar and
 * content, into a LiveStrategyAdapter.ViewHolder by id. unbind nulls them and then target; a null
 * target marks the binding as already cleared, so a second unbind throws.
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

public class LiveStrategyAdapter$ViewHolder_ViewBinding<T extends LiveStrategyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveStrategyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception naming the quoted field if the row layout lacks this id or holds a
    // view of another class.
    target.oprate_name_time_tv = Utils.findRequiredViewAsType(source, R.id.oprate_name_time_tv, "field 'oprate_name_time_tv'", TextView.class);
    target.user_nick_name_tv = Utils.findRequiredViewAsType(source, R.id.user_nick_name_tv, "field 'user_nick_name_tv'", TextView.class);
    target.user_avatar_iv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'user_avatar_iv'", ImageView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.oprate_name_time_tv = null;
    target.user_nick_name_tv = null;
    target.user_avatar_iv = null;
    target.content_tv = null;

    this.target = null;
  }
}
