/*
 * Contract for a view that receives the calendar's closest-date entries and a load-finished
 * signal, with errors reported through ErrorListener.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;

import java.util.List;

public interface CalendarClosestView extends ErrorListener {
    void showClosest(List<RiLi.DataBeanX.ClostBean> datas);

    void onLoadComplete();
}
