/*
 * Binds the views of a MinePager's layout to its fields and sends their clicks to MinePager.click,
 * and unbind undoes both. The constructor looks up each id in source, casts the view to the
 * field's type and assigns it on the target. Views that take clicks are also kept in this class's
 * own fields so unbind can detach their listeners. setting_iv only gets a listener, while
 * login_time_peroid_tv and share_view are bound without one. unbind nulls the nine target fields
 * and the eight listener views, and may run only once.
 */
package com.lantaren.weicai.bedframe.pager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MinePager_ViewBinding<T extends MinePager> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds a clicked view only so unbind can remove its listener.
   */
  private View userNickNameTv;

  private View defaultUserIconIv;

  private View calendarRemindRl;

  private View actionRl;

  private View sharreRl;

  private View adviceRl;

  private View aboutWeicaiRl;

  private View settingIv;

  @UiThread
  public MinePager_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException carrying this description if the id is
    // absent from source.
    view = Utils.findRequiredView(source, R.id.user_nick_name_tv, "field 'user_nick_name_tv' and method 'click'");
    // castView checks the view against TextView and throws with the field description if it
    // differs, so a layout that changes the widget type fails here at bind time.
    target.user_nick_name_tv = Utils.castView(view, R.id.user_nick_name_tv, "field 'user_nick_name_tv'", TextView.class);
    userNickNameTv = view;
    // DebouncingOnClickListener debounces clicks, so a fast double tap reaches target.click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.default_user_icon_iv, "field 'default_user_icon_iv' and method 'click'");
    // The cast check requires the layout to use CircleImageView for this id.
    target.default_user_icon_iv = Utils.castView(view, R.id.default_user_icon_iv, "field 'default_user_icon_iv'", CircleImageView.class);
    defaultUserIconIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // findRequiredViewAsType does lookup and cast in one call; it is used where the view needs no
    // listener.
    target.login_time_peroid_tv = Utils.findRequiredViewAsType(source, R.id.login_time_peroid_tv, "field 'login_time_peroid_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.calendar_remind_rl, "field 'calendar_remind_rl' and method 'click'");
    target.calendar_remind_rl = Utils.castView(view, R.id.calendar_remind_rl, "field 'calendar_remind_rl'", RelativeLayout.class);
    calendarRemindRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_rl, "field 'action_rl' and method 'click'");
    target.action_rl = Utils.castView(view, R.id.action_rl, "field 'action_rl'", RelativeLayout.class);
    actionRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sharre_rl, "field 'sharre_rl' and method 'click'");
    target.sharre_rl = Utils.castView(view, R.id.sharre_rl, "field 'sharre_rl'", RelativeLayout.class);
    sharreRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.advice_rl, "field 'advice_rl' and method 'click'");
    target.advice_rl = Utils.castView(view, R.id.advice_rl, "field 'advice_rl'", RelativeLayout.class);
    adviceRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.about_weicai_rl, "field 'about_weicai_rl' and method 'click'");
    target.about_weicai_rl = Utils.castView(view, R.id.about_weicai_rl, "field 'about_weicai_rl'", RelativeLayout.class);
    aboutWeicaiRl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // share_view is kept as a plain View, so no cast is made.
    target.share_view = Utils.findRequiredView(source, R.id.share_view, "field 'share_view'");
    // setting_iv has no target field; only its listener and this class's settingIv reference
    // exist.
    view = Utils.findRequiredView(source, R.id.setting_iv, "method 'click'");
    settingIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // Copying to a local lets the check and the clearing below work on one reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.user_nick_name_tv = null;
    target.default_user_icon_iv = null;
    target.login_time_peroid_tv = null;
    target.calendar_remind_rl = null;
    target.action_rl = null;
    target.sharre_rl = null;
    target.advice_rl = null;
    target.about_weicai_rl = null;
    target.share_view = null;

    // Listeners are removed before the references are dropped, so the views no longer hold a
    // listener that calls into the target.
    userNickNameTv.setOnClickListener(null);
    userNickNameTv = null;
    defaultUserIconIv.setOnClickListener(null);
    defaultUserIconIv = null;
    calendarRemindRl.setOnClickListener(null);
    calendarRemindRl = null;
    actionRl.setOnClickListener(null);
    actionRl = null;
    sharreRl.setOnClickListener(null);
    sharreRl = null;
    adviceRl.setOnClickListener(null);
    adviceRl = null;
    aboutWeicaiRl.setOnClickListener(null);
    aboutWeicaiRl = null;
    settingIv.setOnClickListener(null);
    settingIv = null;

    // Clearing target last makes a later unbind throw at the check above.
    this.target = null;
  }
}
