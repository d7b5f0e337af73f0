/*
 * Parsed live-room response: status text, a success flag, an untyped error value and a data object
 * whose currentHost list gives each host's avatar, nickname and introduction.
 */
package com.lantaren.weicai.bedframe.function.lecloud.model.entity;

import java.util.List;

/**
 * 直播基础数据：当前主持人
 */
public class BaseData {

    private String status;
    private boolean isSuccess;
    /**
     * Declared Object, so its type is whatever the parser produced; check it before use.
     */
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
        /**
         * A list, so there may be no host or several; handle null and empty.
         */
        private List<CurrentHostBean> currentHost;

        public List<CurrentHostBean> getCurrentHost() {
            return currentHost;
        }

        public static class CurrentHostBean {
            private String headImg;
            private String nickName;
            /**
             * html
             */
            private String introduction;

            public String getHeadImg() {
                return headImg;
            }

            public String getNickName() {
                return nickName;
            }

            public String getIntroduction() {
                return introduction;
            }
        }
    }
}
