/*
 * Requests template Draw-style feed ads from the ad SDK, passes the result to the caller and
 * reports each result to the shared ad log. Callers take the single instance from getDefault, then
 * call LoadExpressDrawFeedAD with an Activity, request parameters and an optional listener. The
 * params field is shared state: each load overwrites it, and adLog reads it when a callback fires,
 * so reports carry the ad unit of the most recent load.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.listern.LoadExpressDrawFeedADListern;
import com.zennolio.ad.listern.XxExpressVideoAdListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板Draw信息流广告
 */
public class ExpressDrawFeedAD {

    /**
     * Created lazily by getDefault under a class-level lock, so all callers share one instance and
     * one params field.
     */
    private static ExpressDrawFeedAD defaultInstance;
    private AdParams params;

    /**
     * 穿山甲广告加载类
     */
    private TTAdNative mTTAdNative;
    /**
     * 模板广告列表
     */
    private List<TTNativeExpressAd> mAds;

    public static ExpressDrawFeedAD getDefault() {
        if (defaultInstance == null) {
            synchronized (ExpressDrawFeedAD.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ExpressDrawFeedAD();
                }
            }
        }

        return defaultInstance;
    }

    /**
     * The slot is built from params, so params must be non-null. The listener may be null, in
     * which case results are only logged.
     */
    public void LoadExpressDrawFeedAD(Activity activity, AdParams params, final LoadExpressDrawFeedADListern listener) {

        this.params = params;

        // Deep links are always enabled here, while the other loaders take this flag from params.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .setExpressViewAcceptedSize(params.getExpressViewWidth(), params.getExpressViewHeight())
                .setAdCount(params.getAdCount())
                .build();

        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);

        mTTAdNative.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d("TT_AD_SDK", s);
                Map<String, String> logData = new HashMap<>();
                // The code is turned into a string because the report map holds only strings. The
                // map is serialized to JSON before clear runs, so clearing it does not change the
                // logged message.
                logData.put("code", i + "");
                logData.put("message", s);
                adLog("onError", JsonUtils.toJson(logData));
                logData.clear();
                if (listener != null) {
                    listener.onError(i, s);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {

                if (listener != null) {
                    // The listener gets the list before the load is logged, which is the reverse
                    // of the order used in FeedAd.
                    listener.onNativeExpressAdLoad(list);
                }

                adLog("onNativeExpressAdLoad", "");
            }
        });
    }

    public void setVideoAdListener(final TTNativeExpressAd ad, final XxExpressVideoAdListener listener) {

    }

    private void adLog(String logType, String msg) {
        // Nothing is reported while no params are stored. For a successful load the report holds
        // ad_unit_id, ad_agent_id, ad_site_id, log_type and type_id. msg is added only when it is
        // non-empty, so the empty string passed on load leaves it out.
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
            // 广告类型：模板Draw信息流
            logData.put("type_id", AdManager.ADCODEEXPRESSDRAWFEED);
            AdManager.getDefault().adLog(logData);
        }
    }
}
