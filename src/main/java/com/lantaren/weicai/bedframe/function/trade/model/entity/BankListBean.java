/*
 * Bank card list reply whose data is a list of cards, each with an id, a bank name and a card
 * number, all as strings.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 银行卡列表 (WS 046) {data[{id, bankName, bankNo}]}
 */
public class BankListBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable, so a card can be passed as an Intent or Bundle extra; the outer list class is
     * not.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String bankName;
        private String bankNo;

        public String getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankNo() {
            return bankNo;
        }
    }
}
