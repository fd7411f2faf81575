/*
 * Login result, the type XxSDKCallBack.onLoginResult receives. The eight-argument constructor
 * fills the identity fields and marks suc true. The no-argument one leaves everything at 0, null
 * or false for the caller to fill through setters. adult has a getter but no setter, so only that
 * constructor sets it.
 */
package com.zennolio.game.sdk.verify;

/**
 * 登录用户信息，suc为true表示登录成功
 */
public class XxUser {

    private int userID;
    private String sdkUserID;
    private String username;
    private String sdkUsername;
    private String token;
    private String extension;
    private int bindPhone;
    private int adult;
    /**
     * Stays false on the no-argument path until setSuc(true) is called.
     */
    private boolean suc;
    /**
     * Set either directly by setLoginType or by parsing text in setType.
     */
    private int loginType;
    private String nickName;
    private String headimg;
    private int bind_wx;
    private String bind_wx_nickname;
    private String mobile;

    public XxUser() {
    }

    /**
     * 服务器登录验证通过后创建
     */
    public XxUser(int userID, String sdkUserID, String username, String sdkUsername, String token,
                  String extension, int bindPhone, int adult) {
        this.userID = userID;
        this.sdkUserID = sdkUserID;
        this.username = username;
        this.sdkUsername = sdkUsername;
        this.token = token;
        this.extension = extension;
        this.bindPhone = bindPhone;
        this.adult = adult;
        this.suc = true;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getSdkUserID() {
        return sdkUserID;
    }

    public void setSdkUserID(String sdkUserID) {
        this.sdkUserID = sdkUserID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSdkUsername() {
        return sdkUsername;
    }

    public void setSdkUsername(String sdkUsername) {
        this.sdkUsername = sdkUsername;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public int getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(int bindPhone) {
        this.bindPhone = bindPhone;
    }

    public int getAdult() {
        return adult;
    }

    public boolean isSuc() {
        return suc;
    }

    public void setSuc(boolean suc) {
        this.suc = suc;
    }

    /** The login type as the login's extension JSON carries it. */
    public void setType(String type) {
        // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text such
        // as " 2", leaving loginType unchanged; "2" stores 2.
        this.loginType = Integer.parseInt(type);
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getBind_wx() {
        return bind_wx;
    }

    public void setBind_wx(int bind_wx) {
        this.bind_wx = bind_wx;
    }

    public String getBind_wx_nickname() {
        return bind_wx_nickname;
    }

    public void setBind_wx_nickname(String bind_wx_nickname) {
        this.bind_wx_nickname = bind_wx_nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * token, nickName, headimg, mobile and both bind_wx fields are not included, so printing a
     * user does not show the token.
     */
    @Override
    public String toString() {
        return "XxUser{userID=" + userID + ", sdkUserID=" + sdkUserID + ", username=" + username
                + ", sdkUsername=" + sdkUsername + ", extension=" + extension + ", bindPhone=" + bindPhone
                + ", adult=" + adult + ", suc=" + suc + ", loginType=" + loginType + "}";
    }
}
