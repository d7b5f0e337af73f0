package com.lantaren.weicai.bedframe.account;

/**
 * Holds the account figures as strings, not numbers, so callers must parse them and handle null or
 * non-numeric values.
 */
@org.a.d.a.b_2(a = "NetValueBean")
public class NetValueBean {

    /**
     * id is public and also has accessors; both reach the same field.
     */
    @org.a.d.a.a_2(a = "ID", c = true, d = true)
    public Integer id;
    @org.a.d.a.a_2(a = "loginBalance")
    private String loginBalance;
    @org.a.d.a.a_2(a = "loginEquity")
    private String loginEquity;
    @org.a.d.a.a_2(a = "loginMarginLevel")
    private String loginMarginLevel;
    @org.a.d.a.a_2(a = "loginMargin")
    private String loginMargin;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLoginBalance() {
        return loginBalance;
    }

    public void setLoginBalance(String loginBalance) {
        this.loginBalance = loginBalance;
    }

    public String getLoginEquity() {
        return loginEquity;
    }

    public void setLoginEquity(String loginEquity) {
        this.loginEquity = loginEquity;
    }

    public String getLoginMarginLevel() {
        return loginMarginLevel;
    }

    public void setLoginMarginLevel(String loginMarginLevel) {
        this.loginMarginLevel = loginMarginLevel;
    }

    public String getLoginMargin() {
        return loginMargin;
    }

    public void setLoginMargin(String loginMargin) {
        this.loginMargin = loginMargin;
    }

}
