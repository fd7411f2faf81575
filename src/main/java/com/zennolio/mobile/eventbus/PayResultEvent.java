/*
 * Carries a payment code and message, both fixed at construction, so subscribers see exactly what
 * the sender passed.
 */
package com.zennolio.mobile.eventbus;

/**
 * 支付结果（10成功，11失败，33取消，10033未知）
 */
public class PayResultEvent {
    private int payCode;
    private String msg;

    public PayResultEvent(int payCode, String msg) {
        this.payCode = payCode;
        this.msg = msg;
    }

    public int getPayCode() {
        return payCode;
    }

    public String getMsg() {
        return msg;
    }
}
