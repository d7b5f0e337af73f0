/*
 * Reply for the telegram feed: a list of DataBean items. Each item has an id, a full timestamp, a
 * separate time string, a template code that selects how it is shown, a red-highlight flag, a
 * title, content and an image. Data-card items also carry an EcBean with previous, predicted and
 * published value texts, an importance number and an effect text.
 */
package com.lantaren.weicai.bedframe.function.telegram.model.entity;

import java.util.List;

/**
 * 电报列表 {data:[...]}，新的在前
 */
public class Telegram {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        /**
         * yyyyMMddHHmmss
         */
        private String dateTime;
        /**
         * time is a separate string taken as sent; nothing here derives it from dateTime.
         */
        private String time;
        /**
         * 3 数据卡片(ec)，4 文章，其他 快讯
         */
        private int template;
        private boolean isRed;
        /**
         * content and imageUrl are typed Object, so their JSON may be a string, null or another
         * shape, and they must be converted before use.
         */
        private Object content;
        private String title;
        private Object imageUrl;
        private EcBean ec;

        public int getId() {
            return id;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getTime() {
            return time;
        }

        public int getTemplate() {
            return template;
        }

        public boolean isIsRed() {
            return isRed;
        }

        public Object getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public Object getImageUrl() {
            return imageUrl;
        }

        public EcBean getEc() {
            return ec;
        }

        public static class EcBean {
            private String title;
            private String img;
            private String previousValueText;
            private String predictValueText;
            private String publishValueText;
            /**
             * important is a plain int, so a missing key reads as 0.
             */
            private int important;
            private String effectText;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getPreviousValueText() {
                return previousValueText;
            }

            public String getPredictValueText() {
                return predictValueText;
            }

            public String getPublishValueText() {
                return publishValueText;
            }

            public int getImportant() {
                return important;
            }

            public String getEffectText() {
                return effectText;
            }
        }
    }
}
