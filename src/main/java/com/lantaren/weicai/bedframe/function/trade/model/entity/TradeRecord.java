/*
 * Models the closed-trade history reply (009). Here data is itself the list of rows, with no inner
 * dataList wrapper as in CurrentShipping and ReduceRecord.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.util.List;

/**
 * 交易记录 (WS 009) {data[{order, symbolName, cmd, volume, openPrice, closePrice, profit, closeTime}]}
 */
public class TradeRecord {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The ticket is a String here, matching CurrentShipping but not the int in OpenOrder.
         */
        private String order;
        private String symbolName;
        private int cmd;
        /**
         * The numeric fields are primitives, so a value that was never set reads as 0, not null.
         */
        private double volume;
        private double openPrice;
        private double closePrice;
        private double profit;
        private String closeTime;

        public String getOrder() {
            return order;
        }

        public String getSymbolName() {
            return symbolName;
        }

        public int getCmd() {
            return cmd;
        }

        public double getVolume() {
            return volume;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public double getProfit() {
            return profit;
        }

        public String getCloseTime() {
            return closeTime;
        }
    }
}
