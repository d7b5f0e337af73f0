/*
 * Binds a CodeNameAdapter row holder. The constructor finds the row's RelativeLayout and its text
 * view by id and stores them, and unbind nulls both fields and the target.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class CodeNameAdapter$ViewHolder_ViewBinding<T extends CodeNameAdapter.ViewHolder>
  implements Unbinder
{
  protected T target;
  
  @UiThread
  public CodeNameAdapter$ViewHolder_ViewBinding(T target, View source)
  {
    this.target = target;
    // If either id is missing from the row, or the view has the wrong type, the lookup throws.
    target.content_ll = Utils.findRequiredViewAsType(source, R.id.content_ll, "field 'content_ll'", RelativeLayout.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    // Calling unbind twice throws here, because the target is already null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.content_ll = null;
    target.content_tv = null;
    this.target = null;
  }
}
