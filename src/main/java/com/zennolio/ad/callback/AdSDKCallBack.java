/*
 * Combined listener covering every ad format: one result-code method per format, reward
 * verification with its amount and name, and express-ad render and selection events that carry the
 * view.
 */
package com.zennolio.ad.callback;

import android.view.View;

public interface AdSDKCallBack {
    void onSplashADResult(int code);

    void onBannerADResult(int code);

    void onFullVideoADResult(int code);

    void onRewardVideoADResult(int code);

    void onInteractionADResult(int code);

    void onNativeAdResult(int code);

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    void onNativeExpressADResult(int code);

    void onBannerExpressAdResult(int code);

    void onExpressDrawFeedADResult(int code);

    void onExpressRenderSuccess(View view, float width, float height);

    void onExpressonSelected(View view, String msg);
}
