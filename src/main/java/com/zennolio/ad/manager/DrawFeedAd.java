/*
 * Requests draw feed ads for a unit and passes the SDK result on to a LoadDrawNativeAdListern.
 * Each result is logged through adLog to AdManager with the unit, agent and site ids and
 * AdManager.ADCODEDRAWFEED. Unlike the banner classes it shows nothing itself: the caller gets the
 * TTDrawFeedAd list and decides how to display it.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.listern.LoadDrawNativeAdListern;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.List;

/**
 * DrawFeedAd
 */
public class DrawFeedAd {
    /**
     * Log tag for the debug line written on a load error.
     */
    private String TAG = "xinxinad";

    private TTAdNative mTTAdNative;

    /**
     * Params of the latest call, read later by adLog; a newer call changes the ids on logs of
     * older requests.
     */
    private AdParams params;

    private static DrawFeedAd defaultInstance;

    public static DrawFeedAd getDefault(){
        if(defaultInstance == null){
            synchronized (DrawFeedAd.class){
                if(defaultInstance == null){
                    defaultInstance = new DrawFeedAd();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * params must be non-null, because getCodeId is called without a check; the listener may be
     * null, and then results are only logged. The slot asks for params.getAdCount() ads of the
     * accepted image size.
     */
    public void loadDrawFeedAd(final Activity activity, final AdParams params,final LoadDrawNativeAdListern loadDrawNativeAdListern) {
        this.params = params;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId())
                .setSupportDeepLink(params.isSupportDeepLink())
                .setImageAcceptedSize(params.getImageAcceptedWidth(),params.getImageAcceptedHeight())
                .setAdCount(params.getAdCount())
                .build();
        mTTAdNative = XxAdManagerHolder.get().createAdNative(activity);
        mTTAdNative.loadDrawFeedAd(adSlot, new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                // The error is logged with the code as a string, passed to the listener unchanged,
                // and then written to the debug log under TAG.
                java.util.Map<String,String> map = new java.util.HashMap<String, String>();
                map.put("code",code+"");
                map.put("message",message);
                adLog("onError",JsonUtils.toJson(map));
                map.clear();
                if(loadDrawNativeAdListern != null){
                    loadDrawNativeAdListern.onError(code,message);
                }
                Log.d(TAG,message);
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                adLog("onDrawFeedAdLoad","");
                // The list is passed on as received, with no null or empty check, so the listener
                // must handle a null or empty list itself.
                if(loadDrawNativeAdListern != null){
                    loadDrawNativeAdListern.onDrawFeedAdLoad(list);
                }
            }
        });
    }

    /**
     * Builds the log map from the current params and leaves out empty type or msg; for example,
     * adLog("onDrawFeedAdLoad","") sends no msg key. Nothing is sent while params is null.
     */
    private void adLog(String type,String msg){
        if(params != null){
            java.util.Map<String,String> map = new java.util.HashMap<String, String>();
            map.put("ad_unit_id",params.getCodeId());
            map.put("ad_agent_id",params.getAd_agent_id());
            map.put("ad_site_id",params.getAd_site_id());
            if(!TextUtils.isEmpty(type)){
                map.put("log_type",type);
            }
            if(!TextUtils.isEmpty(msg)){
                map.put("msg",msg);
            }
            map.put("type_id",AdManager.ADCODEDRAWFEED);
            AdManager.getDefault().adLog(map);
        }
    }
}
