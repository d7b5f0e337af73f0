/*
 * Row type for the xUtils table TradeAccountBean, pairing a user id with a trade account id and
 * its password, all kept as strings, under a database-generated integer key.
 */
package com.lantaren.weicai.bedframe.account;

/**
 * 交易账号
 */
@org.xutils.db.annotation.Table(name = "TradeAccountBean")
public class TradeAccountBean {

    @org.xutils.db.annotation.Column(name = "ID", isId = true, autoGen = true)
    public Integer id;
    /**
     * userId is a String here, while UserBean stores its userId as an Integer, so matching rows
     * across the two tables needs a conversion.
     */
    @org.xutils.db.annotation.Column(name = "userId")
    private String userId;
    @org.xutils.db.annotation.Column(name = "tradeId")
    private String tradeId;
    @org.xutils.db.annotation.Column(name = "password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
