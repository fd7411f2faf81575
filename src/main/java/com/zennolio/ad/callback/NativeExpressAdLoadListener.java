/*
 * Load results for native and interaction express ads; the loaded ads can then be passed to the
 * facade's bind and dislike methods.
 */
package com.zennolio.ad.callback;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public interface NativeExpressAdLoadListener {


    //加载广告错误回调
    void onError(int code, String message);

    //加载广告成功的回调
    void onNativeExpressAdLoad(List<TTNativeExpressAd> ad);
}
