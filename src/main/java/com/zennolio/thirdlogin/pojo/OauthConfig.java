/*
 * Holds the QQ app id and the WeChat app id and key as plain mutable fields with no validation;
 * each getter returns whatever was last set, or null if nothing was.
 */
package com.zennolio.thirdlogin.pojo;

public class OauthConfig {
    private String qqAppId;
    private String wxAppId;
    private String wxAppKey;

    public String getQQAppId() {
        return qqAppId;
    }

    public void setQQAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }

    public String getWXAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getWXAppKey() {
        return wxAppKey;
    }

    public void setWXAppKey(String wxAppKey) {
        this.wxAppKey = wxAppKey;
    }
}
