/*
 * Holds name, code and note strings, all empty by default, plus one CurrentShipping data list
 * entry.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;

public class ShippingItem {
    public String name = "";
    public String code = "";
    public String note = "";
    public CurrentShipping.DataBean.DataListBean data;
}
