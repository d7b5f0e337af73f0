/*
 * Connects a LiveMenuFragment to its inflated layout. The constructor looks up four labels and
 * four underline views by id, assigns them to the fragment's fields, and attaches a debouncing
 * click listener to each of the four tab containers that forwards the clicked view to the
 * fragment's onClick. unbind reverses each step. It nulls the fields, detaches the listeners and
 * drops the target, and the null target then makes any second unbind throw.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class LiveMenuFragment_ViewBinding<T extends LiveMenuFragment> implements Unbinder {

    /**
     * Fragment being bound, which unbind sets to null to mark the bindings as cleared.
     */
    protected T target;

    /**
     * The four containers are kept only so unbind can remove their click listeners.
     */
    private View chatLl;
    private View compereLl;
    private View strategyLl;
    private View rankingListLl;

    @UiThread
    public LiveMenuFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is of
        // another type. The quoted text names the field in that error.
        target.chat_tv = Utils.findRequiredViewAsType(source, R.id.chat_tv, "field 'chat_tv'", TextView.class);
        target.compere_tv = Utils.findRequiredViewAsType(source, R.id.compere_tv, "field 'compere_tv'", TextView.class);
        target.strategy_tv = Utils.findRequiredViewAsType(source, R.id.strategy_tv, "field 'strategy_tv'", TextView.class);
        target.ranking_list_tv = Utils.findRequiredViewAsType(source, R.id.ranking_list_tv, "field 'ranking_list_tv'", TextView.class);

        target.chat_v = Utils.findRequiredView(source, R.id.chat_v, "field 'chat_v'");
        target.compere_v = Utils.findRequiredView(source, R.id.compere_v, "field 'compere_v'");
        target.strategy_v = Utils.findRequiredView(source, R.id.strategy_v, "field 'strategy_v'");
        target.ranking_list_v = Utils.findRequiredView(source, R.id.ranking_list_v, "field 'ranking_list_v'");

        View view;
        // The chained assignment keeps the container in its field for unbind and in the local view
        // for attaching the listener.
        chatLl = view = Utils.findRequiredView(source, R.id.chat_ll, "method 'onClick'");
        // The debouncing listener filters rapid repeat clicks and passes the clicked view on, so
        // onClick can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        compereLl = view = Utils.findRequiredView(source, R.id.compere_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        strategyLl = view = Utils.findRequiredView(source, R.id.strategy_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        rankingListLl = view = Utils.findRequiredView(source, R.id.ranking_list_ll, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.chat_tv = null;
        target.compere_tv = null;
        target.strategy_tv = null;
        target.ranking_list_tv = null;

        target.chat_v = null;
        target.compere_v = null;
        target.strategy_v = null;
        target.ranking_list_v = null;

        // Removing the listener stops the container's view from keeping this binding and its
        // fragment reachable after unbind.
        chatLl.setOnClickListener(null);
        chatLl = null;
        compereLl.setOnClickListener(null);
        compereLl = null;
        strategyLl.setOnClickListener(null);
        strategyLl = null;
        rankingListLl.setOnClickListener(null);
        rankingListLl = null;

        this.target = null;
    }
}
