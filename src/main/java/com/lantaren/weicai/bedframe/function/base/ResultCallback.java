/*
 * Declares one generic callback that receives a result value of type T.
 */
package com.lantaren.weicai.bedframe.function.base;

public interface ResultCallback<T> {
    void onResult(T model);

}
