/*
 * Connects the fragment's annotated fields and its onClick method to the views of an inflated
 * layout. The constructor looks up each required view by id, assigns the four text views and the
 * confirm layout to the target's fields, and gives five views a debouncing listener that forwards
 * to target.onClick. unbind reverses all of this: it clears those fields and listeners and drops
 * the target, so any later use of this binding throws.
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

public class OrderTakeProfitFragment_ViewBinding<T extends OrderTakeProfitFragment> implements Unbinder
{
    protected T target;
    /**
     * The five clickable views are kept so unbind can remove their listeners.
     */
    private View viewStayOrder;
    private View viewProfitSub;
    private View viewProfitAdd;
    private View viewSubPrice;
    private View viewPriceAdd;

    @UiThread
    public OrderTakeProfitFragment_ViewBinding(final T target, View source)
    {
        this.target = target;

        target.critical_price_setting_tip_tv = Utils.findRequiredViewAsType(source, R.id.critical_price_setting_tip_tv, "field 'critical_price_setting_tip_tv'", TextView.class);
        target.order_price_et = Utils.findRequiredViewAsType(source, R.id.order_price_et, "field 'order_price_et'", EditText.class);
        target.order_take_profit_et = Utils.findRequiredViewAsType(source, R.id.order_take_profit_et, "field 'order_take_profit_et'", EditText.class);
        target.order_price_margin_et = Utils.findRequiredViewAsType(source, R.id.order_price_margin_et, "field 'order_price_margin_et'", EditText.class);
        View view;
        // A single lookup serves both the stay_order_ll field and its click listener.
        view = Utils.findRequiredView(source, R.id.stay_order_ll, "field 'stay_order_ll' and method 'onClick'");
        target.stay_order_ll = Utils.castView(view, R.id.stay_order_ll, "field 'stay_order_ll'", LinearLayout.class);
        this.viewStayOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        // This view gets only a click listener and is not assigned to any field.
        view = Utils.findRequiredView(source, R.id.order_profit_sub_iv, "method 'onClick'");
        this.viewProfitSub = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_profit_add_iv, "method 'onClick'");
        this.viewProfitAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_sub_price_iv, "method 'onClick'");
        this.viewSubPrice = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.order_price_add_iv, "method 'onClick'");
        this.viewPriceAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clicked)
            {
                target.onClick(clicked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind()
    {
        T target = this.target;
        // A second call to unbind throws, because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.critical_price_setting_tip_tv = null;
        target.order_price_et = null;
        target.order_take_profit_et = null;
        target.order_price_margin_et = null;
        target.stay_order_ll = null;

        // Removing the listeners stops clicks from reaching a fragment that has already been
        // unbound.
        this.viewStayOrder.setOnClickListener(null);
        this.viewStayOrder = null;
        this.viewProfitSub.setOnClickListener(null);
        this.viewProfitSub = null;
        this.viewProfitAdd.setOnClickListener(null);
        this.viewProfitAdd = null;
        this.viewSubPrice.setOnClickListener(null);
        this.viewSubPrice = null;
        this.viewPriceAdd.setOnClickListener(null);
        this.viewPriceAdd = null;

        this.target = null;
    }
}
