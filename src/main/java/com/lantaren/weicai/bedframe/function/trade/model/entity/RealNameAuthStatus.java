/*
 * Holds the real-name check reply. Because state is a String, it must be compared with equals
 * against "-1" and "0", not as a number.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

/**
 * 实名认证状态 (WS 036) {data{state, message}}，state "-1" 未认证，"0" 审核中，其它为已通过
 */
public class RealNameAuthStatus {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String state;
        private String message;

        public String getState() {
            return state;
        }

        public String getMessage() {
            return message;
        }
    }
}
