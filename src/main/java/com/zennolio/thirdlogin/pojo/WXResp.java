/*
 * Maps a parsed WeChat token response onto fields through two helpers that check for each key
 * before reading it. OauthModelImpl treats a non-null errMsg as failure, so the error fields
 * decide the outcome as much as the tokens do.
 */
package com.zennolio.thirdlogin.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * Token response of the WeChat OAuth2 endpoint; missing keys become null (or 0).
 */
public class WXResp {
    private String accessToken;
    private int expiresIn;
    private String refreshToken;
    private String openId;
    private String scope;
    private String unionId;
    private String errCode;
    private String errMsg;

    /**
     * JSONException propagates when a present key cannot be read as the requested type, for
     * example expires_in holding non-numeric text.
     */
    public WXResp(JSONObject json) throws JSONException {
        super();
        accessToken = getString(json, "access_token");
        // A response without expires_in reads as 0 seconds rather than failing.
        expiresIn = getInt(json, "expires_in");
        refreshToken = getString(json, "refresh_token");
        openId = getString(json, "openid");
        scope = getString(json, "scope");
        unionId = getString(json, "unionid");
        errCode = getString(json, "errcode");
        errMsg = getString(json, "errmsg");
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getScope() {
        return scope;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    private String getString(JSONObject json, String key) throws JSONException {
        // has() is true for a key holding JSON null, so such a key goes to getString instead of
        // yielding null.
        return json.has(key) ? json.getString(key) : null;
    }

    /**
     * Same presence check as getString, with 0 as the fallback for an absent key.
     */
    private int getInt(JSONObject json, String key) throws JSONException {
        return json.has(key) ? json.getInt(key) : 0;
    }

    @Override
    public String toString() {
        return "WXResp{" +
                "accessToken='" + accessToken + '\'' +
                ", expiresIn=" + expiresIn +
                ", refreshToken='" + refreshToken + '\'' +
                ", openId='" + openId + '\'' +
                ", scope='" + scope + '\'' +
                ", unionId='" + unionId + '\'' +
                ", errCode='" + errCode + '\'' +
                ", errMsg='" + errMsg + '\'' +
                '}';
    }
}
