/*
 * Pairs a CloseOrder with one CurrentShipping data list entry and a remark string that starts
 * empty rather than null.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.trade.model.entity.CloseOrder;
import com.lantaren.weicai.bedframe.function.trade.model.entity.CurrentShipping;

public class OrderRecord {
    public CloseOrder closeOrder;
    public CurrentShipping.DataBean.DataListBean shipping;
    public String remark = "";
}
