/*
 * Callbacks the game implements to receive results of init, login, logout, pay and exit, and
 * extension events, from the SDK.
 */
package com.zennolio.game.sdk;

import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.net.model.ExtensionBean;

/**
 * 游戏方回调
 */
public interface XxSDKCallBack {

    void onInitResult(int code);

    void onLoginResult(XxUser user);

    void onLogoutResult(int code);

    void onPayResult(int code);

    void onExtension(ExtensionBean extensionBean);

    void onExitResult(boolean isExit);
}
