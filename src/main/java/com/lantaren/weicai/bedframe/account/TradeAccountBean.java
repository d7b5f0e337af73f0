package com.lantaren.weicai.bedframe.account;

/**
 * 交易账号
 */
@org.a.d.a.b_2(a = "TradeAccountBean")
public class TradeAccountBean {

    @org.a.d.a.a_2(a = "ID", c = true, d = true)
    public Integer id;
    /**
     * userId is a String here but an Integer in UserBean, so convert when matching the two.
     */
    @org.a.d.a.a_2(a = "userId")
    private String userId;
    @org.a.d.a.a_2(a = "tradeId")
    private String tradeId;
    /**
     * The password is stored and returned exactly as given; this class does no hashing or masking.
     */
    @org.a.d.a.a_2(a = "password")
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
