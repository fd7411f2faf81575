/*
 * Loads an interstitial ad and shows it in the same load callback. Each stage is reported to one
 * XxAdSdkCallBackListener as an AdCode value and to the shared ad log. Inside that callback the
 * code reports the load, then attaches an interaction listener for clicks, shows and dismissal. It
 * attaches a download listener when the ad's interaction type calls for one, then displays the ad
 * on the Activity given to loadInteractionAD. No ad is kept in a field, so there is no separate
 * show step. As in the other loaders, params is overwritten on each load and read by adLog when
 * events arrive.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 插屏广告
 */
public class InteractionAD {

    private static InteractionAD defaultInstance;
    private AdParams params;
    private TTAdNative mTTAdNative;

    public static InteractionAD getDefault() {
        if (defaultInstance == null) {
            synchronized (InteractionAD.class) {
                if (defaultInstance == null) {
                    defaultInstance = new InteractionAD();
                }
            }
        }

        return defaultInstance;
    }


    /**
     * activity is final because the load callback uses it again to show the ad. The callback may
     * be null, in which case events are only logged.
     */
    public void loadInteractionAD(final Activity activity, AdParams params, final XxAdSdkCallBackListener callback) {

        this.params = params;

        // No ad count or express view size is set; the request carries only the unit id, the
        // deep-link flag and the image size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId()) //广告位id
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight()) //广告期望图片大小
                .build();

        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        mTTAdNative.loadInteractionAd(adSlot, new TTAdNative.InteractionAdListener() {
            @Override
            public void onError(int i, String s) {
                Map<String, String> logData = new HashMap<>();
                // The SDK code and message go only to the log, as JSON. The callback receives just
                // CODE_INTERACTION_AD_LOAD_ERROR.
                logData.put("code", i + "");
                logData.put("message", s);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();

                if (callback != null) {
                    callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_LOAD_ERROR);
                }
            }

            @Override
            public void onInteractionAdLoad(TTInteractionAd ad) {

                adLog("onInteractionAdLoad", "");

                if (callback != null) {
                    // LOADED is reported before any listener is attached and before the ad is
                    // shown, so the caller hears of the load first.
                    callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_LOADED);
                }

                // The listeners are attached before showInteractionAd is called, so events raised
                // while the ad is displayed reach these handlers.
                ad.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {

                        adLog("onAdClicked", "");

                        // Each handler logs first, then writes a debug line, then passes its code
                        // to the callback.
                        Log.d("TT_AD_SDK", "被点击");
                        if (callback != null) {
                            callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_CLICKED);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        adLog("onAdShow", "");
                        Log.d("TT_AD_SDK", "被展示");
                        if (callback != null) {
                            callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_SHOW);
                        }
                    }

                    @Override
                    public void onAdDismiss() {
                        adLog("onAdDismiss", "");
                        Log.d("TT_AD_SDK", "插屏广告消失");
                        if (callback != null) {
                            callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_DISMISS);
                        }
                    }
                });
                //下载类广告时设置 App 下载监听
                if (ad.getInteractionType() == 4) {
                    // Each download stage maps to its own AdCode. Byte counts, file name and app
                    // name reach only the log, never the callback.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            // The idle event sends no msg, because adLog drops the empty string.
                            adLog("onIdle", "");
                            Log.d("TT_AD_SDK", "点击开始下载");
                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_IDLE);
                            }
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // Progress updates produce only a debug line and a callback code;
                            // unlike the other download events, nothing is sent to adLog.
                            Log.d("TT_AD_SDK", "下载中");
                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_DOWNLOADACTIVE);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

                            // The map holds Object values, so the long byte counts go into it as
                            // Long values rather than strings before being serialized. The map is
                            // local and cleared after use.
                            Map<String, Object> logData = new HashMap<>();
                            logData.put("totalBytes", totalBytes);
                            logData.put("currBytes", currBytes);
                            logData.put("fileName", fileName);
                            logData.put("appName", appName);
                            adLog("onDownloadPaused", JsonUtils.toJson(logData));
                            logData.clear();

                            Log.d("TT_AD_SDK", "下载暂停");
                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_DOWNLOADPAUSED);
                            }
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                            Map<String, Object> logData = new HashMap<>();
                            logData.put("totalBytes", totalBytes);
                            logData.put("currBytes", currBytes);
                            logData.put("fileName", fileName);
                            logData.put("appName", appName);
                            adLog("onDownloadFailed", JsonUtils.toJson(logData));
                            logData.clear();

                            Log.d("TT_AD_SDK", "下载失败");
                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_DOWNLOADFAILED);
                            }
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            // The finished event has no current byte count, so only the total is
                            // logged.
                            Map<String, Object> logData = new HashMap<>();
                            logData.put("totalBytes", totalBytes);
                            logData.put("fileName", fileName);
                            logData.put("appName", appName);
                            adLog("onDownloadFinished", JsonUtils.toJson(logData));
                            logData.clear();

                            Log.d("TT_AD_SDK", "下载完成");
                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_DOWNLOADFINISHED);
                            }
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d("TT_AD_SDK", "安装完成");

                            // Installation carries no byte counts, so only the file and app name
                            // are logged.
                            Map<String, Object> logData = new HashMap<>();
                            logData.put("fileName", fileName);
                            logData.put("appName", appName);
                            adLog("onInstalled", JsonUtils.toJson(logData));
                            logData.clear();

                            if (callback != null) {
                                callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_INSTALLED);
                            }
                        }
                    });
                }

                // The ad is shown on the Activity passed to loadInteractionAD as soon as it loads,
                // with no separate call needed from the caller.
                ad.showInteractionAd(activity);
            }
        });
    }

    private void adLog(String logType, String msg) {
        // The report has the same shape as in the other loaders and is tagged with the
        // interstitial type.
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
            // 广告类型：插屏
            logData.put("type_id", AdManager.ADCODETNTERACTIONAD);
            AdManager.getDefault().adLog(logData);
        }
    }
}
