/*
 * Callback receiving an ExtLoginResult on success or an error code and message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.ExtLoginResult;

/**
 * extLogin结果
 */
public interface LoginForResultListern {
    void onSucceed(ExtLoginResult result);

    void onError(int code, String msg);
}
