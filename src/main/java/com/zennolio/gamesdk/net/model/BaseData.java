/*
 * Read-only reply holder: with no setters, ret stays 0 and msg null unless filled reflectively;
 * toString shows both for logs.
 */
package com.zennolio.gamesdk.net.model;

/**
 * The plain answer: ret (1 = success) and msg.
 */
public class BaseData {
    private int ret;
    private String msg;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "BaseData{ret=" + ret + ", msg='" + msg + "'}";
    }
}
