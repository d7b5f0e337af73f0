/*
 * Reply to posting a comment: a string status, a success flag and an untyped error message. It
 * also holds a DataBean describing the comment as stored, with its id, like count, author,
 * creation time and content.
 */
package com.lantaren.weicai.bedframe.function.telegram.model.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 发表评论(电台评论、直播聊天)的结果
 */
public class SingleComment {

    private String status;
    private boolean isSuccess;
    private Object errorMessage;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public Object getErrorMessage() {
        return errorMessage;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * Maps the JSON key "for", a Java keyword, onto forX; without it the like count would stay
         * 0.
         */
        @SerializedName("for")
        private int forX;
        private String headImg;
        private String nickName;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String createOn;
        /**
         * content is typed Object, so its JSON shape is not fixed here; callers must check or
         * convert it, for example with toString, before use.
         */
        private Object content;

        public int getId() {
            return id;
        }

        public int getForX() {
            return forX;
        }

        public String getHeadImg() {
            return headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public String getCreateOn() {
            return createOn;
        }

        public Object getContent() {
            return content;
        }
    }
}
