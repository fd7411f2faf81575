/*
 * Two-outcome callback: success passes a status and ID card, failure a status and message.
 */
package com.zennolio.gamesdk.callback;

/**
 * 实名认证结果
 */
public interface AuthenticationCallBack {
    void realNameAuthenticatSucc(int status, String idCard);

    void realNameAuthenticatError(int status, String errMsg);
}
