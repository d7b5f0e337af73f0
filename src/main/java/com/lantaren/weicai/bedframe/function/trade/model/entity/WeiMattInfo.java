/*
 * Models a reply that carries its own status, isSuccess and errorMessage. These sit beside a list
 * of bound account id pairs.
 */
package com.lantaren.weicai.bedframe.function.trade.model.entity;

import java.util.List;

/**
 * 用户绑定的交易账户 {status, isSuccess, errorMessage, data[{mattUserId, mattTradeId}]}
 */
public class WeiMattInfo {

    private String status;
    private boolean isSuccess;
    private Object errorMessage;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    /**
     * The getter name isIsSuccess comes from the field name isSuccess.
     */
    public boolean isIsSuccess() {
        return isSuccess;
    }

    /**
     * errorMessage is typed Object, so its runtime type must be checked before it is used as text.
     */
    public Object getErrorMessage() {
        return errorMessage;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String mattUserId;
        private String mattTradeId;

        public String getMattUserId() {
            return mattUserId;
        }

        public String getMattTradeId() {
            return mattTradeId;
        }
    }
}
