/*
 * Parsed list of the user's subscribed calendar reminders; each entry keeps a subset of the
 * calendar item fields: id, image, time, importance entries, title and effect text.
 */
package com.lantaren.weicai.bedframe.function.lecloud.model.entity;

import java.util.List;

/**
 * 已订阅的日历提醒 v1/Rili/GetTipsData
 */
public class SubscribeRiliData {

    /**
     * Stays null if parsing leaves it unset; check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * id 即日历数据的 id（订阅与取消时的 calendarId）；dateTime 为 "yyyy-MM-dd HH:mm:ss"
     */
    public static class DataBean {
        private int id;
        private String img;
        /**
         * Kept as text; parse it before comparing times.
         */
        private String dateTime;
        private List<String> importantArr;
        private String title;
        private String effectText;

        public int getId() {
            return id;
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

        public String getTitle() {
            return title;
        }

        public String getEffectText() {
            return effectText;
        }
    }
}
