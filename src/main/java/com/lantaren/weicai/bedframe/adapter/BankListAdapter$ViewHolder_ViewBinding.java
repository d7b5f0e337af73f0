/*
 * Connects the five views of a bank-card row (container, logo, name, number and unbind button) to
 * the matching ViewHolder fields and releases them again. The constructor finds each id in the row
 * view. The unbind method nulls every field and the stored holder.
 */
package com.lantaren.weicai.bedframe.adapter;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class BankListAdapter$ViewHolder_ViewBinding<T extends BankListAdapter.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public BankListAdapter$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The container is a LinearLayout and the logo is an ImageView. A view of another type, or
        // a missing id, makes the lookup fail with the quoted field text.
        target.item_ll = Utils.findRequiredViewAsType(source, R.id.item_ll, "field 'item_ll'", LinearLayout.class);
        target.bank_logo_iv = Utils.findRequiredViewAsType(source, R.id.bank_logo_iv, "field 'bank_logo_iv'", ImageView.class);
        target.bank_name_tv = Utils.findRequiredViewAsType(source, R.id.bank_name_tv, "field 'bank_name_tv'", TextView.class);
        target.bank_no_tv = Utils.findRequiredViewAsType(source, R.id.bank_no_tv, "field 'bank_no_tv'", TextView.class);
        target.unbind_tv = Utils.findRequiredViewAsType(source, R.id.unbind_tv, "field 'unbind_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The target is nulled at the end, so only the first unbind call succeeds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.item_ll = null;
        target.bank_logo_iv = null;
        target.bank_name_tv = null;
        target.bank_no_tv = null;
        target.unbind_tv = null;

        this.target = null;
    }
}
