package com.lantaren.weicai.bedframe.account;

@org.a.d.a.b_2(a = "TradeOverTimeBean")
public class TradeOverTimeBean {

    @org.a.d.a.a_2(a = "ID", c = true, d = true)
    public Integer id;
    /**
     * updateTime is stored as text; its format is whatever the setter received.
     */
    @org.a.d.a.a_2(a = "updateTime")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
