/*
 * Row type for the xUtils table TradeOverTimeBean, holding a single update time as a string under
 * a database-generated id; no format is enforced, so readers must parse it themselves.
 */
package com.lantaren.weicai.bedframe.account;

@org.xutils.db.annotation.Table(name = "TradeOverTimeBean")
public class TradeOverTimeBean {

    @org.xutils.db.annotation.Column(name = "ID", isId = true, autoGen = true)
    public Integer id;
    @org.xutils.db.annotation.Column(name = "updateTime")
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
