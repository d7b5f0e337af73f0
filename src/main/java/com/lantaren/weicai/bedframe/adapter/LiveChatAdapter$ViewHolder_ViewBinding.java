/*
 * Binds the five views of a chat row to the matching fields of a LiveChatAdapter.ViewHolder by
 * resource id when constructed, and clears them again in unbind. The holder stays in target until
 * unbind, which nulls each field and then target, so a second unbind throws.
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

public class LiveChatAdapter$ViewHolder_ViewBinding<T extends LiveChatAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveChatAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the id is missing from
    // source or the view found is not of the requested class.
    target.user_nick_name_tv = Utils.findRequiredViewAsType(source, R.id.user_nick_name_tv, "field 'user_nick_name_tv'", TextView.class);
    target.user_avatar_iv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'user_avatar_iv'", ImageView.class);
    target.icon_iv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'icon_iv'", ImageView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_nick_name_tv = null;
    target.user_avatar_iv = null;
    target.icon_iv = null;
    target.content_tv = null;
    target.content_ll = null;

    this.target = null;
  }
}
