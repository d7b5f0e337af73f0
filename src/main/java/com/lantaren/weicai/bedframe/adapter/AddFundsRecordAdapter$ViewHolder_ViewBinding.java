/*
 * Connects the four text views of a funding-record row to the matching ViewHolder fields and later
 * releases them. The constructor looks up each id inside the given row view and stores the result
 * in the holder. The unbind method nulls those fields and drops the holder, so the holder must be
 * bound before unbind runs.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class AddFundsRecordAdapter$ViewHolder_ViewBinding<T extends AddFundsRecordAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AddFundsRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // If the row layout lacks this id, or the view is not a TextView, the lookup fails with an
        // exception that uses the quoted field text.
        target.order_num_tv = Utils.findRequiredViewAsType(source, R.id.order_num_tv, "field 'order_num_tv'", TextView.class);
        target.add_fuds_sum_tv = Utils.findRequiredViewAsType(source, R.id.add_fuds_sum_tv, "field 'add_fuds_sum_tv'", TextView.class);
        target.create_time_tv = Utils.findRequiredViewAsType(source, R.id.create_time_tv, "field 'create_time_tv'", TextView.class);
        target.finish_time_tv = Utils.findRequiredViewAsType(source, R.id.finish_time_tv, "field 'finish_time_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Unbind works only once, because the target is cleared below, so a second call lands
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.order_num_tv = null;
        target.add_fuds_sum_tv = null;
        target.create_time_tv = null;
        target.finish_time_tv = null;

        this.target = null;
    }
}
