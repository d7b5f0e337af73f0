/*
 * Connects ChatFragment's annotated fields to the views in its inflated layout and routes taps on
 * the send text and the chat icon to the fragment's click method. The constructor looks up each
 * view by id, failing with the field name in the message when a view is missing or has the wrong
 * type. It keeps the two clickable views so unbind can later detach their listeners. unbind clears
 * the fragment's fields, removes both listeners and drops the target.
 */
package com.lantaren.weicai.bedframe.function.lecloud.view;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class ChatFragment_ViewBinding<T extends ChatFragment> implements Unbinder {
  protected T target;

  private View sendTvView;

  private View chatIvView;

  @UiThread
  public ChatFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.chat_recycler_view = Utils.findRequiredViewAsType(source, R.id.chat_recycler_view, "field 'chat_recycler_view'", RecyclerView.class);
    target.bottom_ll = Utils.findRequiredViewAsType(source, R.id.bottom_ll, "field 'bottom_ll'", RelativeLayout.class);
    target.chat_content_et = Utils.findRequiredViewAsType(source, R.id.chat_content_et, "field 'chat_content_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_tv, "field 'send_tv' and method 'click'");
    target.send_tv = Utils.castView(view, R.id.send_tv, "field 'send_tv'", TextView.class);
    sendTvView = view;
    // DebouncingOnClickListener from ButterKnife ignores repeat clicks arriving in quick
    // succession, so a double tap on send reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chat_iv, "field 'chat_iv' and method 'click'");
    target.chat_iv = Utils.castView(view, R.id.chat_iv, "field 'chat_iv'", ImageView.class);
    chatIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so a second unbind call throws
    // instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.chat_recycler_view = null;
    target.bottom_ll = null;
    target.chat_content_et = null;
    target.send_tv = null;
    target.chat_iv = null;

    sendTvView.setOnClickListener(null);
    sendTvView = null;
    chatIvView.setOnClickListener(null);
    chatIvView = null;

    this.target = null;
  }
}
