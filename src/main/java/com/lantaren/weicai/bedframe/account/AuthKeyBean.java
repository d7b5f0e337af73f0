/*
 * Row type for the xUtils table AuthKeyBean, holding one stored auth key string under a
 * database-generated integer id; plain getters and setters give access to both.
 */
package com.lantaren.weicai.bedframe.account;

@org.xutils.db.annotation.Table(name = "AuthKeyBean")
public class AuthKeyBean {

    @org.xutils.db.annotation.Column(name = "ID", isId = true, autoGen = true)
    public Integer id;
    @org.xutils.db.annotation.Column(name = "authKey")
    private String authKey;

    public String getAuthKey() {
        return authKey;
    }

    public void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
