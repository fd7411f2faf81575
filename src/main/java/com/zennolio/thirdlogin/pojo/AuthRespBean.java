/*
 * Carries credentials one way and the server's account reply the other: the constructors fill only
 * the credential fields, while data has no setter and no constructor sets it, so it stays null
 * unless code that writes fields directly fills it in. The no-argument constructor leaves every
 * field null.
 */
package com.zennolio.thirdlogin.pojo;

/**
 * A QQ or WeChat authorisation (openId and tokens), and the server's answer to it: the game
 * account in data.
 */
public class AuthRespBean {
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String wxRespCode;
    private DataBean data;

    public AuthRespBean() {
    }

    /**
     * This form leaves refreshToken and wxRespCode null, so getWxRespCode returns null for these
     * objects.
     */
    public AuthRespBean(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    /**
     * All four credential fields are set here; data still stays null.
     */
    public AuthRespBean(String openId, String accessToken, String refreshToken, String wxRespCode) {
        this.openId = openId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.wxRespCode = wxRespCode;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getWxRespCode() {
        return wxRespCode;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The account fields' names use underscores, and each getter repeats that spelling exactly.
     */
    public static class DataBean {
        private String token;
        private String user_id;
        private String user_name;
        private String nickname;
        private String headimgurl;
        private String new_mobile;
        /**
         * This is a primitive int, so it reads 0 rather than null when the reply never set it.
         */
        private int bind_wx;
        private String bind_wx_nickname;
        private String p;

        public String getToken() {
            return token;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public String getNew_mobile() {
            return new_mobile;
        }

        public int getBind_wx() {
            return bind_wx;
        }

        public String getBind_wx_nickname() {
            return bind_wx_nickname;
        }

        public String getP() {
            return p;
        }
    }
}
