/*
 * Binds AddFundsActivity's views. The constructor looks up the WebView into the add_funds_wv field
 * and sends clicks on the back button to the activity's click method, and unbind undoes both.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class AddFundsActivity_ViewBinding<T extends AddFundsActivity> implements Unbinder {
    protected T target;

    private View backButton;

    @UiThread
    public AddFundsActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.add_funds_wv = Utils.findRequiredViewAsType(source, R.id.add_funds_wv, "field 'add_funds_wv'", WebView.class);
        // findRequiredView throws when the id is absent from source; the description string names
        // the method that needs the view.
        backButton = Utils.findRequiredView(source, R.id.top_letf_back_iv, "method 'click'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // dispatched, so click runs once per rapid double tap.
        backButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.click(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Only one unbind is allowed, because the last step clears target and a second call
        // throws. Clearing the listener and field drops the references to the activity's views.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.add_funds_wv = null;

        backButton.setOnClickListener(null);
        backButton = null;

        this.target = null;
    }
}
