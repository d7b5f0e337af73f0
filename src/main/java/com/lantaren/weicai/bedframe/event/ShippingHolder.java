/*
 * Holds one CurrentShipping data list entry, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;

public class ShippingHolder {
    public CurrentShipping.DataBean.DataListBean item;
}
