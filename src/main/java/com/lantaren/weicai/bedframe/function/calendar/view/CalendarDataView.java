/*
 * Contract for a view that receives the calendar's data entries and a load-finished signal, with
 * errors reported through ErrorListener.
 */
package com.lantaren.weicai.bedframe.function.calendar.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;
import com.lantaren.weicai.bedframe.function.calendar.model.entity.RiLi;

import java.util.List;

public interface CalendarDataView extends ErrorListener {
    void showData(List<RiLi.DataBeanX.DataBean> datas);

    void onLoadComplete();
}
