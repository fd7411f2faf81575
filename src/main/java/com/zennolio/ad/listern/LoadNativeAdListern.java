package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTAdNative;

/**
 * About ad loading callback
 */
public interface LoadNativeAdListern extends TTAdNative.NativeAdListener {
}
