/*
 * Deposit history reply nested as data, then dataList of records. Each record holds an order
 * number, a USD amount, a creation time and a success time, all kept as strings exactly as
 * received. It has getters only, so values come from deserialization.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.util.List;

/**
 * 入金记录 (WS 052) {data{dataList[{orderNo, amountUSD, createTime, successTime}]}}
 */
public class AddFundsRecord {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<DataListBean> dataList;

        public List<DataListBean> getDataList() {
            return dataList;
        }

        public static class DataListBean {

            private String orderNo;
            /**
             * The amount is a string, so it must be parsed before any arithmetic or comparison.
             */
            private String amountUSD;
            private String createTime;
            private String successTime;

            public String getOrderNo() {
                return orderNo;
            }

            public String getAmountUSD() {
                return amountUSD;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getSuccessTime() {
                return successTime;
            }
        }
    }
}
