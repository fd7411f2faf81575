package com.zennolio.ad.bean;

/**
 * Answer of the ad server's sendMoney and adLog.
 */
public class SendMoneyBean {
    private int ret;
    private String msg;

    @Override
    public String toString() {
        return "SendMoneyBean{ret=" + ret + ", msg='" + msg + "'}";
    }
}
