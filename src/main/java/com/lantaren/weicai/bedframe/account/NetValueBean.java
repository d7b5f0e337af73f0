/*
 * Row type for the xUtils table NetValueBean, keeping four account figures (balance, equity,
 * margin level and margin) as strings next to a database-generated id. Nothing here parses or
 * checks the values; they are stored and returned exactly as given, so any numeric handling
 * belongs to callers.
 */
package com.lantaren.weicai.bedframe.account;

@org.xutils.db.annotation.Table(name = "NetValueBean")
public class NetValueBean {

    /**
     * autoGen marks the key as generated by the database on insert, so callers leave id unset when
     * creating a new row.
     */
    @org.xutils.db.annotation.Column(name = "ID", isId = true, autoGen = true)
    public Integer id;
    @org.xutils.db.annotation.Column(name = "loginBalance")
    private String loginBalance;
    @org.xutils.db.annotation.Column(name = "loginEquity")
    private String loginEquity;
    @org.xutils.db.annotation.Column(name = "loginMarginLevel")
    private String loginMarginLevel;
    @org.xutils.db.annotation.Column(name = "loginMargin")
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
