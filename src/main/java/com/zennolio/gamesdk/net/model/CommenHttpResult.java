package com.zennolio.gamesdk.net.model;

/**
 * Answer of the SMS code requests (sessionid ties the code to the phone) and of "Payquery".
 */
public class CommenHttpResult {
    private int ret;
    private String msg;
    private String sessionid;

    public int getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }

    public String getSessionid() {
        return sessionid;
    }
}
