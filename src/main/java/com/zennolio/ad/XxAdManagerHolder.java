package com.zennolio.ad;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zennolio.ad.utils.FromMateDataUtils;

/**
 * 穿山甲SDK初始化，广告应用id取自meta-data TOUTIAO_ID
 */
public class XxAdManagerHolder {

    /**
     * 广告应用id, sent to the ad server as ad_app_id and media_app_id. Empty when the manifest has none.
     */
    public static String adAppId = "";

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (sInit) {
            return;
        }
        Object appId = FromMateDataUtils.getObjectFromMateData(context, "TOUTIAO_ID");
        adAppId = appId == null ? "" : String.valueOf(appId);
        TTAdSdk.init(context, new TTAdConfig.Builder()
                .appId(adAppId)
                .build());
        sInit = true;
    }
}
