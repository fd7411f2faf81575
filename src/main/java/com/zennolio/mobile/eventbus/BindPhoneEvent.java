/*
 * Carries one success flag, fixed at construction and read through isSuccess.
 */
package com.zennolio.mobile.eventbus;

/**
 * 绑定手机结果
 */
public class BindPhoneEvent {
    private boolean success;

    public BindPhoneEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
