/*
 * Carries a third-party login result in one of three shapes, each filled by its own constructor:
 * WeChat openId with access token, the full WeChat token set with the authorization code, or the
 * backend account fields. Fields a constructor does not set stay null, and bind_wx stays 0, so
 * only the getters matching the constructor used return meaningful values. toString prints every
 * field, tokens included.
 */
package com.zennolio.thirdlogin.pojo;

public class OauthResp {
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String wxRespCode;
    private String token;
    private String user_id;
    private String user_name;
    private String headimgurl;
    private String nickname;
    private String mobile;
    private int bind_wx;
    private String p;

    /**
     * Leaves refreshToken, wxRespCode and all account fields null.
     */
    public OauthResp(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /**
     * Argument order puts the code second and the access token third, matching
     * WXTokenCallback.onSuccess rather than the field order.
     */
    public OauthResp(String openId, String wxRespCode, String accessToken, String refreshToken) {
        this.openId = openId;
        this.wxRespCode = wxRespCode;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
    }

    /**
     * Used for the backend account response; all WeChat token fields remain null.
     */
    public OauthResp(String token, String user_id, String user_name,
                     String headimgurl, String nickname, String mobile,
                     int bind_wx, String p) {
        this.token = token;
        this.user_id = user_id;
        this.user_name = user_name;
        this.headimgurl = headimgurl;
        this.nickname = nickname;
        this.mobile = mobile;
        // postAuthCode sends 1 when binding and 0 otherwise, but this constructor stores whatever
        // int it receives.
        this.bind_wx = bind_wx;
        this.p = p;
    }

    public String getP() {
        return p;
    }

    public String getMobile() {
        return mobile;
    }

    public int getBind_wx() {
        return bind_wx;
    }

    public String getToken() {
        return token;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }

    @Override
    public String toString() {
        return "OauthResp{" +
                "openId='" + openId + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", wxRespCode='" + wxRespCode + '\'' +
                ", token='" + token + '\'' +
                ", user_id='" + user_id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", mobile='" + mobile + '\'' +
                ", bind_wx=" + bind_wx +
                ", p='" + p + '\'' +
                '}';
    }
}
