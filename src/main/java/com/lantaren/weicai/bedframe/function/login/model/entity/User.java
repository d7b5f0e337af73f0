/*
 * Models the login reply: a status string, a success flag, an error message of open type and a
 * DataBean with the account's profile and session. LoginActivity.keepUser reads every DataBean
 * field into a UserBean saved through UserDao, so the session outlives this object. Both classes
 * implement Serializable, which lets a whole User, data included, be written as one object graph.
 */
package com.lantaren.weicai.bedframe.function.login.model.entity;

import java.io.Serializable;

/**
 * 登录用户 {status, isSuccess, errorMessage, data}
 */
public class User implements Serializable {

    /**
     * Kept as a String, so compare it with equals rather than ==.
     */
    private String status;
    private boolean isSuccess;
    /**
     * Declared Object, so any JSON value the server sends fits; the screens here read such
     * messages with toString after a null check.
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

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Account profile plus session token as plain getter and setter pairs; keepUser copies each
     * field into UserBean one by one, so a new field here is not stored unless keepUser copies it
     * too.
     */
    public static class DataBean implements Serializable {

        private int id;
        private String loginIP;
        private String loginName;
        /**
         * realName and email are Object, not String; keepUser stores their toString(), or an empty
         * string when they are null.
         */
        private Object realName;
        private String nickName;
        private String headImg;
        private String mobile;
        private Object email;
        private String loginTime;
        private String passportUpdateTime;
        private int passportType;
        /**
         * Per-login token; after keepUser saves it, CalendarRemindActivity reads it back through
         * UserDao.findFirst and sends it as the sign for its request.
         */
        private String loginSession;
        private String createOn;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getLoginIP() {
            return loginIP;
        }

        public void setLoginIP(String loginIP) {
            this.loginIP = loginIP;
        }

        public String getLoginName() {
            return loginName;
        }

        public void setLoginName(String loginName) {
            this.loginName = loginName;
        }

        public Object getRealName() {
            return realName;
        }

        public void setRealName(Object realName) {
            this.realName = realName;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public void setHeadImg(String headImg) {
            this.headImg = headImg;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public Object getEmail() {
            return email;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public String getPassportUpdateTime() {
            return passportUpdateTime;
        }

        public void setPassportUpdateTime(String passportUpdateTime) {
            this.passportUpdateTime = passportUpdateTime;
        }

        public int getPassportType() {
            return passportType;
        }

        public void setPassportType(int passportType) {
            this.passportType = passportType;
        }

        public String getLoginSession() {
            return loginSession;
        }

        public void setLoginSession(String loginSession) {
            this.loginSession = loginSession;
        }

        public String getCreateOn() {
            return createOn;
        }

        public void setCreateOn(String createOn) {
            this.createOn = createOn;
        }
    }
}
