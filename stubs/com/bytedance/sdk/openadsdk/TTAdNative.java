// Stand-in for the Pangle ad SDK: loads ads; every result comes later on the main thread.
package com.bytedance.sdk.openadsdk;

import java.util.List;

public interface TTAdNative {

    void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut);

    void loadBannerAd(AdSlot adSlot, BannerAdListener listener);

    void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener);

    void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener);

    void loadFeedAd(AdSlot adSlot, FeedAdListener listener);

    void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener);

    void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener);

    void loadNativeAd(AdSlot adSlot, NativeAdListener listener);

    void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener);

    /**
     * What every load listener has.
     */
    interface ErrorListener {
        void onError(int code, String message);
    }

    interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    interface BannerAdListener extends ErrorListener {
        void onBannerAdLoad(TTBannerAd ad);
    }

    interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    interface DrawFeedAdListener extends ErrorListener {
        void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
    }

    interface FeedAdListener extends ErrorListener {
        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    interface InteractionAdListener extends ErrorListener {
        void onInteractionAdLoad(TTInteractionAd ad);
    }

    interface NativeAdListener extends ErrorListener {
        void onNativeAdLoad(List<TTNativeAd> ads);
    }

    interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
