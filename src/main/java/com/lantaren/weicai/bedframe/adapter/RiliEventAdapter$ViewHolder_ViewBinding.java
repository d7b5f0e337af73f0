/*
 * Finds each view of a calendar event row by its id under the given root and stores it in the
 * matching field of RiliEventAdapter.ViewHolder. All lookups happen in the constructor. unbind
 * nulls the same fields and the target, so it may run once and throws if called again.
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

public class RiliEventAdapter$ViewHolder_ViewBinding<T extends RiliEventAdapter.ViewHolder> implements Unbinder {
    /**
     * Non-null while bound; null marks the bindings as cleared.
     */
    protected T target;

    @UiThread
    public RiliEventAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the quoted field when the id is missing from the
        // event row layout or the view has another class.
        target.national_flag_iv = Utils.findRequiredViewAsType(source, R.id.national_flag_iv, "field 'national_flag_iv'", ImageView.class);
        target.city_tv = Utils.findRequiredViewAsType(source, R.id.city_tv, "field 'city_tv'", TextView.class);
        target.date_time = Utils.findRequiredViewAsType(source, R.id.date_time, "field 'date_time'", TextView.class);
        target.alarm_time_iv = Utils.findRequiredViewAsType(source, R.id.alarm_time_iv, "field 'alarm_time_iv'", ImageView.class);
        target.star_ll = Utils.findRequiredViewAsType(source, R.id.star_ll, "field 'star_ll'", LinearLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.alarm_clock_iv = Utils.findRequiredViewAsType(source, R.id.alarm_clock_iv, "field 'alarm_clock_iv'", ImageView.class);
        target.publish_tv = Utils.findRequiredViewAsType(source, R.id.publish_tv, "field 'publish_tv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy keeps the null check and the clearing on the same reference.
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.national_flag_iv = null;
        target.city_tv = null;
        target.date_time = null;
        target.alarm_time_iv = null;
        target.star_ll = null;
        target.title = null;
        target.alarm_clock_iv = null;
        target.publish_tv = null;

        // Clearing the reference releases the holder and makes a second unbind throw.
        this.target = null;
    }
}
