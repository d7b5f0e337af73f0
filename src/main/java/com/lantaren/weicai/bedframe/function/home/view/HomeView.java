/*
 * Home screen view contract; it declares nothing beyond what ErrorListener already provides.
 */
package com.lantaren.weicai.bedframe.function.home.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;

public interface HomeView extends ErrorListener {
}
