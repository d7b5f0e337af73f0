/*
 * Reply holder for phone binding: a string status, a success flag and an untyped error message. It
 * has only getters, so its values come from deserialization alone.
 */
package com.lantaren.weicai.bedframe.function.register.model.entity;

/**
 * 绑定手机号返回状态 {status, isSuccess, errorMessage}
 */
public class BindResponseStatus {

    private String status;
    private boolean isSuccess;
    private Object errorMessage;

    public String getStatus() {
        return status;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }
}
