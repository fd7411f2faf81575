/*
 * Loads a full-screen video ad, keeps it, and shows it on request. Every SDK event becomes an
 * AdCode value passed to one XxAdSdkCallBackListener. loadFullScreenVideoAD stores params and
 * starts the request. On success the ad is kept in mttFullVideoAd, the caller is told it loaded,
 * and an interaction listener is attached that reports show, bar click, close, completion and
 * skip, while a separate cached event is reported when the SDK raises it. showFullScreenVideoAd
 * works only after a successful load, and each event is also logged through adLog with the current
 * params.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏视频广告
 */
public class FullScreenVideoAD {

    private static FullScreenVideoAD defaultInstance;
    /**
     * This field is replaced on each load, and adLog reads it when a callback fires. Events from
     * an earlier ad are therefore reported under the most recent unit.
     */
    private AdParams params;
    private TTAdNative mTTAdNative;
    /**
     * 全屏视频广告
     */
    private TTFullScreenVideoAd mttFullVideoAd;

    public static FullScreenVideoAD getDefault() {
        if (defaultInstance == null) {
            synchronized (FullScreenVideoAD.class) {
                if (defaultInstance == null) {
                    defaultInstance = new FullScreenVideoAD();
                }
            }
        }

        return defaultInstance;
    }

    /**
     * The callback may be null, in which case events are only logged. It receives one code per
     * event; the SDK's error code and message go only to the log.
     */
    public void loadFullScreenVideoAD(Activity activity, AdParams params, final XxAdSdkCallBackListener callback) {

        this.params = params;

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId()) //广告位id
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setOrientation(params.getOrientation()) //期望视频的播放方向
                .build();

        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Map<String, String> logData = new HashMap<>();
                logData.put("code", code + "");
                logData.put("message", message);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                if (callback != null) {
                    callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_LOAD_ERROR);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

                adLog("onFullScreenVideoAdLoad", "");

                // The ad is stored before the caller is notified, so a show requested from the
                // LOADED callback finds it.
                mttFullVideoAd = ad;
                if (callback != null) {
                    callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_LOADED);
                }
                // The interaction listener is attached after the LOADED code is delivered, and it
                // sends show, click, close, complete and skip events through the same callback.
                mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {

                    @Override
                    public void onAdShow() {

                        adLog("onAdShow", "");

                        if (callback != null) {
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_SHOW);
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        adLog("onAdVideoBarClick", "");
                        if (callback != null) {
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_BARCLICK);
                        }
                    }

                    @Override
                    public void onAdClose() {
                        adLog("onAdClose", "");
                        if (callback != null) {
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_CLOSE);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        adLog("onVideoComplete", "");
                        if (callback != null) {
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_COMPLETE);
                        }
                    }

                    @Override
                    public void onSkippedVideo() {
                        adLog("onSkippedVideo", "");
                        if (callback != null) {
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_SKIPPED);
                        }
                    }
                });

            }

            @Override
            public void onFullScreenVideoCached() {
                // The cached state arrives as its own event and code, separate from the load
                // result.
                adLog("onFullScreenVideoCached", "");
                if (callback != null) {
                    callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_CACHED);
                }
            }
        });

    }

    /*
       展示全屏视频广告
   */
    public void showFullScreenVideoAd(final Activity activity) {
        //在UI线程展示广告
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs on the UI thread at show time, so a call made before any load
                // succeeds does nothing.
                if (mttFullVideoAd != null) {
                    mttFullVideoAd.showFullScreenVideoAd(activity);
                }
            }
        });
    }


    private void adLog(String logType, String msg) {
        // The report has the same shape as in the other loaders and is tagged with the full-screen
        // video type.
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
            // 广告类型：全屏视频
            logData.put("type_id", AdManager.ADCODEFULLSCREENVIDEO);
            AdManager.getDefault().adLog(logData);
        }
    }
}
