/*
 * Receives the result of a WeChat or QQ login as an AuthRespBean.
 */
package com.zennolio.thirdlogin;

import com.zennolio.thirdlogin.pojo.AuthRespBean;

/**
 * 3rd message callback
 *
 */
public interface OauthAPICallback {

    void onOauthCallback(AuthRespBean resp);

}
