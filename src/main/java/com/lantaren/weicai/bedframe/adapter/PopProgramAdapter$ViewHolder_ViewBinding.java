/*
 * Binds the five views of a program-list row into the fields of a PopProgramAdapter.ViewHolder,
 * and clears them again. ButterKnife.bind in the holder's constructor creates this binding. The
 * constructor fills every field from the row view. unbind then nulls the same fields and the
 * target, so a second unbind throws.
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

public class PopProgramAdapter$ViewHolder_ViewBinding<T extends PopProgramAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public PopProgramAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the row layout or
    // holds a view of another type.
    target.sound_wave_iv = Utils.findRequiredViewAsType(source, R.id.sound_wave_iv, "field 'sound_wave_iv'", ImageView.class);
    target.num_tv = Utils.findRequiredViewAsType(source, R.id.num_tv, "field 'num_tv'", TextView.class);
    target.program_name_tv = Utils.findRequiredViewAsType(source, R.id.program_name_tv, "field 'program_name_tv'", TextView.class);
    target.palying_tv = Utils.findRequiredViewAsType(source, R.id.palying_tv, "field 'palying_tv'", TextView.class);
    target.program_content_tv = Utils.findRequiredViewAsType(source, R.id.program_content_tv, "field 'program_content_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sound_wave_iv = null;
    target.num_tv = null;
    target.program_name_tv = null;
    target.palying_tv = null;
    target.program_content_tv = null;

    this.target = null;
  }
}
