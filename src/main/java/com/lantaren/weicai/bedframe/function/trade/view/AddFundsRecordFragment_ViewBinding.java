/*
 * Binds AddFundsRecordFragment's RecyclerView and no-data tip layout into the fragment's fields,
 * and unbind sets both back to null. findRequiredViewAsType throws if either id is missing or the
 * view has another type.
 */
package com.lantaren.weicai.bedframe.function.trade.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class AddFundsRecordFragment_ViewBinding<T extends AddFundsRecordFragment> implements Unbinder {
    protected T target;

    @UiThread
    public AddFundsRecordFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.add_reduce_record_rv = Utils.findRequiredViewAsType(source, R.id.add_reduce_record_rv, "field 'add_reduce_record_rv'", RecyclerView.class);
        target.no_data_tip_rl = Utils.findRequiredViewAsType(source, R.id.no_data_tip_rl, "field 'no_data_tip_rl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.add_reduce_record_rv = null;
        target.no_data_tip_rl = null;

        this.target = null;
    }
}
