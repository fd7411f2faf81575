/*
 * Loads a splash ad through the ad SDK and places its view into a FrameLayout the caller supplies.
 * Each SDK event is turned into an AdCode result on the caller's listener and into a log record.
 * getDefault hands out one shared instance. initSplashAD stores the params on that instance,
 * builds an AdSlot from them and starts the load. Once an ad arrives, the load listener attaches
 * an interaction listener, plus a download listener when the interaction type is 4. Every handler
 * reports through adLog, which tags the record with the stored params and passes it to AdManager.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class SplashAD {

    /**
     * Created lazily by getDefault and shared by all callers, so params and mTTAdNative hold
     * whatever the latest initSplashAD call set.
     */
    private static SplashAD defaultInstance;
    private AdParams params;
    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    /**
     * Passed as the timeout argument of loadSplashAd.
     */
    private int AD_TIME_OUT = 3000;

    public static SplashAD getDefault() {
        // The outer check skips locking once the instance exists. The inner check stops a thread
        // that waited on the lock from creating a second instance.
        if (defaultInstance == null) {
            synchronized (SplashAD.class) {
                if (defaultInstance == null) {
                    defaultInstance = new SplashAD();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Starts one asynchronous load whose results arrive later through callback. The callback may
     * be null, and then events are only logged. Unset params fields go into the AdSlot as Java
     * defaults: a null code id, false deep link and a 0 by 0 image size.
     */
    public void initSplashAD(final Activity activity, final AdParams params, final FrameLayout mSplashContainer,
                             final XxAdSdkCallBackListener callback) {
        // Returning here sends no callback and no log record, so a caller waiting for a result
        // hears nothing.
        if (params == null || mSplashContainer == null) {
            return;
        }


        // These are stored on the shared instance. A second call replaces them, so events from an
        // earlier load are logged with the newer params.
        this.params = params;
        this.mSplashContainer = mSplashContainer;

        //创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        //创建开屏广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId()) //广告位Id
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight()) //期望的图片尺寸
                .build();
        //使用TTAdNative对象 加载开屏广告
        mTTAdNative.loadSplashAd(adSlot,
                new TTAdNative.SplashAdListener() {
                    // Reports the error code first, then logs the SDK's code and message as a JSON
                    // string under msg.
                    @Override
                    public void onError(int code, String message) {
                        if (callback != null) {
                            callback.onSplashADResult(AdCode.CODE_SPLASH_AD_ERROR);
                        }

                        Map<String, String> logData = new HashMap<String, String>();
                        logData.put("code", "" + code);
                        logData.put("message", message);

                        adLog("onError", JsonUtils.toJson(logData));
                        // The JSON string already holds the data, so clearing the map does not
                        // change what was logged.
                        logData.clear();
                    }

                    @Override
                    public void onTimeout() {
                        if (callback != null) {
                            callback.onSplashADResult(AdCode.CODE_SPLASH_AD_TIMETOUT);
                        }
                        // The empty message is dropped by adLog, so the record carries only
                        // log_type and the params ids.
                        adLog("onTimeout", "");
                    }

                    // Runs in a fixed order: report the load, stop on a null ad, place the view,
                    // then attach the listeners.
                    @Override
                    public void onSplashAdLoad(TTSplashAd ad) {
                        Log.d("TT_AD_SDK", "开屏广告请求成功");
                        adLog("onSplashAdLoad", "");
                        // 5007 is sent before the null check; a null ad then gets 5019, as an ad
                        // with no view does.
                        if (callback != null) {
                            callback.onSplashADResult(AdCode.CODE_SPLASH_AD_LOAD);
                        }
                        if (ad == null) {
                            if (callback != null) {
                                callback.onSplashADResult(AdCode.CODE_SPLASH_AD_HAVE_NOT);
                            }
                            return;
                        }
                        //获取SplashView
                        View splashView = ad.getSplashView();
                        // The argument is used, so the view goes into the container of this init call.
                        if (splashView != null && mSplashContainer != null) {
                            // Clearing first keeps one splash view in the container when init is
                            // called again with the same container.
                            mSplashContainer.removeAllViews();
                            //把SplashView 添加到ViewGroup中
                            mSplashContainer.addView(splashView);
                        } else {
                            // Even with no view, the code falls through and still attaches the
                            // listeners below, so later SDK events are still reported.
                            if (callback != null) {
                                callback.onSplashADResult(AdCode.CODE_SPLASH_AD_HAVE_NOT);
                            }
                        }


                        // Maps the show, click, skip and time-over events to their AdCodes. Click
                        // reports to the callback before logging, while the other three log first.
                        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                Log.d("TT_AD_SDK", "onAdClicked");
                                if (callback != null) {
                                    callback.onSplashADResult(AdCode.CODE_SPLASH_AD_CLICK);
                                }
                                adLog("onAdClicked", "");
                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                Log.d("TT_AD_SDK", "onAdShow");
                                adLog("onAdShow", "");
                                if (callback != null) {
                                    callback.onSplashADResult(AdCode.CODE_SPLASH_AD_SHOW);
                                }
                            }

                            @Override
                            public void onAdSkip() {
                                Log.d("TT_AD_SDK", "onAdSkip");
                                adLog("onAdSkip", "");
                                if (callback != null) {
                                    callback.onSplashADResult(AdCode.CODE_SPLASH_AD_SKIP);
                                }
                            }

                            @Override
                            public void onAdTimeOver() {
                                Log.d("TT_AD_SDK", "onAdTimeOver");
                                adLog("onAdTimeOver", "");
                                if (callback != null) {
                                    callback.onSplashADResult(AdCode.CODE_SPLASH_AD_TIMEOVER);
                                }
                            }
                        });
                        //针对下载类广告，设置下载监听
                        if (ad.getInteractionType() == 4) {
                            // Attached only when getInteractionType() returns 4. Ads of any other
                            // type never produce the download codes.
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                boolean hasShow = false;

                                @Override
                                public void onIdle() {
                                    adLog("onIdle", "");
                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_IDLE);
                                    }
                                }

                                // Sends only the callback, with no log record, each time the SDK
                                // reports progress.
                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                                    if (!hasShow) {
                                        hasShow = true;
                                    }
                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_DOWNLOADACTIVE);
                                    }
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    // Uses an Object map so the long byte counts can sit beside
                                    // the string names.
                                    Map<String, Object> logData = new HashMap<String, Object>();
                                    logData.put("totalBytes", totalBytes);
                                    logData.put("currBytes", currBytes);
                                    logData.put("fileName", fileName);
                                    logData.put("appName", appName);
                                    adLog("onDownloadPaused", JsonUtils.toJson(logData));
                                    logData.clear();

                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_DOWNLOADPAUSED);
                                    }
                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    // Unlike pause, finish and install, this reports to the
                                    // callback before logging.
                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_DOWNLOADFAILED);
                                    }

                                    Map<String, Object> logData = new HashMap<String, Object>();
                                    logData.put("totalBytes", totalBytes);
                                    logData.put("currBytes", currBytes);
                                    logData.put("fileName", fileName);
                                    logData.put("appName", appName);
                                    adLog("onDownloadFailed", JsonUtils.toJson(logData));
                                    logData.clear();
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    // Only the total byte count is logged here, because this
                                    // callback receives no current count.
                                    Map<String, Object> logData = new HashMap<String, Object>();
                                    logData.put("totalBytes", totalBytes);
                                    logData.put("fileName", fileName);
                                    logData.put("appName", appName);
                                    adLog("onDownloadFinished", JsonUtils.toJson(logData));
                                    logData.clear();

                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_DOWNLOADFINISHED);
                                    }

                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    // Uses a String map because install events carry no byte
                                    // counts.
                                    Map<String, String> logData = new HashMap<String, String>();
                                    logData.put("fileName", fileName);
                                    logData.put("appName", appName);
                                    adLog("onInstalled", JsonUtils.toJson(logData));
                                    logData.clear();

                                    if (callback != null) {
                                        callback.onSplashADResult(AdCode.CODE_SPLASH_AD_DOWNLOADINSTALLED);
                                    }

                                }
                            });
                        }

                    }
                }, AD_TIME_OUT); //最大超时时间

    }

    /**
     * Builds one flat record from the stored params and hands it to AdManager. The record holds
     * the unit, agent and site ids, the event name and message when not empty, and the splash type
     * id. Nothing is logged while params is null.
     */
    private void adLog(String logType, String msg) {
        if (params != null) {
            Map<String, String> logData = new HashMap<String, String>();
            logData.put("ad_unit_id", params.getCodeId());
            logData.put("ad_agent_id", params.getAd_agent_id());
            logData.put("ad_site_id", params.getAd_site_id());
            // Empty or null names and messages are left out rather than sent as empty values. For
            // example, onTimeout yields a record with log_type and no msg.
            if (!TextUtils.isEmpty(logType)) {
                logData.put("log_type", logType);
            }
            if (!TextUtils.isEmpty(msg)) {
                logData.put("msg", msg);
            }
            logData.put("type_id", AdManager.ADCODESPLASH);
            AdManager.getDefault().adLog(logData);
        }
    }
}
