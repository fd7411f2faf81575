/*
 * Loads one reward video ad, keeps it for later display and reports each SDK event for it to a
 * single XxAdSdkCallBackListener. Most events arrive there as an AdCode value. loadRewardVideoAD
 * clears isLoad, stores params and requests the ad. When the ad arrives it is kept in
 * mttRewardVideoAd, isLoad is set, and interaction and download listeners are attached to it.
 * getRewardVideoAd exposes isLoad, and either show method displays the kept ad, so nothing is
 * shown until some load has succeeded. All events except download progress are also logged to
 * AdManager through adLog.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 激励视频管理工具包，根据需求在适当的位置加入这个工具类。
 */

public class RewardVideoAD {
    private static RewardVideoAD defaultInstance;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static RewardVideoAD getDefault() {
        if (defaultInstance == null) {
            synchronized (RewardVideoAD.class) {
                if (defaultInstance == null) {
                    defaultInstance = new RewardVideoAD();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Most recently loaded ad; null until a load succeeds, and until then both show methods do
     * nothing. Each successful load overwrites it.
     */
    private TTRewardVideoAd mttRewardVideoAd;
    private TTAdNative mTTAdNative;
    /**
     * Parameters of the latest load. adLog reads them when each callback fires.
     */
    private AdParams params;

    // 传入当前Activity上下文
    public void loadRewardVideoAD(Activity activity, AdParams params, XxAdSdkCallBackListener callback) {
        // Stored first so adLog can tag reports. isLoad is cleared at once, so getRewardVideoAd
        // returns false while this request is pending, even if an earlier ad is still held in
        // mttRewardVideoAd.
        this.params = params;
        isLoad = false;
        AdSlot adSlot = new AdSlot.Builder()
                // 奖励视频代码位ID
                .setCodeId(params.getCodeId())
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                // 激励视频的名称
                .setRewardName(params.getRewardName())
                // 激励视频奖励的数量
                .setRewardAmount(params.getRewardAmount())
                // 用户唯一标识
                .setUserID(params.getUserID())
                // 透传信息
                .setMediaExtra(params.getMediaExtra())
                // 期望视频的播放方向
                .setOrientation(params.getOrientation())
                .build();
        // A new TTAdNative is created for this Activity on every load.
        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The SDK code and message appear only in the log. The caller receives just
                // CODE_REWARDVIDEO_AD_LOAD_ERROR.
                Map<String, String> logData = new HashMap<>();
                logData.put("code", "" + code);
                logData.put("message", message);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                if (callback != null) {
                    callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_LOAD_ERROR);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Caching is reported as its own result code, separate from LOADED, and changes
                // neither isLoad nor the stored ad.
                adLog("onRewardVideoCached", "");
                if (callback != null) {
                    callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_CACHED);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The event is logged before the null check, so a null ad still produces an
                // onRewardVideoAdLoad report.
                adLog("onRewardVideoAdLoad", "");
                if (ad != null) {
                    mttRewardVideoAd = ad;
                    // Set before the callback, so a check of getRewardVideoAd inside it returns true.
                    isLoad = true;
                    if (callback != null) {
                        callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_LOADED);
                    }
                } else {
                    // A null ad leaves isLoad false and attaches no listeners, and the caller
                    // receives no result code for it.
                    Log.e("RewardVideoAD", "onRewardVideoAdLoad ad is null");
                    return;
                }
                // These listeners are attached only after LOADED has been delivered. A show
                // started inside that callback therefore runs before they are in place.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        adLog("onAdShow", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_SHOW);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        adLog("onAdVideoBarClick", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_BAR_CLICK);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        adLog("onAdClose", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_CLOSE);
                        }
                    }

                    //视频播放完成回调
                    @Override
                    public void onVideoComplete() {
                        adLog("onVideoComplete", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_COMPLETE);
                        }
                    }

                    @Override
                    public void onVideoError() {
                        adLog("onVideoError", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_ERROR);
                        }
                    }

                    //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        // Unlike the other events, this one reaches the caller through
                        // onRewardVerify with the raw flag, amount and name rather than an AdCode.
                        // The log holds them as strings, so true and 10 become "true" and "10".
                        Map<String, String> logData = new HashMap<>();
                        logData.put("rewardVerify", "" + rewardVerify);
                        logData.put("rewardAmount", "" + rewardAmount);
                        logData.put("rewardName", rewardName);
                        adLog("onRewardVerify", JsonUtils.toJson(logData));
                        logData.clear();
                        if (callback != null) {
                            callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        adLog("onSkippedVideo", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_SKIPPED);
                        }
                    }
                });
                // Each download event maps to its own AdCode. File names, app names and byte
                // counts go only to the log, never to the callback.
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        adLog("onIdle", "");
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_IDLE);
                        }
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Progress is neither logged nor detailed: each SDK progress event yields
                        // one DOWNLOADACTIVE result.
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_DOWNLOADACTIVE);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        Map<String, Object> logData = new HashMap<>();
                        logData.put("totalBytes", totalBytes);
                        logData.put("currBytes", currBytes);
                        logData.put("fileName", fileName);
                        logData.put("appName", appName);
                        adLog("onDownloadPaused", JsonUtils.toJson(logData));
                        logData.clear();
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_DOWNLOADPAUSED);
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

                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_DOWNLOADFAILED);
                        }
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        Map<String, Object> logData = new HashMap<>();
                        logData.put("totalBytes", totalBytes);
                        logData.put("fileName", fileName);
                        logData.put("appName", appName);
                        adLog("onDownloadFinished", JsonUtils.toJson(logData));
                        logData.clear();
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_DOWNLOADFINISHED);
                        }
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        // A Map of String to Object is used here, though both values are strings.
                        Map<String, Object> logData = new HashMap<>();
                        logData.put("fileName", fileName);
                        logData.put("appName", appName);
                        adLog("onInstalled", JsonUtils.toJson(logData));
                        logData.clear();
                        if (callback != null) {
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_INSTALLED);
                        }
                    }
                });
            }

        });
    }


    /**
     * Shows the held ad under a custom scene labelled "scenes_test", and does nothing while no ad
     * has loaded. Showing does not clear isLoad, so getRewardVideoAd stays true afterwards.
     */
    public void showRewardVideoAD(Activity activity) {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    /**
     * Same body as showRewardVideoAD; the two spellings make the same display call.
     */
    public void showRewardVideoAd(Activity activity) {
        if (mttRewardVideoAd != null) {
            mttRewardVideoAd.showRewardVideoAd(activity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        }
    }

    /**
     * True only from a successful onRewardVideoAdLoad until the next loadRewardVideoAD call.
     */
    private boolean isLoad = false;

    /**
     * Returns the loaded flag, not the ad itself. It is false before any load and while a new load
     * is pending.
     */
    public boolean getRewardVideoAd() {
        return isLoad;
    }

    /**
     * Same report shape as the other ad classes, with empty type or msg left out and nothing sent
     * while params is null.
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
            // The ADCODEREWARDVIDEO type_id marks the report as coming from reward video.
            logData.put("type_id", AdManager.ADCODEREWARDVIDEO);
            AdManager.getDefault().adLog(logData);
        }
    }

}
