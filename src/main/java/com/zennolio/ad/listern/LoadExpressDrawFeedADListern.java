package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * Feed ad callback
 */
public interface LoadExpressDrawFeedADListern extends TTAdNative.NativeExpressAdListener {
}
