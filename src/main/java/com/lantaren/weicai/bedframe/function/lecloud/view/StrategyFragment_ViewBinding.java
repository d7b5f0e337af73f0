/*
 * Sets the fragment's strategy_recycler_view from the inflated layout and sets it back to null in
 * unbind, which throws IllegalStateException if called a second time.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class StrategyFragment_ViewBinding<T extends StrategyFragment> implements Unbinder {
    protected T target;
    @UiThread
    public StrategyFragment_ViewBinding(T target, View source) {
        this.target = target;
        // Throws if the id is missing or the view is not a RecyclerView, naming the field in the
        // message.
        target.strategy_recycler_view = Utils.findRequiredViewAsType(source, R.id.strategy_recycler_view, "field 'strategy_recycler_view'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.strategy_recycler_view = null;
        this.target = null;
    }
}
