/*
 * Auto-login prompt outcomes: the countdown ending, or a switch of account.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 自动登录框：倒计时结束登录，或切换账号
 */
public interface SwiAccountCallBack {
    void timeOutLogin();

    void swiAccount();
}
