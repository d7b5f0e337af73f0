/*
 * Holds an image upload reply: a success flag kept as text, and a nested object carrying the
 * stored image's url.
 */
package com.lantaren.weicai.bedframe.function.login.model.entity;

/**
 * 上传图片结果 {success, obj{url}}
 */
public class UploadImg {

    private String success;
    private ObjBean obj;

    public String getSuccess() {
        return success;
    }

    public ObjBean getObj() {
        return obj;
    }

    public static class ObjBean {

        private String url;

        public String getUrl() {
            return url;
        }
    }
}
