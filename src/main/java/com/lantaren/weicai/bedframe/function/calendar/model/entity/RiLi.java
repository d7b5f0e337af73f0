/*
 * Wraps the calendar response in two levels: the top-level data object is a DataBeanX holding
 * three lists, one each for economic data items, events and market closures. Every nested type
 * keeps private fields with getters only, so the rest of the app can read but not change parsed
 * values.
 */
package com.lantaren.weicai.bedframe.function.calendar.model.entity;

import java.util.List;

/**
 * 日历数据 v1/rili/data：data 里按请求的 type 填 data（数据）、event（事件）或 clost（休市）
 */
public class RiLi {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    /**
     * Fields left unset by parsing keep Java defaults: null for the lists and strings, 0 for ints,
     * false for booleans; check lists for null before iterating.
     */
    public static class DataBeanX {
        /**
         * Economic data items, see DataBean; the other two lists use their own item types.
         */
        private List<DataBean> data;
        private List<EventBean> event;
        private List<ClostBean> clost;

        public List<DataBean> getData() {
            return data;
        }

        public List<EventBean> getEvent() {
            return event;
        }

        public List<ClostBean> getClost() {
            return clost;
        }

        /**
         * 一条经济数据；dateTime 为 "yyyy-MM-dd HH:mm:ss"，importantArr 的条数即星级
         */
        public static class DataBean {
            private int id;
            private boolean isTip;
            private int topicID;
            private String img;
            /**
             * Kept as text; parse it before comparing or sorting by time.
             */
            private String dateTime;
            private List<String> importantArr;
            /**
             * An int kept separately from importantArr; this class does not tie the two together.
             */
            private int important;
            private String title;
            /**
             * The previous, forecast and published values are all display strings, not numbers, so
             * numeric comparison needs parsing first.
             */
            private String previousValueText;
            private String predictValueText;
            private String publishValueText;
            private String originalEffectGood;
            private String effectText;
            private String areaCode;

            public int getId() {
                return id;
            }

            public boolean isIsTip() {
                return isTip;
            }

            public int getTopicID() {
                return topicID;
            }

            public String getImg() {
                return img;
            }

            public String getDateTime() {
                return dateTime;
            }

            public List<String> getImportantArr() {
                return importantArr;
            }

            public int getImportant() {
                return important;
            }

            public String getTitle() {
                return title;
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

            public String getOriginalEffectGood() {
                return originalEffectGood;
            }

            public String getEffectText() {
                return effectText;
            }

            public String getAreaCode() {
                return areaCode;
            }
        }

        /**
         * 一条财经事件；time 为 "HH:mm" 或 "待定"
         */
        public static class EventBean {
            private String img;
            private String city;
            /**
             * Because it can be 待定, check the value before parsing it as a clock time.
             */
            private String time;
            private int important;
            private String content;

            public String getImg() {
                return img;
            }

            public String getCity() {
                return city;
            }

            public String getTime() {
                return time;
            }

            public int getImportant() {
                return important;
            }

            public String getContent() {
                return content;
            }
        }

        /**
         * 一条休市（假期）
         */
        public static class ClostBean {
            private String img;
            private String name;
            private String details;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getDetails() {
                return details;
            }
        }
    }
}
