/*
 * Row type for the xUtils table UserBean, recording a user's profile and login details: numeric
 * user id, login name and IP, names, avatar, contact fields, login and passport times, passport
 * type, session string and creation time. Times are kept as strings exactly as set, and each field
 * maps to a column of the same name. Accessors are plain pass-throughs with no validation.
 */
package com.lantaren.weicai.bedframe.account;

@org.xutils.db.annotation.Table(name = "UserBean")
public class UserBean {

    /**
     * Table key generated by the database (autoGen), separate from userId; callers normally leave
     * it unset when inserting a new row.
     */
    @org.xutils.db.annotation.Column(name = "ID", isId = true, autoGen = true)
    public Integer id;
    /**
     * Stored as Integer, unlike the String userId in TradeAccountBean; the boxed type lets it read
     * back as null when never set.
     */
    @org.xutils.db.annotation.Column(name = "userId")
    private Integer userId;
    @org.xutils.db.annotation.Column(name = "loginIP")
    private String loginIP;
    @org.xutils.db.annotation.Column(name = "loginName")
    private String loginName;
    @org.xutils.db.annotation.Column(name = "realName")
    private String realName;
    @org.xutils.db.annotation.Column(name = "nickName")
    private String nickName;
    @org.xutils.db.annotation.Column(name = "headImg")
    private String headImg;
    @org.xutils.db.annotation.Column(name = "mobile")
    private String mobile;
    @org.xutils.db.annotation.Column(name = "email")
    private String email;
    @org.xutils.db.annotation.Column(name = "loginTime")
    private String loginTime;
    @org.xutils.db.annotation.Column(name = "passportUpdateTime")
    private String passportUpdateTime;
    /**
     * Boxed Integer, so an unset row reads back as null, even though setPassportType only accepts
     * a primitive int.
     */
    @org.xutils.db.annotation.Column(name = "passportType")
    private Integer passportType;
    @org.xutils.db.annotation.Column(name = "loginSession")
    private String loginSession;
    @org.xutils.db.annotation.Column(name = "createOn")
    private String createOn;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getPassportUpdateTime() {
        return passportUpdateTime;
    }

    public void setPassportUpdateTime(String passportUpdateTime) {
        this.passportUpdateTime = passportUpdateTime;
    }

    /**
     * Returns null when never set; unboxing the result straight into an int would then throw
     * NullPointerException.
     */
    public Integer getPassportType() {
        return passportType;
    }

    /**
     * Takes a primitive int that is autoboxed into the Integer field, so this setter cannot clear
     * the value back to null.
     */
    public void setPassportType(int passportType) {
        this.passportType = passportType;
    }

    public String getLoginSession() {
        return loginSession;
    }

    public void setLoginSession(String loginSession) {
        this.loginSession = loginSession;
    }

    public String getCreateOn() {
        return createOn;
    }

    public void setCreateOn(String createOn) {
        this.createOn = createOn;
    }


}
