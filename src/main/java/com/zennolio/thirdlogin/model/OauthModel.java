/*
 * Declares how a WeChat token is fetched, with the result arriving asynchronously through
 * WXTokenCallback as either token fields or a failure message.
 */
package com.zennolio.thirdlogin.model;

public interface OauthModel {
    @Deprecated
    void getWXToken(String wxAppId, String wxAppKey, WXTokenCallback callback);

    @Deprecated
    void getWXToken(String wxAppId, String wxAppKey, String authRespCode, WXTokenCallback callback);

    interface WXTokenCallback {
        void onSuccess(String openId, String wxRespCode, String accessToken, String refreshToken);

        void onFailure(String msg);
    }

}
