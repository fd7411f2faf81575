package com.game.sdk.channel.third.bean;

/**
 * Answer of "bind_phone" for a channel user: the bound number.
 */
public class BindPhoneBean {
    private int ret;
    private String msg;
    private String mobile;

    public int getRet() {
        return ret;
    }

    public String getMobile() {
        return mobile;
    }
}
