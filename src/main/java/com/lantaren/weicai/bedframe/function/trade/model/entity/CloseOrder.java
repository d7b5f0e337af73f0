/*
 * Reply to closing a position: data holds the closed volume, the close price and the profit. All
 * three are doubles, so they carry binary rounding and need formatting before display.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 平仓回复 (WS 007) {data{volume, closePrice, profit}}
 */
public class CloseOrder {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private double volume;
        private double closePrice;
        private double profit;

        public double getVolume() {
            return volume;
        }

        public double getClosePrice() {
            return closePrice;
        }

        public double getProfit() {
            return profit;
        }
    }
}
