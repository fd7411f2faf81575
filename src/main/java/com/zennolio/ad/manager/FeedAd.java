/*
 * Requests native feed ads from the ad SDK for the unit described by AdParams and hands the loaded
 * list, or the error code and message, to a LoadFeedAdCallBack. Each SDK callback first sends a
 * report tagged with the feed ad type through AdManager, then notifies the callback if one was
 * given. Like the other loaders, it is a lazily created singleton whose params field is
 * overwritten by every load and read by adLog when callbacks arrive.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.callback.LoadFeedAdCallBack;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

//信息流广告管理类
public class FeedAd {

    private static FeedAd defaultInstance;
    private AdParams params;

    private TTAdNative mTTAdNative;

    public static FeedAd getDefault() {
        if (defaultInstance == null) {
            synchronized (FeedAd.class) {
                if (defaultInstance == null) {
                    defaultInstance = new FeedAd();
                }
            }
        }

        return defaultInstance;
    }

    /*
        加载信息流广告
     */
    public void loadFeedAd(Activity activity, AdParams params, final LoadFeedAdCallBack feedAdListener) {

        this.params = params;

        // No express view size is set here, unlike the template loaders. Only the image size, ad
        // count and deep-link flag shape the request.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId())
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setAdCount(params.getAdCount())
                .build();

        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Map<String, String> logData = new HashMap<>();
                // The code and message are wrapped as JSON and sent as the msg of an onError
                // report. The local map is cleared only after it has been serialized.
                logData.put("code", i + "");
                logData.put("message", s);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                if (feedAdListener != null) {
                    feedAdListener.onError(i, s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {

                // The load is logged before the callback runs, so the report is sent even if the
                // callback throws.
                adLog("onFeedAdLoad", "");

                if (feedAdListener != null) {
                    feedAdListener.onFeedAdLoad(list);
                }
            }
        });

    }

    private void adLog(String logType, String msg) {
        // The report has the same shape as in the other loaders; only the type_id differs.
        if (params != null) {
            Map<String, String> logData = new HashMap<>();
            logData.put("ad_unit_id", params.getCodeId());
            logData.put("ad_agent_id", params.getAd_agent_id());
            logData.put("ad_site_id", params.getAd_site_id());
            if (!TextUtils.isEmpty(logType)) {
                logData.put("log_type", logType);
            }
            if (!TextUtils.isEmpty(msg)) {
                logData.put("msg", msg);
            }
            // 广告类型：信息流
            logData.put("type_id", AdManager.ADCODEFEED);
            AdManager.getDefault().adLog(logData);
        }
    }
}
