/*
 * Two-outcome callback: success passes a status and phone number, failure a status and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 绑定手机结果
 */
public interface BindPhoneCallBack {
    void bindPhoneSucc(int status, String phoneNum);

    void bindPhoneError(int status, String errMsg);
}
