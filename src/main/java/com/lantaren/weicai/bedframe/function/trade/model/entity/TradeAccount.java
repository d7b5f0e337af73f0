/*
 * Holds the account-opening reply: the same userId and tradeId pair that BindBankCardActivity and
 * ModifyOrderActivity read from TradeAccountDao and send with their requests.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 开户回复 (WS 010) {data{userId, tradeId}}
 */
public class TradeAccount {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String userId;
        private String tradeId;

        public String getUserId() {
            return userId;
        }

        public String getTradeId() {
            return tradeId;
        }
    }
}
