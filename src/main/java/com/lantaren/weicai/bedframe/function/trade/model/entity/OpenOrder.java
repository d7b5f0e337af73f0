/*
 * Models the open-position reply (006) as a wrapper around one DataBean. Unlike the other reply
 * classes here, it has a setter for every field, including the wrapper's data.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 建仓回复 (WS 006) {data{order, cmd, volume, openPrice, openTime, symbolId, commission}}
 */
public class OpenOrder {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * The ticket is an int here, while CurrentShipping and TradeRecord keep it as a String.
         * Comparing tickets across these classes therefore needs a conversion.
         */
        private int order;
        private int cmd;
        private double volume;
        private double openPrice;
        private String openTime;
        private String symbolId;
        /**
         * Commission is an int here, while CurrentShipping keeps commission as a double, so a
         * fractional amount fits only there.
         */
        private int commission;

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public int getCmd() {
            return cmd;
        }

        public void setCmd(int cmd) {
            this.cmd = cmd;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public void setOpenPrice(double openPrice) {
            this.openPrice = openPrice;
        }

        public String getOpenTime() {
            return openTime;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public String getSymbolId() {
            return symbolId;
        }

        public void setSymbolId(String symbolId) {
            this.symbolId = symbolId;
        }

        public int getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }
    }
}
