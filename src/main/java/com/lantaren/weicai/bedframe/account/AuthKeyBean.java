package com.lantaren.weicai.bedframe.account;

@org.a.d.a.b_2(a = "AuthKeyBean")
public class AuthKeyBean {

    @org.a.d.a.a_2(a = "ID", c = true, d = true)
    public Integer id;
    /**
     * The key is held as a plain string; the getter and setter do no checks and no copying.
     */
    @org.a.d.a.a_2(a = "authKey")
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
