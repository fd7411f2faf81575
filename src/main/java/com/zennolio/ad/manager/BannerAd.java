/*
 * Loads one banner ad through the ad SDK, puts its view in a FrameLayout the caller supplies, and
 * turns each SDK event into an AdCode value passed to AdSDKCallBack.onBannerADResult. loadBannerAD
 * builds an AdSlot from AdParams and requests the banner. Once it loads, the method attaches
 * click/show, dislike and download listeners, and bindDownloadListener adds the download-state
 * events. Every event is also sent through adLog to AdManager, tagged with the unit, agent and
 * site ids of the most recent params and with AdManager.ADCODEBANNER.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.callback.AdSDKCallBack;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

/**
 * BannerAd
 */
public class BannerAd {
    /**
     * Ad loader created from the activity of each load call; the latest call replaces it.
     */
    private TTAdNative mTTAdNative;

    private FrameLayout mBannerContainer;

    /**
     * Params of the latest call, read by adLog for the id fields; while it is null, adLog sends
     * nothing.
     */
    private AdParams params;

    private static BannerAd defaultInstance;

    /**
     * There is one shared instance per process. Each load call overwrites params and
     * mBannerContainer, so the logs of an earlier load see the params of the latest call.
     */
    public static BannerAd getDefault(){
        if(defaultInstance == null){
            synchronized (BannerAd.class){
                if(defaultInstance == null){
                    defaultInstance = new BannerAd();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Requests a banner and reports results through callback, which may be null. With a null
     * activity, params or container the method returns at once, with no request and no callback.
     * Results arrive later through the SDK listeners, not as a return value.
     */
    public void loadBannerAD(final Activity mActivity, final AdParams params, final FrameLayout mBannerContainer, final AdSDKCallBack callback) {
        try {
            // Stored before the null check, so a call with null params stops adLog from sending
            // anything, even for events of earlier loads, until a later call sets params again.
            this.params = params;
            if (mActivity == null || params == null || mBannerContainer == null) {
                return;
            }
            // The listeners below use the parameter, so each ad goes into the container of its own
            // call.
            this.mBannerContainer = mBannerContainer;
            // The slot asks for the unit in params with the accepted image width and height; no ad
            // count or express view size is set for banners.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(params.getCodeId())
                    .setSupportDeepLink(params.isSupportDeepLink())
                    .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                    .build();

            mTTAdNative = XxAdManagerHolder.get().createAdNative(mActivity);
            mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {

                @Override
                public void onError(int code, String message) {
                    // The code is stored as a string, so code 5 becomes "5" in the JSON msg,
                    // before CODE_BANNER_AD_ONERROR is reported.
                    java.util.Map<String,String> map = new java.util.HashMap<String, String>();
                    map.put("code",code+"");
                    map.put("message",message);
                    adLog("onError",JsonUtils.toJson(map));
                    map.clear();
                    if(callback != null ){
                        callback.onBannerADResult(AdCode.CODE_BANNER_AD_ONERROR);
                    }
                }

                @Override
                public void onBannerAdLoad(TTBannerAd ad) {
                    // Logged with an empty msg, so adLog adds no msg key for this entry.
                    adLog("onBannerAdLoad","");
                    // A null ad is reported as CODE_BANNER_AD_HAVE_NOT and the container is left
                    // as it was.
                    if (ad == null) {
                        if(callback != null ){
                            callback.onBannerADResult(AdCode.CODE_BANNER_AD_HAVE_NOT);
                        }
                        return;
                    }
                    View bannerView = ad.getBannerView();
                    // A null banner view ends the handler with no callback and no change to the
                    // container.
                    if (bannerView == null) {
                        return;
                    }
                    // CODE_BANNER_AD_LOAD goes out before the view is attached and before the
                    // interaction, dislike and download listeners are set.
                    if(callback != null ){
                        callback.onBannerADResult(AdCode.CODE_BANNER_AD_LOAD);
                    }

                    // 30 * 1000 = 30000 is passed as the slide interval.
                    ad.setSlideIntervalTime(30 * 1000);
                    // Clearing first keeps a single banner in the container when loads repeat into
                    // the same container.
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(bannerView);
                    //设置广告互动监听回调
                    ad.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {

                        @Override
                        public void onAdClicked(View view, int type) {
                            adLog("onAdClicked","");
                            if(callback != null ){
                                callback.onBannerADResult(AdCode.CODE_BANNER_AD_CLICKED);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            adLog("onAdShow","");
                            if(callback != null ){
                                callback.onBannerADResult(AdCode.CODE_BANNER_AD_SHOW);
                            }
                        }
                    });
                    bindDownloadListener(ad,callback);
                    //展示条幅广告的dislike按钮，做负反馈
                    ad.setShowDislikeIcon(new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            // A dislike choice logs the position and value, then removes the
                            // banner from this call's container and reports
                            // CODE_BANNER_AD_DISLIKE_SELECTED; onCancel only logs and reports.
                            java.util.Map<String,String> map = new java.util.HashMap<String, String>();
                            map.put("position",position+"");
                            map.put("value",value);
                            adLog("onSelected",JsonUtils.toJson(map));
                            map.clear();
                            mBannerContainer.removeAllViews();
                            if(callback != null ){
                                callback.onBannerADResult(AdCode.CODE_BANNER_AD_DISLIKE_SELECTED);
                            }
                        }

                        @Override
                        public void onCancel() {
                            adLog("onCancel","");
                            if(callback != null ){
                                callback.onBannerADResult(AdCode.CODE_BANNER_AD_DISLIKE_CANCEL);
                            }
                        }
                    });
                }
            });
        }catch (Exception e){
            // Exceptions thrown while building and requesting the ad are printed and reported as a
            // load error.
            e.printStackTrace();
            if(callback != null ){
                callback.onBannerADResult(AdCode.CODE_BANNER_AD_ONERROR);
            }
        }
    }


    /**
     * Maps each download state of the banner's app to its own CODE_BANNER_AD_* value. Paused,
     * failed, installed and finished also log sizes and names as JSON, idle logs without a msg,
     * and active progress reports only the code, with no log entry.
     */
    private void bindDownloadListener(TTBannerAd bannerAd,AdSDKCallBack callback) {

        bannerAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                adLog("onIdle","");
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_IDLE);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_DOWNLOAD_ACTIVE);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("totalBytes",totalBytes);
                map.put("currBytes",currBytes);
                map.put("fileName",fileName);
                map.put("appName",appName);
                adLog("onDownloadPaused",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_DOWNLOAD_PAUSED);
                }
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("totalBytes",totalBytes);
                map.put("currBytes",currBytes);
                map.put("fileName",fileName);
                map.put("appName",appName);
                adLog("onDownloadFailed",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_DOWNLOAD_FAILED);
                }
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("fileName",fileName);
                map.put("appName",appName);
                adLog("onInstalled",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_INSTALLED);
                }
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("totalBytes",totalBytes);
                map.put("fileName",fileName);
                map.put("appName",appName);
                adLog("onDownloadFinished",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerADResult(AdCode.CODE_BANNER_AD_DOWNLOAD_FINISHED);
                }
            }
        });

    }


    /**
     * Builds the log map from the current params and leaves out log_type or msg when they are
     * empty. For example, adLog("onAdShow","") sends the three ids, log_type onAdShow and type_id,
     * with no msg. Nothing is sent while params is null.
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
            map.put("type_id",AdManager.ADCODEBANNER);
            AdManager.getDefault().adLog(map);
        }
    }
}
