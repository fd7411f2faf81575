package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTAdDislike;

/**
 * Ad filtering options callback
 */
public interface XxDislikeInteractionCallback extends TTAdDislike.DislikeInteractionCallback {
}
