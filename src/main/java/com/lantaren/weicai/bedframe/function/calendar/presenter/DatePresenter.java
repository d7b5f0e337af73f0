/*
 * Contract for a presenter whose one added action is loadData.
 */
package com.lantaren.weicai.bedframe.function.calendar.presenter;

import com.lantaren.weicai.bedframe.function.common.base.BasePresenter;

public interface DatePresenter extends BasePresenter {

    void loadData();

}
