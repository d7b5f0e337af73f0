/*
 * Carries an OpenOrder with a quantity starting at 0, and symbol, price and status strings
 * starting empty.
 */
package com.lantaren.weicai.bedframe.event;

import com.lantaren.weicai.bedframe.function.trade.model.entity.OpenOrder;

public class OpenOrderItem {
    public OpenOrder order;

    public int quantity = 0;
    public String symbol = "";
    public String price = "";
    public String status = "";
}
