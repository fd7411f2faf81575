/*
 * Callback for SDK outcomes: either a status code with a message, or an authenticated user.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;

/**
 * SDK内部结果监听
 */
public interface XXSDKListener {

    void onResult(int code, String msg);

    void onAuthResult(XxUser user);
}
