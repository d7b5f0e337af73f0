/*
 * Binds an FMCommentAdapter row holder. The constructor looks up the like icon, the comment
 * container, and the time, nickname, avatar and content views by id and type and stores them in
 * the holder. unbind clears all six fields and the target.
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

public class FMCommentAdapter$ViewHolder_ViewBinding<T extends FMCommentAdapter.ViewHolder>
  implements Unbinder
{
  /**
   * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
   */
  protected T target;
  
  @UiThread
  public FMCommentAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // A missing id, or a view of a different type, makes the lookup throw, so the comment row
    // layout must define all six views.
    target.dz_iv = Utils.findRequiredViewAsType(source, R.id.dz_iv, "field 'dz_iv'", ImageView.class);
    target.comment_ll = Utils.findRequiredViewAsType(source, R.id.comment_ll, "field 'comment_ll'", LinearLayout.class);
    target.comment_time_tv = Utils.findRequiredViewAsType(source, R.id.comment_time_tv, "field 'comment_time_tv'", TextView.class);
    target.user_nick_name_tv = Utils.findRequiredViewAsType(source, R.id.user_nick_name_tv, "field 'user_nick_name_tv'", TextView.class);
    target.user_avatar_iv = Utils.findRequiredViewAsType(source, R.id.user_avatar_iv, "field 'user_avatar_iv'", ImageView.class);
    target.comment_content_tv = Utils.findRequiredViewAsType(source, R.id.comment_content_tv, "field 'comment_content_tv'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // Reached on a second call to unbind.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.dz_iv = null;
    target.comment_ll = null;
    target.comment_time_tv = null;
    target.user_nick_name_tv = null;
    target.user_avatar_iv = null;
    target.comment_content_tv = null;
    this.target = null;
  }
}
