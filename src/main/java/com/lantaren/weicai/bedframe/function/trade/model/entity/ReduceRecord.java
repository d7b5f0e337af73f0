/*
 * Models the withdrawal history reply (051) in three layers: a wrapper, a DataBean, and a list of
 * DataListBean rows with one row per withdrawal. All getters are read-only.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.util.List;

/**
 * 出金记录 (WS 051) {data{dataList[{logNo, bankName, bankNo, balance, lastHandleTime, state}]}}
 */
public class ReduceRecord {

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

            private String logNo;
            private String bankName;
            private String bankNo;
            /**
             * Every row field, including balance and state, is a String as received. The amount
             * must be parsed before any arithmetic, and state must be compared as text.
             */
            private String balance;
            private String lastHandleTime;
            private String state;

            public String getLogNo() {
                return logNo;
            }

            public String getBankName() {
                return bankName;
            }

            public String getBankNo() {
                return bankNo;
            }

            public String getBalance() {
                return balance;
            }

            public String getLastHandleTime() {
                return lastHandleTime;
            }

            public String getState() {
                return state;
            }
        }
    }
}
