/*
 * Parsed live-room response holding two lists under data: chat messages and posted strategies.
 * Both item types carry an int id, the poster's avatar and the content text; a chat message also
 * has an image field, and a strategy adds host and operator names and a creation time kept as
 * text. The outer status, success flag and untyped error value have the same shape as in the other
 * live-room responses.
 */
package com.lantaren.weicai.bedframe.function.lecloud.model.entity;

import java.util.List;

/**
 * 直播间聊天记录(按id升序)和投资策略(按id降序)
 */
public class StrategyAdvise {

    private String status;
    private boolean isSuccess;
    /**
     * Declared Object, so its type depends on what the parser produced.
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
         * Either list may be null if the response omits it, since fields keep Java defaults.
         */
        private List<ChatBean> chat;
        private List<SuggestionBean> suggestion;

        public List<ChatBean> getChat() {
            return chat;
        }

        public List<SuggestionBean> getSuggestion() {
            return suggestion;
        }

        public static class ChatBean {
            private int id;
            private String headImg;
            private String nickName;
            private String content;
            private String image;

            public int getId() {
                return id;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getNickName() {
                return nickName;
            }

            public String getContent() {
                return content;
            }

            public String getImage() {
                return image;
            }
        }

        public static class SuggestionBean {
            private int id;
            private String headImg;
            private String hostName;
            private String opteraName;
            /**
             * Creation time as plain text; no format is fixed here.
             */
            private String createOn;
            private String content;

            public int getId() {
                return id;
            }

            public String getHeadImg() {
                return headImg;
            }

            public String getHostName() {
                return hostName;
            }

            public String getOpteraName() {
                return opteraName;
            }

            public String getCreateOn() {
                return createOn;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
