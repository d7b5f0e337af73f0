/*
 * Holds one CurrentShipping object, null until assigned.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;

public class ShippingWrapper {
    public CurrentShipping shipping;
}
