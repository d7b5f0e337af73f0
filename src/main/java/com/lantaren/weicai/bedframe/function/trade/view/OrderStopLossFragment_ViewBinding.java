/*
 * Binds OrderStopLossFragment's views and click handlers by id. Four fields are looked up as typed
 * views, stay_order_ll serves as both field and click target, and five views get a debouncing
 * listener that forwards to target.onClick. unbind reverses all of this, clearing the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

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

public class OrderStopLossFragment_ViewBinding<T extends OrderStopLossFragment> implements Unbinder {
    /**
     * Held until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * The five click views are kept so that unbind can remove their listeners.
     */
    private View stayOrderView;
    private View profitSubView;
    private View profitAddView;
    private View subPriceView;
    private View priceAddView;

    @UiThread
    public OrderStopLossFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // Each required lookup fails at once if the layout lacks the id or the view has another
        // type.
        target.critical_price_setting_tip_tv = Utils.findRequiredViewAsType(source, R.id.critical_price_setting_tip_tv, "field 'critical_price_setting_tip_tv'", TextView.class);
        target.order_price_et = Utils.findRequiredViewAsType(source, R.id.order_price_et, "field 'order_price_et'", EditText.class);
        target.order_take_profit_et = Utils.findRequiredViewAsType(source, R.id.order_take_profit_et, "field 'order_take_profit_et'", EditText.class);
        target.order_price_margin_et = Utils.findRequiredViewAsType(source, R.id.order_price_margin_et, "field 'order_price_margin_et'", EditText.class);
        // Looked up once as a plain View for the listener, then cast for the field.
        stayOrderView = Utils.findRequiredView(source, R.id.stay_order_ll, "field 'stay_order_ll' and method 'onClick'");
        target.stay_order_ll = Utils.castView(stayOrderView, R.id.stay_order_ll, "field 'stay_order_ll'", LinearLayout.class);
        // ButterKnife's debouncing listener drops rapid repeat clicks, so one tap sends at most
        // one submit.
        stayOrderView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // The two profit buttons get a listener but no field.
        profitSubView = Utils.findRequiredView(source, R.id.order_profit_sub_iv, "method 'onClick'");
        profitSubView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        profitAddView = Utils.findRequiredView(source, R.id.order_profit_add_iv, "method 'onClick'");
        profitAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        subPriceView = Utils.findRequiredView(source, R.id.order_sub_price_iv, "method 'onClick'");
        subPriceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        priceAddView = Utils.findRequiredView(source, R.id.order_price_add_iv, "method 'onClick'");
        priceAddView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.critical_price_setting_tip_tv = null;
        target.order_price_et = null;
        target.order_take_profit_et = null;
        target.order_price_margin_et = null;
        target.stay_order_ll = null;

        // Removing each listener stops the views from keeping the fragment reachable.
        stayOrderView.setOnClickListener(null);
        stayOrderView = null;
        profitSubView.setOnClickListener(null);
        profitSubView = null;
        profitAddView.setOnClickListener(null);
        profitAddView = null;
        subPriceView.setOnClickListener(null);
        subPriceView = null;
        priceAddView.setOnClickListener(null);
        priceAddView = null;

        // Cleared last, so a later call hits the guard above.
        this.target = null;
    }
}
