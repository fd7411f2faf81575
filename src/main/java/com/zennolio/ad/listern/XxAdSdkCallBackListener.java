/*
 * Implements every AdSDKCallBack method with an empty body, so a caller can subclass it and
 * override only the results it needs. Each ad type reports through its own method, and most of
 * them take an int event code from AdCode. BannerExpressAd takes this class as its callback type
 * and calls onBannerExpressAdResult on it.
 */
package com.zennolio.ad.listern;

import android.view.View;

import com.zennolio.ad.callback.AdSDKCallBack;

/**
 * AD SDK所有事件回调
 */
public class XxAdSdkCallBackListener implements AdSDKCallBack {

    @Override
    public void onSplashADResult(int event) {

    }

    @Override
    public void onNativeAdResult(int event) {

    }

    @Override
    public void onExpressRenderSuccess(View view, float width, float height) {

    }

    @Override
    public void onExpressonSelected(View view, String name) {

    }

    @Override
    public void onInteractionADResult(int event) {

    }

    @Override
    public void onExpressDrawFeedADResult(int event) {

    }

    /**
     * Carries the reward check outcome with the amount and name, not an event code like the
     * methods around it.
     */
    @Override
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    @Override
    public void onRewardVideoADResult(int event) {

    }

    @Override
    public void onFullVideoADResult(int event) {

    }

    @Override
    public void onBannerADResult(int event) {

    }

    @Override
    public void onBannerExpressAdResult(int event) {

    }

    @Override
    public void onNativeExpressADResult(int event) {

    }
}
