/*
 * Receives feed-ad load results: a code and message on failure, or the loaded TTFeedAd list.
 */
package com.zennolio.ad.callback;

import com.bytedance.sdk.openadsdk.TTFeedAd;

import java.util.List;

public interface LoadFeedAdCallBack {

    //加载广告错误回调
    void onError(int code, String message);

    //加载广告成功的回调
    void onFeedAdLoad(List<TTFeedAd> ad);
}
