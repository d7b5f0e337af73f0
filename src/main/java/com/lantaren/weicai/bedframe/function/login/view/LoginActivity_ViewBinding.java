/*
 * Attaches LoginActivity's inputs and buttons through Butter Knife when constructed with the
 * activity and its root view. The phone field, the password field and the login label are plain
 * lookups. The forget-password, login, register, back-delete and secret views each get a
 * debouncing listener that forwards to target.click. Views that are both fields and click sources
 * are looked up once and cast, so the field and the listener share one View. Unbind clears the
 * fields, then the listeners, then the target.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View forgetPwdView;

  private View loginView;

  private View registerView;

  /**
   * back_del_iv and secret_ll are bound only for clicks, so these two fields are the sole handles
   * unbind uses to detach them.
   */
  private View backDelView;

  private View secretView;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone_num_et = Utils.findRequiredViewAsType(source, R.id.phone_num_et, "field 'phone_num_et'", EditText.class);
    target.pwd_et = Utils.findRequiredViewAsType(source, R.id.pwd_et, "field 'pwd_et'", EditText.class);
    // The description names both the field and the method, so a missing forget_pwd_tv reports
    // every binding that depends on it.
    view = Utils.findRequiredView(source, R.id.forget_pwd_tv, "field 'forget_pwd_tv' and method 'click'");
    target.forget_pwd_tv = Utils.castView(view, R.id.forget_pwd_tv, "field 'forget_pwd_tv'", TextView.class);
    forgetPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.login_tv = Utils.findRequiredViewAsType(source, R.id.login_tv, "field 'login_tv'", TextView.class);
    // The tap is taken by the login_ll container, while login_tv is stored without a listener of
    // its own.
    view = Utils.findRequiredView(source, R.id.login_ll, "field 'login_ll' and method 'click'");
    target.login_ll = Utils.castView(view, R.id.login_ll, "field 'login_ll'", LinearLayout.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_tv, "field 'register_tv' and method 'click'");
    target.register_tv = Utils.castView(view, R.id.register_tv, "field 'register_tv'", TextView.class);
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_del_iv, "method 'click'");
    backDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.secret_ll, "method 'click'");
    secretView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second call because the first call sets target to null at its end, so callers
    // must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone_num_et = null;
    target.pwd_et = null;
    target.forget_pwd_tv = null;
    target.login_tv = null;
    target.login_ll = null;
    target.register_tv = null;

    forgetPwdView.setOnClickListener(null);
    forgetPwdView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    backDelView.setOnClickListener(null);
    backDelView = null;
    secretView.setOnClickListener(null);
    secretView = null;

    this.target = null;
  }
}
