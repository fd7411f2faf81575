// Stand-in for the Pangle ad SDK: a self-rendered feed ad (the callers only pass it on).
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd {
}
