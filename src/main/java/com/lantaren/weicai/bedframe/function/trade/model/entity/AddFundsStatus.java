/*
 * Deposit page reply that nests one url string inside data, read as getData().getUrl().
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 入金页面地址 (WS 005) {data{url}}
 */
public class AddFundsStatus {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
