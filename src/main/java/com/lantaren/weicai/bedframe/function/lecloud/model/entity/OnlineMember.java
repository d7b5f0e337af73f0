/*
 * Parsed visitor-count response: status text and success flag at the top, and the count as an int
 * in data.visitor.
 */
package com.lantaren.weicai.bedframe.function.lecloud.model.entity;

/**
 * 直播在线访客数
 */
public class OnlineMember {

    private String status;
    private boolean isSuccess;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int visitor;

        public int getVisitor() {
            return visitor;
        }
    }
}
