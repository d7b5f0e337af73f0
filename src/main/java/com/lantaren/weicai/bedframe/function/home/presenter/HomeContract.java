package com.lantaren.weicai.bedframe.function.home.presenter;

import com.lantaren.weicai.bedframe.function.base.mvp.BasePresenter;

/**
 * Declares no members beyond BasePresenter. HomePresenter implements it.
 */
public interface HomeContract extends BasePresenter {
}
