/*
 * Marker view contract for login screens that adds nothing beyond ErrorListener's error reporting.
 */
package com.lantaren.weicai.bedframe.function.login.view;

import com.lantaren.weicai.bedframe.function.base.ErrorListener;

public interface LoginBaseView extends ErrorListener {
}
