/*
 * Binds the delete icon and product text of a product row into an OptionalAdapter2.ViewHoloder by
 * id; unbind nulls both and then target, and throws if run again.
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

public class OptionalAdapter2$ViewHoloder_ViewBinding<T extends OptionalAdapter2.ViewHoloder> implements Unbinder {
  protected T target;

  @UiThread
  public OptionalAdapter2$ViewHoloder_ViewBinding(T target, View source) {
    this.target = target;

    // Throws, naming the quoted field, if the layout lacks the id or the view is not an ImageView.
    target.del_iv = Utils.findRequiredViewAsType(source, R.id.del_iv, "field 'del_iv'", ImageView.class);
    target.optionnal_tv = Utils.findRequiredViewAsType(source, R.id.optionnal_tv, "field 'optionnal_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.del_iv = null;
    target.optionnal_tv = null;

    this.target = null;
  }
}
