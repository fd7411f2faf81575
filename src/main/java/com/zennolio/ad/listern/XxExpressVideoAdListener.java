package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

/**
 * Ad video playback status callback
 */
public interface XxExpressVideoAdListener extends TTNativeExpressAd.ExpressVideoAdListener
{

}
