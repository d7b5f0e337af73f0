package com.lantaren.weicai.bedframe.account;

@org.a.d.a.b_2(a = "UserBean")
public class UserBean {

    /**
     * id is public and reachable both directly and through getId and setId.
     */
    @org.a.d.a.a_2(a = "ID", c = true, d = true)
    public Integer id;
    /**
     * userId is an Integer here, while TradeAccountBean keeps userId as a String; convert when
     * comparing them.
     */
    @org.a.d.a.a_2(a = "userId")
    private Integer userId;
    @org.a.d.a.a_2(a = "loginIP")
    private String loginIP;
    @org.a.d.a.a_2(a = "loginName")
    private String loginName;
    @org.a.d.a.a_2(a = "realName")
    private String realName;
    @org.a.d.a.a_2(a = "nickName")
    private String nickName;
    @org.a.d.a.a_2(a = "headImg")
    private String headImg;
    @org.a.d.a.a_2(a = "mobile")
    private String mobile;
    @org.a.d.a.a_2(a = "email")
    private String email;
    /**
     * Time fields are kept as strings with no parsing or format check.
     */
    @org.a.d.a.a_2(a = "loginTime")
    private String loginTime;
    @org.a.d.a.a_2(a = "passportUpdateTime")
    private String passportUpdateTime;
    /**
     * passportType is boxed and stays null until set, so unboxing getPassportType() on a fresh
     * bean throws NullPointerException.
     */
    @org.a.d.a.a_2(a = "passportType")
    private Integer passportType;
    @org.a.d.a.a_2(a = "loginSession")
    private String loginSession;
    @org.a.d.a.a_2(a = "createOn")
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

    public Integer getPassportType() {
        return passportType;
    }

    /**
     * The setter takes a primitive int, so null can never be stored through it; only a bean never
     * set holds null.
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
