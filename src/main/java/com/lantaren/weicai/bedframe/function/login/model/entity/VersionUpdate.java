/*
 * Models the version-check reply. AboutWeiCaiActivity accepts it only when status is "200" and
 * isSuccess holds, then offers downloadUrl if data.versionCode is above the installed code.
 */
package com.lantaren.weicai.bedframe.function.login.model.entity;

/**
 * 版本信息 {status, isSuccess, errorMessage, data{versionCode, versionName, downloadUrl}}
 */
public class VersionUpdate {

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

        /**
         * Compared as an int with the installed package's versionCode; only a strictly higher
         * value counts as an update.
         */
        private int versionCode;
        private String versionName;
        private String downloadUrl;

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }
    }
}
