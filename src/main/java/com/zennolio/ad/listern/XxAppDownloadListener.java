package com.zennolio.ad.listern;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/**
 * Ad application downloads rendering events
 */
public interface XxAppDownloadListener extends TTAppDownloadListener {
}
