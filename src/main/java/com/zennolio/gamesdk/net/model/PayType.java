package com.zennolio.gamesdk.net.model;

/**
 * Answer of "ali_switch": pay_do "alipay_aop" (the Alipay SDK) or "ali_wap" (the web page).
 */
public class PayType {
    private String pay_do;

    public String getPay_do() {
        return pay_do;
    }
}
