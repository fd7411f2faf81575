package com.zennolio.gamesdk.net.model;

/**
 * Answer of "checkBindPhones": code 1 can upgrade, -16 phone not verified.
 */
public class CheckBindPhonesBean {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
