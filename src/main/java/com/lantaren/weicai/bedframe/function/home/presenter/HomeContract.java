/*
 * Presenter contract for the home screen that adds nothing beyond BasePresenter.
 */
package com.lantaren.weicai.bedframe.function.home.presenter;

import com.lantaren.weicai.bedframe.function.common.base.BasePresenter;

public interface HomeContract extends BasePresenter {
}
