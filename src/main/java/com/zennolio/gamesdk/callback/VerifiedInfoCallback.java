/*
 * Callback receiving a UserInfo on success or an error code and message.
 */
package com.zennolio.gamesdk.callback;

import com.zennolio.gamesdk.net.model.UserInfo;

/**
 * 实名信息查询结果
 */
public interface VerifiedInfoCallback {
    void onSuccess(UserInfo userInfo);

    void onFailure(int code, String msg);
}
