/*
 * Abstract login facade held in one static instance. initialize builds the concrete OauthApiImpl,
 * and getInstance returns it afterwards. Callers start a WeChat or QQ login with a callback, then
 * feed platform results back through onWXResp or onActivityResult.
 */
package com.zennolio.thirdlogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * API for third-party login (WeChat and QQ)
 *
 */
public abstract class OauthApi {


    /**
     * Login types
     */
    @Retention ( RetentionPolicy.CLASS )
    public @interface LoginType {
        // 1 << 8 is 256. Every login type sets this bit.
        int WX = 1 << 8;
        // 256 | 1 gives 257.
        int WX2 = 1 << 8 | 1 << 0;
        // 256 | 2 gives 258, so all three types share bit 8 and differ only in their low bits.
        int QQ = 1 << 8 | 1 << 1;
    }

    /**
     * Creates the shared instance.
     */
    public static void initialize(Activity activity, String wxAppId, String qqAppId) {
        // Each call replaces the previous instance, together with its stored callback and state.
        OauthApi.oauthApi = new OauthApiImpl(activity, wxAppId, qqAppId);
    }

    private static OauthApi oauthApi;

    /**
     * Returns null until initialize has been called.
     */
    public static OauthApi getInstance() {
        return oauthApi;
    }


    protected OauthApi() {

    }

    /**
     * Gets the current login way
     */
    public abstract int getLoginType();

    public abstract void setLoginType(int loginType);

    public abstract String getWXAppId();

    public abstract String getWXAppKey();

    public abstract String getQQAppId();

    public abstract void loginWithWXByRespCode(OauthAPICallback oauthAPICallback);

    /**
     * Sends an authorization request to WeChat.
     *
     * @param oauthAPICallback Login callback
     */
    public abstract void sendReqToWx(Activity activity, OauthAPICallback oauthAPICallback);

    public abstract void loginWithQQ(OauthAPICallback oauthAPICallback);

    /**
     * Handles the WeChat authorization response.
     */
    public abstract void onWXResp(Bundle bundle, AuthRespBean resp);

    /**
     * Host activities must forward their results here, or a QQ login started from them never
     * completes.
     */
    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Returns the callback stored by the most recent login call.
     */
    public abstract OauthAPICallback oauthCallback();
}
