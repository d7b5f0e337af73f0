/*
 * Holds the open-positions reply (008): account totals in DataBean and one DataListBean per open
 * position. ModifyOrderActivity maps the whole reply text onto this class with Gson. It then finds
 * the selected position by its order string and reads its current price. DataListBean is
 * Serializable, so a single position can travel through Intent extras and Fragment arguments.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 当前持仓 (WS 008) {data{totalProfit, loginBalance, loginEquity, loginMargin, loginMarginLevel, dataList[...]}}
 */
public class CurrentShipping {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The totals are boxed Double, so a key absent from the reply leaves null. Unboxing such a
         * value into a double throws NullPointerException.
         */
        private Double totalProfit;
        private Double loginBalance;
        private Double loginEquity;
        private Double loginMargin;
        /**
         * The margin level is kept as text, unlike the other totals, so it must be parsed before
         * it is used as a number.
         */
        private String loginMarginLevel;
        /**
         * ModifyOrderActivity loops over this list directly, so a successful 008 reply is expected
         * to include it.
         */
        private List<DataListBean> dataList;

        public Double getTotalProfit() {
            return totalProfit;
        }

        public Double getLoginBalance() {
            return loginBalance;
        }

        public Double getLoginEquity() {
            return loginEquity;
        }

        public Double getLoginMargin() {
            return loginMargin;
        }

        public String getLoginMarginLevel() {
            return loginMarginLevel;
        }

        public List<DataListBean> getDataList() {
            return dataList;
        }

        /**
         * Serializable because one position is passed as the "order" extra into
         * ModifyOrderActivity. From there it goes into each tab's Fragment arguments.
         */
        public static class DataListBean implements Serializable {

            /**
             * The order ticket is kept as text. ModifyOrderActivity compares it with equals to
             * pick the selected position out of each 008 reply.
             */
            private String order;
            private String orderNo;
            private String symbolId;
            private String symbolName;
            /**
             * Primitive fields default to 0 when nothing sets them, so a zero here cannot be told
             * apart from an absent value.
             */
            private int cmd;
            private double volume;
            private double openPrice;
            private String openTime;
            private double commission;
            private double currentPrice;
            private double profit;
            private int direction;
            private double orderMargin;
            private double tp;
            private double sl;

            public String getOrder() {
                return order;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getSymbolId() {
                return symbolId;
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

            public String getOpenTime() {
                return openTime;
            }

            public double getCommission() {
                return commission;
            }

            public double getCurrentPrice() {
                return currentPrice;
            }

            /**
             * Only these six fields have setters: current price, profit, direction, margin, tp and
             * sl. Ticket, symbol, cmd, volume, open price, open time and commission can only be
             * read once the object is built.
             */
            public void setCurrentPrice(double currentPrice) {
                this.currentPrice = currentPrice;
            }

            public double getProfit() {
                return profit;
            }

            public void setProfit(double profit) {
                this.profit = profit;
            }

            public int getDirection() {
                return direction;
            }

            public void setDirection(int direction) {
                this.direction = direction;
            }

            public double getOrderMargin() {
                return orderMargin;
            }

            public void setOrderMargin(double orderMargin) {
                this.orderMargin = orderMargin;
            }

            public double getTp() {
                return tp;
            }

            public void setTp(double tp) {
                this.tp = tp;
            }

            public double getSl() {
                return sl;
            }

            public void setSl(double sl) {
                this.sl = sl;
            }
        }
    }
}
