// Stand-in for the Pangle ad SDK: the loader that TTAdManager.createAdNative makes. A request with a code id yields
// stand-in ads (TTAdImpl); one without yields onError.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load here builds its ads locally and answers through the main looper without contacting
 * any server, while the real SDK requests ads over the network, so its loads take time and can
 * fail in ways this stub never reports.
 */
class TTAdNativeImpl implements TTAdNative {

    static final int ERROR_NO_APP_ID = 40001;
    static final int ERROR_NO_CODE_ID = 40002;

    private final Context context;
    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNativeImpl(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /**
     * Posts onError and gives true when the request cannot be served.
     */
    private boolean failed(AdSlot adSlot, final ErrorListener listener) {
        final int code;
        final String message;
        if (TextUtils.isEmpty(appId)) {
            code = ERROR_NO_APP_ID;
            message = "the sdk was started without an app id";
        } else if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
            code = ERROR_NO_CODE_ID;
            message = "the ad slot has no code id";
        } else {
            return false;
        }
        main.post(() -> listener.onError(code, message));
        return true;
    }

    /**
     * The slot's ad count (at least one) of ads.
     */
    private List<TTAdImpl> ads(AdSlot adSlot) {
        List<TTAdImpl> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, adSlot.getAdCount()); i++) {
            ads.add(new TTAdImpl(context, adSlot));
        }
        return ads;
    }

    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener) {
        if (!failed(adSlot, listener)) {
            List<TTNativeExpressAd> ads = new ArrayList<>(ads(adSlot));
            main.post(() -> listener.onNativeExpressAdLoad(ads));
        }
    }

    /**
     * Loads at once, so the time-out never runs out.
     */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeOut) {
        if (!failed(adSlot, listener)) {
            TTAdImpl ad = new TTAdImpl(context, adSlot);
            main.post(() -> listener.onSplashAdLoad(ad));
        }
    }

    @Override
    public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
        if (!failed(adSlot, listener)) {
            TTAdImpl ad = new TTAdImpl(context, adSlot);
            main.post(() -> listener.onBannerAdLoad(ad));
        }
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener);
    }

    @Override
    public void loadDrawFeedAd(AdSlot adSlot, DrawFeedAdListener listener) {
        if (!failed(adSlot, listener)) {
            List<TTDrawFeedAd> ads = new ArrayList<>(ads(adSlot));
            main.post(() -> listener.onDrawFeedAdLoad(ads));
        }
    }

    @Override
    public void loadFeedAd(AdSlot adSlot, FeedAdListener listener) {
        if (!failed(adSlot, listener)) {
            List<TTFeedAd> ads = new ArrayList<>(ads(adSlot));
            main.post(() -> listener.onFeedAdLoad(ads));
        }
    }

    @Override
    public void loadNativeAd(AdSlot adSlot, NativeAdListener listener) {
        if (!failed(adSlot, listener)) {
            List<TTNativeAd> ads = new ArrayList<>(ads(adSlot));
            main.post(() -> listener.onNativeAdLoad(ads));
        }
    }

    @Override
    public void loadInteractionAd(AdSlot adSlot, InteractionAdListener listener) {
        if (!failed(adSlot, listener)) {
            TTAdImpl ad = new TTAdImpl(context, adSlot);
            main.post(() -> listener.onInteractionAdLoad(ad));
        }
    }

    /**
     * The ad comes first, then the report that its video is cached.
     */
    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        if (!failed(adSlot, listener)) {
            TTAdImpl ad = new TTAdImpl(context, adSlot);
            main.post(() -> listener.onFullScreenVideoAdLoad(ad));
            // No video is fetched here, so the cached report follows the load at once, while the
            // real SDK sends it only after the video has downloaded.
            main.post(listener::onFullScreenVideoCached);
        }
    }

    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (!failed(adSlot, listener)) {
            TTAdImpl ad = new TTAdImpl(context, adSlot);
            main.post(() -> listener.onRewardVideoAdLoad(ad));
            // Likewise, the cached report comes straight after the load; the real SDK waits for
            // the video download.
            main.post(listener::onRewardVideoCached);
        }
    }
}
