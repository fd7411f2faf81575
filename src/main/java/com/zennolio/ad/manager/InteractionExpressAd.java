/*
 * Requests template interstitial ads from the ad SDK and passes the loaded list, or the error code
 * and message, to a NativeExpressAdLoadListener. It shows none of the ads itself and keeps no
 * reference to them. Every SDK callback is first reported through adLog with the
 * interstitial-template type. params is stored on each load and read by adLog when callbacks fire,
 * so reports use whichever unit was loaded last.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.callback.NativeExpressAdLoadListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 插屏模板广告
 */
public class InteractionExpressAd {

    private static InteractionExpressAd defaultInstance;
    private AdParams params;
    private TTAdNative mTTAdNative;


    /**
     * Created on the first call; later calls return the same instance, along with its params.
     */
    public static InteractionExpressAd getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new InteractionExpressAd();
        }

        return defaultInstance;
    }


    /**
     * The slot is built from params, so params must be non-null. The listener may be null, in
     * which case results are only logged.
     */
    public void loadInteractionExpressAd(final Activity activity, AdParams params, final NativeExpressAdLoadListener listener) {

        this.params = params;

        // The template view size and the image size are both sent, together with the ad count.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId()) //广告位id
                .setSupportDeepLink(params.isSupportDeepLink())
                .setAdCount(params.getAdCount())
                .setExpressViewAcceptedSize(params.getExpressViewWidth(), params.getExpressViewHeight())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .build();

        //请求插屏模板广告
        // A fresh loader is built from this Activity on every load.
        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        // Both outcomes are logged before the listener runs.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            //错误回调
            @Override
            public void onError(int code, String message) {
                Map<String, String> logData = new HashMap<>();
                logData.put("code", code + "");
                logData.put("message", message);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();

                if (listener != null) {
                    // The listener gets the raw SDK code and message, while the log gets them
                    // wrapped as JSON in msg.
                    listener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {

                adLog("onNativeExpressAdLoad", "");

                if (listener != null) {
                    listener.onNativeExpressAdLoad(ads);
                }
            }
        });
    }


    private void adLog(String logType, String msg) {
        // Nothing is reported until a load has set params. Otherwise the report matches the other
        // loaders except for type_id.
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
            // 广告类型：插屏模板
            logData.put("type_id", AdManager.ADCODELOADINTERACTIONEXPRESS);
            AdManager.getDefault().adLog(logData);
        }
    }

}
