// Stand-in for the Pangle ad SDK: a self-rendered ad (the callers only pass it on).
package com.bytedance.sdk.openadsdk;

public interface TTNativeAd {
}
