/*
 * Reply holder used by the screens above: success is decided by status equal to "200" together
 * with isSuccess. The untyped errorMessage is shown through its toString.
 */
package com.lantaren.weicai.bedframe.function.register.model.entity;

/**
 * 通用返回状态 {status, isSuccess, errorMessage, data}
 */
public class ResponseStatus {

    private String status;
    private boolean isSuccess;
    private Object errorMessage;
    private String data;

    public String getStatus() {
        return status;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public String getData() {
        return data;
    }
}
