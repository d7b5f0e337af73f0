/*
 * Declares an empty interface with no methods, so implementing it requires nothing.
 */
package com.lantaren.weicai.bedframe.function.common.base;

public interface BasePresenter {
}
