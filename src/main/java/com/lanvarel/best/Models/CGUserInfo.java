/*
 * Holds one process-wide user record. shareInstance creates it lazily under double-checked
 * locking, setters fill it after login, and clear empties it. Only userID and channel can be read
 * back through methods; every other field is only written here. Because the object is shared, any
 * setter call is seen by every holder of shareInstance.
 */
package com.lanvarel.best.Models;

/**
 * The logged-in user as the game reads it: Gson turns the fields into the JSON sent to Unity, so
 * the field names are its keys.
 */
public class CGUserInfo {

    /**
     * Null until the first shareInstance call; after that the same object is reused, and clear
     * resets its fields in place rather than replacing it.
     */
    private static CGUserInfo instance;

    private String userID;
    private String token;
    private String nickname;
    private String uname;
    private String bindw;
    private String headimg;
    private String phone;
    private String logintype;
    private String wname;
    /**
     * The only primitive field, so it cannot be null; clear sets it back to 0.
     */
    private int isPhoneX;
    private String channel;
    private String deviceid;
    private String phonesys;
    private String phoneband;
    private String appversion;
    private String parentid;

    public static CGUserInfo shareInstance() {
        // The unlocked check skips the monitor once the object exists; the second check inside the
        // lock stops two threads that both saw null from each creating their own object.
        if (instance == null) {
            synchronized (CGUserInfo.class) {
                if (instance == null) {
                    instance = new CGUserInfo();
                }
            }
        }
        return instance;
    }

    /**
     * Forgets the user on logout.
     */
    public void clear() {
        // Every field is reset, so a later login starts from nulls and 0 rather than the previous
        // user's values.
        userID = null;
        token = null;
        nickname = null;
        uname = null;
        bindw = null;
        headimg = null;
        phone = null;
        logintype = null;
        wname = null;
        isPhoneX = 0;
        channel = null;
        deviceid = null;
        phonesys = null;
        phoneband = null;
        appversion = null;
        parentid = null;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setBindw(String bindw) {
        this.bindw = bindw;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public void setWname(String wname) {
        this.wname = wname;
    }

    public void setIsPhoneX(int isPhoneX) {
        this.isPhoneX = isPhoneX;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setPhonesys(String phonesys) {
        this.phonesys = phonesys;
    }

    public void setPhoneband(String phoneband) {
        this.phoneband = phoneband;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setParentid(String parentid) {
        this.parentid = parentid;
    }
}
