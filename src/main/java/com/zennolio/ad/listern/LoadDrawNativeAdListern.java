/*
 * Receives the outcome of a draw feed ad request: an error code and message, or the loaded ads.
 */
package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

/**
 * Draw feed ad load callback
 */
public interface LoadDrawNativeAdListern {
    void onError(int code, String message);
    void onDrawFeedAdLoad(List<TTDrawFeedAd> ads);
}
