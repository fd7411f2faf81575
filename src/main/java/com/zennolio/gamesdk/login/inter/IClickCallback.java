/*
 * Requests a login page sends to its dialog to switch pages, one per target page.
 */
package com.zennolio.gamesdk.login.inter;

/**
 * 登录页之间的切换
 */
public interface IClickCallback {
    void onClickRegister();

    void onClickPhoneLogin();

    void onClickAcountLogin();
}
