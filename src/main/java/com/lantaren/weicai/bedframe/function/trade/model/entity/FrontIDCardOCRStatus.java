/*
 * One class serves both sides of an ID card recognition reply. The fields of the side that the
 * reply does not carry keep their default null.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 身份证识别 (WS 034) 正面 {data{idNo, name, sex}}，反面 {data{expirationStart, expirationEnd}}
 */
public class FrontIDCardOCRStatus {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String idNo;
        private String name;
        private String sex;
        /**
         * The expiration values stay as the raw strings from the reply; no date parsing happens in
         * this class.
         */
        private String expirationStart;
        private String expirationEnd;

        public String getIdNo() {
            return idNo;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getExpirationStart() {
            return expirationStart;
        }

        public String getExpirationEnd() {
            return expirationEnd;
        }
    }
}
