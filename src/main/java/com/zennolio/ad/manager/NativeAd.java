/*
 * Requests native ads with an AdSlot built from AdParams, hands the SDK's result to the caller,
 * and attaches dislike and download listeners to express ads. loadNativeAd stores the AdParams in
 * params, builds the AdSlot and gets a TTAdNative for the given Activity from XxAdManagerHolder.
 * It then relays onError and onNativeAdLoad to the caller's LoadNativeAdListern. adLog reads the
 * stored params when a callback fires, so reports go to AdManager only after loadNativeAd has run,
 * and they carry the values of the latest load. bindDislike and setDownloadListener only forward
 * events and log nothing.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.listern.LoadNativeAdListern;
import com.zennolio.ad.listern.XxAppDownloadListener;
import com.zennolio.ad.listern.XxDislikeInteractionCallback;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告管理工具包，根据需求在适当的位置加入这个工具类
 */

public class NativeAd {
    /**
     * Shared instance handed out by getDefault; the params it holds are shared by every caller.
     */
    private static NativeAd defaultInstance;

    /**
     * Returns the one shared instance, creating it on the first call.
     */
    public static NativeAd getDefault() {
        if (defaultInstance == null) {
            defaultInstance = new NativeAd();
        }
        return defaultInstance;
    }

    /**
     * Built anew from the Activity of each load, so no load runs through an earlier Activity.
     */
    private static TTAdNative mTTAdNative;
    /**
     * Set at the start of each loadNativeAd and read by adLog. While it is null, adLog sends
     * nothing.
     */
    private AdParams params;

    /**
     * 加载信息流广告
     *
     * @param adParams
     */
    public void loadNativeAd(Activity context, AdParams adParams, LoadNativeAdListern callback) {
        // Stored before the request so adLog, run from the listener below, can tag each report
        // with this load's code id, agent id and site id.
        this.params = adParams;
        //创建信息流广告的adSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getCodeId())
                .setSupportDeepLink(adParams.isSupportDeepLink())
                .setImageAcceptedSize(adParams.getImageAcceptedWidth(), adParams.getImageAcceptedHeight())
                .setNativeAdType(adParams.getNativeAdType())
                .setAdCount(adParams.getAdCount())
                .build();

        //请求广告
        mTTAdNative = XxAdManagerHolder.get().createAdNative(context);
        // The result reaches the caller only through this listener, never as a return value of
        // loadNativeAd.
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                // The int code is turned into a string and packed with the message into a map,
                // which JsonUtils.toJson turns into adLog's msg string. For example, code 5 is
                // stored as "5".
                Map<String, String> logData = new HashMap<>();
                logData.put("code", "" + code);
                logData.put("message", message);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                // A null callback is allowed; the error is still logged, just not forwarded.
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Only the event name is logged. The ads list is passed on unchanged, whatever its
                // size.
                adLog("onNativeAdLoad", "");
                if (callback != null) {
                    callback.onNativeAdLoad(ads);
                }
            }
        });
    }

    /**
     * 绑定dislike事件
     *
     * @param ad           TTNativeExpressAd
     * @param dislikeInter
     */
    public void bindDislike(Activity context, TTNativeExpressAd ad, final XxDislikeInteractionCallback dislikeInter) {
        // Relays both dislike events without logging; a null dislikeInter drops them.
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                if (dislikeInter != null) {
                    dislikeInter.onSelected(position, value);
                }
            }

            @Override
            public void onCancel() {
                if (dislikeInter != null) {
                    dislikeInter.onCancel();
                }
            }
        });
    }


    /**
     * 绑定下载监听器
     *
     * @param ad
     */
    public void setDownloadListener(TTNativeExpressAd ad, final XxAppDownloadListener downloadListener) {
        // 4: 下载类广告
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener, so downloadListener is
            // never called for them.
            return;
        }
        // Every event goes straight to downloadListener with no null check and no logging, so
        // downloadListener must be non-null for download ads.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                downloadListener.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                downloadListener.onInstalled(fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                downloadListener.onDownloadFinished(totalBytes, fileName, appName);
            }
        });
    }

    /**
     * Builds the report from the stored params plus the event type and message. An empty type or
     * msg leaves its key out, so onNativeAdLoad's "" produces no msg entry.
     */
    private void adLog(String type, String msg) {
        if (params != null) {
            Map<String, String> logData = new HashMap<>();
            logData.put("ad_unit_id", params.getCodeId());
            logData.put("ad_agent_id", params.getAd_agent_id());
            logData.put("ad_site_id", params.getAd_site_id());
            if (!TextUtils.isEmpty(type)) {
                logData.put("log_type", type);
            }
            if (!TextUtils.isEmpty(msg)) {
                logData.put("msg", msg);
            }
            // The ADCODENATIVEAD type_id marks the report as coming from this path; the express
            // and reward-video classes send other AdManager constants.
            logData.put("type_id", AdManager.ADCODENATIVEAD);
            AdManager.getDefault().adLog(logData);
        }
    }

}
