/*
 * Reply for the radio comment list: a success flag and a list of DataBean entries. Each entry
 * carries the commenter's name and avatar, the post time, the text, a reply target and a like
 * count. Because "for" is a Java keyword, the like count is stored in forX and mapped to the JSON
 * key "for" through Gson's SerializedName.
 */
package com.lantaren.weicai.bedframe.function.telegram.model.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 电台评论列表，新的在前
 */
public class Comment {

    private boolean isSuccess;
    private List<DataBean> data;

    public boolean isIsSuccess() {
        return isSuccess;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every field except toUserID has a setter, so entries can be filled or edited locally, while
     * the reply target is set only by deserialization.
     */
    public static class DataBean {
        private int id;
        /**
         * 非0 为回复
         */
        private int toUserID;
        private String headImg;
        private String nickName;
        private String onTime;
        private String content;
        /**
         * 点赞数
         */
        @SerializedName("for")
        private int forX;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getToUserID() {
            return toUserID;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getOnTime() {
            return onTime;
        }

        public void setOnTime(String onTime) {
            this.onTime = onTime;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getForX() {
            return forX;
        }

        public void setForX(int forX) {
            this.forX = forX;
        }
    }
}
