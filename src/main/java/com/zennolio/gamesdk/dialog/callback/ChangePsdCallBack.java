/*
 * Single-method callback for a successful password change.
 */
package com.zennolio.gamesdk.dialog.callback;

/**
 * 密码修改成功
 */
public interface ChangePsdCallBack {
    void changePsdSucceed();
}
