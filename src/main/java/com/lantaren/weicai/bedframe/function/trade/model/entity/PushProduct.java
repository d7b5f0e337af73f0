/*
 * Carries one quote push (002), whose data is a list holding one entry per symbol.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.util.List;

/**
 * 行情推送 (WS 002, push) {data[{symbolId, bid, ask, direction, type}]}
 */
public class PushProduct {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String symbolId;
        /**
         * Bid and ask stay strings as received, so price arithmetic needs parsing first. Direction
         * is a boxed Integer and is null when not set.
         */
        private String bid;
        private String ask;
        private Integer direction;
        private String type;

        public String getSymbolId() {
            return symbolId;
        }

        public String getBid() {
            return bid;
        }

        public String getAsk() {
            return ask;
        }

        public Integer getDirection() {
            return direction;
        }

        public String getType() {
            return type;
        }
    }
}
