/*
 * Wires CalendarParentFragment to its inflated layout. It looks up the three tab labels and three
 * underline views into the fragment's fields. It routes all five clickable areas to the fragment's
 * single onClick, which tells them apart by view id. The click targets are kept in fields so that
 * unbind can detach their listeners; unbind clears everything and may be called once.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lantaren.weicai.bedframe.R;

public class CalendarParentFragment_ViewBinding<T extends CalendarParentFragment> implements Unbinder {
  protected T target;

  private View dataLlView;

  private View eventLlView;

  private View vacationLlView;

  private View calendarRlView;

  private View primaryDegreeRlView;

  @UiThread
  public CalendarParentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when an id is missing from the layout, naming
    // the field or method from the description string.
    target.data_tv = Utils.findRequiredViewAsType(source, R.id.data_tv, "field 'data_tv'", TextView.class);
    target.event_tv = Utils.findRequiredViewAsType(source, R.id.event_tv, "field 'event_tv'", TextView.class);
    target.vacation_tv = Utils.findRequiredViewAsType(source, R.id.vacation_tv, "field 'vacation_tv'", TextView.class);
    target.data_v = Utils.findRequiredView(source, R.id.data_v, "field 'data_v'");
    target.event_v = Utils.findRequiredView(source, R.id.event_v, "field 'event_v'");
    target.vacation_v = Utils.findRequiredView(source, R.id.vacation_v, "field 'vacation_v'");
    view = Utils.findRequiredView(source, R.id.data_ll, "method 'onClick'");
    dataLlView = view;
    // DebouncingOnClickListener drops further clicks until the next main-loop pass, so a fast
    // double tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.event_ll, "method 'onClick'");
    eventLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vacation_ll, "method 'onClick'");
    vacationLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.calendar_rl, "method 'onClick'");
    calendarRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.primary_degree_rl, "method 'onClick'");
    primaryDegreeRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.data_tv = null;
    target.event_tv = null;
    target.vacation_tv = null;
    target.data_v = null;
    target.event_v = null;
    target.vacation_v = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    dataLlView.setOnClickListener(null);
    dataLlView = null;
    eventLlView.setOnClickListener(null);
    eventLlView = null;
    vacationLlView.setOnClickListener(null);
    vacationLlView = null;
    calendarRlView.setOnClickListener(null);
    calendarRlView = null;
    primaryDegreeRlView.setOnClickListener(null);
    primaryDegreeRlView = null;

    this.target = null;
  }
}
