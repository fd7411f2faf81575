package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Ad associated events callback
 */
public interface AdDislikeInteractionCallback extends TTNativeExpressAd.ExpressAdInteractionListener
{

}
