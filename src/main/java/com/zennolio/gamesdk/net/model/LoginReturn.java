/*
 * Holds a login-style reply that the class comment says is also kept as the session. Only ret,
 * uid, uname, bindPhone and fcm have setters, so code holding the session can change those later
 * while every other field stays as received. The nested SmSBean carries one int flag.
 */
package com.zennolio.gamesdk.net.model;

import java.util.Arrays;

/**
 * Answer of login, reg, phone login and unlogin; kept as the session (XxBaseInfo.gSessionObj).
 */
public class LoginReturn {
    private int ret;
    private String msg;
    private String uid;
    private String uname;
    private String p;
    private String sessionid;
    private String nickname;
    private String headimgurl;
    private int bind_wx;
    private String bind_wx_nickname;
    /**
     * A String here, unlike ExtLoginResult's int bindPhone, so code moving between them must
     * convert.
     */
    private String bindPhone;
    private String new_mobile;
    private String fcm;
    private int isNew;
    /**
     * Null when the reply has no sm_s object, so getSm_s().getLogin() needs a null check first.
     */
    private SmSBean sm_s;
    private int is_sm_pop;
    private String sm_message;
    /**
     * getSm_buttons returns this array itself, not a copy, so callers can change the stored
     * buttons.
     */
    private String[] sm_buttons;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getP() {
        return p;
    }

    public String getSessionid() {
        return sessionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public int getBind_wx() {
        return bind_wx;
    }

    public String getBind_wx_nickname() {
        return bind_wx_nickname;
    }

    public String getBindPhone() {
        return bindPhone;
    }

    public void setBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }

    public String getNew_mobile() {
        return new_mobile;
    }

    public String getFcm() {
        return fcm;
    }

    public void setFcm(String fcm) {
        this.fcm = fcm;
    }

    public int getIsNew() {
        return isNew;
    }

    public SmSBean getSm_s() {
        return sm_s;
    }

    public int getIs_sm_pop() {
        return is_sm_pop;
    }

    public String getSm_message() {
        return sm_message;
    }

    public String[] getSm_buttons() {
        return sm_buttons;
    }

    /** Which anti-addiction checks apply: login 1 = at login. */
    public static class SmSBean {
        private int login;

        public int getLogin() {
            return login;
        }
    }

    @Override
    public String toString() {
        // Leaves out msg, p, nickname, headimgurl and the wx and new_mobile fields;
        // Arrays.toString prints the buttons' items, and a null array prints as "null".
        return "LoginReturn{ret=" + ret + ", uid='" + uid + "', uname='" + uname + "', sessionid='" + sessionid
                + "', bindPhone='" + bindPhone + "', fcm='" + fcm + "', isNew=" + isNew + ", is_sm_pop=" + is_sm_pop
                + ", sm_message='" + sm_message + "', sm_buttons=" + Arrays.toString(sm_buttons) + "}";
    }
}
