/*
 * Connects a UserCenterActivity to its layout. The constructor looks up three display views and
 * stores them in the activity's fields, then finds five clickable rows and sends every click on
 * them to the activity's one click(View) method. The five clickable views are kept in fields so
 * unbind() can detach their listeners and clear every reference. The constructor must run before
 * unbind(), and unbind() may run only once.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterActivity_ViewBinding<T extends UserCenterActivity> implements Unbinder {
    protected T target;
    private View backView;
    private View userIconView;
    private View modifyNickView;
    private View modifyPwdView;
    private View modifyPhoneView;

    @UiThread
    public UserCenterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws, naming the quoted field, if the id is missing from source or the
        // view has another type, so layout and fields must stay in step.
        target.user_icon_iv = Utils.findRequiredViewAsType(source, R.id.user_icon_iv, "field 'user_icon_iv'",
                CircleImageView.class);
        target.user_nick_name_tv = Utils.findRequiredViewAsType(source, R.id.user_nick_name_tv, "field 'user_nick_name_tv'",
                TextView.class);
        target.phone_num_tv = Utils.findRequiredViewAsType(source, R.id.phone_num_tv, "field 'phone_num_tv'",
                TextView.class);
        // One handler serves all five rows; the activity tells them apart by the View passed in,
        // whose id is one of the five looked up here.
        view = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
        backView = view;
        // DebouncingOnClickListener filters rapid repeat taps before calling doClick, so a quick
        // double tap runs click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_icon_rl, "method 'click'");
        userIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_nick_ll, "method 'click'");
        modifyNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_pwd_ll, "method 'click'");
        modifyPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.click(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.modify_phone_ll, "method 'click'");
        modifyPhoneView = view;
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
        // target is set to null at the end of unbind, so a second call fails here before it
        // touches any cleared view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.user_icon_iv = null;
        target.user_nick_name_tv = null;
        target.phone_num_tv = null;

        // Listeners are removed before the references are dropped, so later taps on these views no
        // longer reach the activity.
        backView.setOnClickListener(null);
        backView = null;
        userIconView.setOnClickListener(null);
        userIconView = null;
        modifyNickView.setOnClickListener(null);
        modifyNickView = null;
        modifyPwdView.setOnClickListener(null);
        modifyPwdView = null;
        modifyPhoneView.setOnClickListener(null);
        modifyPhoneView = null;

        this.target = null;
    }
}
