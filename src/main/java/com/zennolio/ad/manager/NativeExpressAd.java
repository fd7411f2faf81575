/*
 * Loads express native ads and routes the SDK's load, interaction, dislike and download events to
 * caller listeners, logging most of them to AdManager on the way. loadNativeExpressAd stores the
 * AdParams and builds an AdSlot that adds an express view size. It then relays the load result,
 * and the caller attaches the bind methods and setDownloadListener to individual ads from that
 * result. All logging goes through adLog, which needs params from an earlier loadNativeExpressAd.
 * Binding listeners on an instance that never loaded therefore sends no reports. Because
 * getDefault shares one instance, every report uses the params of the latest load, including
 * reports for ads from earlier loads.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.callback.NativeExpressAdLoadListener;
import com.zennolio.ad.listern.XxAppDownloadListener;
import com.zennolio.ad.listern.XxDislikeInteractionCallback;
import com.zennolio.ad.listern.XxExpressAdInteractionListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 信息流广告管理工具包，根据需求在适当的位置加入这个工具类
 */

public class NativeExpressAd {
    private static NativeExpressAd defaultInstance;

    /**
     * The outer check skips the lock once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static NativeExpressAd getDefault() {
        if (defaultInstance == null) {
            synchronized (NativeExpressAd.class) {
                if (defaultInstance == null) {
                    defaultInstance = new NativeExpressAd();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Replaced by a new TTAdNative, tied to the given Activity, on each load.
     */
    private TTAdNative mTTAdNative;
    /**
     * Parameters of the latest load. adLog reads them for every report, whichever load produced
     * the ad that raised the event.
     */
    private AdParams params;

    /**
     * 加载信息流广告
     *
     * @param adParams
     */
    public void loadNativeExpressAd(Activity context, AdParams adParams, NativeExpressAdLoadListener callback) {
        // Saved first because every listener below logs through adLog, which reads this field. The
        // AdSlot adds setExpressViewAcceptedSize to the fields NativeAd sends, giving the size of
        // the view the SDK renders.
        this.params = adParams;
        //创建信息流广告的adSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adParams.getCodeId())
                .setSupportDeepLink(adParams.isSupportDeepLink())
                .setImageAcceptedSize(adParams.getImageAcceptedWidth(), adParams.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(adParams.getExpressViewWidth(), adParams.getExpressViewHeight())
                .setAdCount(adParams.getAdCount()).build();


        //请求广告，加载结果在NativeExpressAdListener中回调
        mTTAdNative = XxAdManagerHolder.get().createAdNative(context);
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The log is sent before the list is handed over, so the report exists even if the
                // callback throws.
                adLog("onNativeExpressAdLoad", "");
                if (callback != null) {
                    callback.onNativeExpressAdLoad(ads);
                }
            }

            @Override
            public void onError(int code, String message) {
                // The code and message are serialized into adLog's msg, and the caller also
                // receives them unchanged through onError.
                Map<String, String> logData = new HashMap<>();
                logData.put("code", "" + code);
                logData.put("message", message);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                if (callback != null) {
                    callback.onError(code, message);
                }
            }
        });
    }

    /**
     * 绑定监听器
     *
     * @param ad       TTNativeExpressAd
     * @param listener
     */
    public void bindNativeExpressAdListListener(Activity context, TTNativeExpressAd ad, final XxExpressAdInteractionListener listener) {
        // Each of the four interaction events is logged under its own log_type and then forwarded.
        // A null listener still gets every event logged.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adLog("onAdClicked", "");
                if (listener != null) {
                    listener.onAdClicked(view, type);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                adLog("onAdShow", "");
                if (listener != null) {
                    listener.onAdShow(view, type);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The failure message and code reach the listener but are left out of the log,
                // which records only the event name.
                adLog("onRenderFail", "");
                if (listener != null) {
                    listener.onRenderFail(view, msg, code);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                adLog("onRenderSuccess", "");
                if (listener != null) {
                    listener.onRenderSuccess(view, width, height);
                }
            }
        });
    }

    /**
     * 绑定dislike事件
     *
     * @param ad       TTNativeExpressAd
     * @param listener
     */
    public void bindDislike(Activity context, TTNativeExpressAd ad, final XxDislikeInteractionCallback listener) {
        // Unlike NativeAd.bindDislike, both dislike events are logged here before being forwarded.
        ad.setDislikeCallback(context, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                // The chosen position and value are serialized to JSON for the report. For
                // example, position 2 is stored as "2".
                Map<String, String> logData = new HashMap<>();
                logData.put("position", "" + position);
                logData.put("value", value);
                adLog("onSelected", JsonUtils.toJson(logData));
                logData.clear();
                if (listener != null) {
                    listener.onSelected(position, value);
                }
            }

            @Override
            public void onCancel() {
                adLog("onCancel", "");
                if (listener != null) {
                    listener.onCancel();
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
            // Non-download ads return without attaching anything, so neither the events below nor
            // their reports occur for them.
            return;
        }
        // downloadListener is called on every event below with no null check, so it must be
        // non-null for download ads.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                adLog("onIdle", "");
                // Returning to idle clears the flag, so the next onDownloadActive sets it again.
                mHasShowDownloadActive = false;
                downloadListener.onIdle();
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Progress events are forwarded but never logged, so repeated progress adds no
                // reports. The flag only records that at least one active event has arrived since
                // the last idle.
                downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                // A Map of String to Object lets the byte counts go in as longs beside the name
                // strings before JsonUtils.toJson builds the msg.
                Map<String, Object> logData = new HashMap<>();
                logData.put("totalBytes", totalBytes);
                logData.put("currBytes", currBytes);
                logData.put("fileName", fileName);
                logData.put("appName", appName);
                adLog("onDownloadPaused", JsonUtils.toJson(logData));
                logData.clear();
                downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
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
                downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Map<String, String> logData = new HashMap<>();
                logData.put("fileName", fileName);
                logData.put("appName", appName);
                adLog("onInstalled", JsonUtils.toJson(logData));
                logData.clear();
                downloadListener.onInstalled(fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Map<String, Object> logData = new HashMap<>();
                logData.put("totalBytes", totalBytes);
                logData.put("fileName", fileName);
                logData.put("appName", appName);
                adLog("onDownloadFinished", JsonUtils.toJson(logData));
                logData.clear();
                downloadListener.onDownloadFinished(totalBytes, fileName, appName);
            }
        });
    }

    /**
     * Whether a download-active event has arrived since the last idle. It is one field on the
     * shared instance, so all ads given a download listener here write to it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Same report shape as NativeAd's adLog, with empty type or msg left out and nothing sent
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
            // The ADCODENATIVEEXPRESS type_id marks the report as coming from express ads.
            logData.put("type_id", AdManager.ADCODENATIVEEXPRESS);
            AdManager.getDefault().adLog(logData);
        }
    }
}
