/*
 * Finds each view of a calendar data row by its id under the given root view and stores it in the
 * matching field of RiliDataAdapter.ViewHolder. The constructor does every lookup at once when the
 * holder is created. unbind clears the same fields and then drops the target, so it works once and
 * a second call throws.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class RiliDataAdapter$ViewHolder_ViewBinding<T extends RiliDataAdapter.ViewHolder> implements Unbinder {
    /**
     * The bound holder; it stays set until unbind, and null afterwards is how a repeated unbind is
     * detected.
     */
    protected T target;

    @UiThread
    public RiliDataAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an error that names the field in quotes if the id is
        // absent from the row layout or the view is not of the requested class, so a layout change
        // surfaces here rather than later as a null field.
        target.national_flag_iv = Utils.findRequiredViewAsType(source, R.id.national_flag_iv, "field 'national_flag_iv'", ImageView.class);
        target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
        target.star_ll = Utils.findRequiredViewAsType(source, R.id.star_ll, "field 'star_ll'", LinearLayout.class);
        target.item_ll = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'item_ll'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.previous_value_tv = Utils.findRequiredViewAsType(source, R.id.previous_value_tv, "field 'previous_value_tv'", TextView.class);
        target.predict_value_tv = Utils.findRequiredViewAsType(source, R.id.predict_value_tv, "field 'predict_value_tv'", TextView.class);
        target.publish_value_tv = Utils.findRequiredViewAsType(source, R.id.publish_value_tv, "field 'publish_value_tv'", TextView.class);
        target.alarm_clock_iv = Utils.findRequiredViewAsType(source, R.id.alarm_clock_iv, "field 'alarm_clock_iv'", ImageView.class);
        target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is copied to a local so that the null check and the clearing below act on one
        // reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.national_flag_iv = null;
        target.date_time = null;
        target.star_ll = null;
        target.item_ll = null;
        target.title = null;
        target.previous_value_tv = null;
        target.predict_value_tv = null;
        target.publish_value_tv = null;
        target.alarm_clock_iv = null;
        target.publish_tv = null;

        // Dropping the reference lets the holder be collected and makes any further unbind hit the
        // exception above.
        this.target = null;
    }
}
