/*
 * Connects the three view fields of a CompereFragment to the views with matching ids under a given
 * root, then clears them again on unbind. The constructor does the lookups and keeps the fragment.
 * unbind nulls the same fields and drops the fragment, so each binding can be unbound only once.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class CompereFragment_ViewBinding<T extends CompereFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CompereFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is absent or the view has a different type; the
        // quoted string names the field in that error.
        target.compere_recycler_view = Utils.findRequiredViewAsType(source, R.id.compere_recycler_view, "field 'compere_recycler_view'", RecyclerView.class);
        target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
        target.net_exception_rl = Utils.findRequiredViewAsType(source, R.id.net_exception_rl, "field 'net_exception_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.compere_recycler_view = null;
        target.no_data_tip_rl = null;
        target.net_exception_rl = null;

        this.target = null;
    }
}
