/*
 * Loads a banner express ad, renders it and shows the rendered view in a FrameLayout the caller
 * supplies, reporting each step as an AdCode value through
 * XxAdSdkCallBackListener.onBannerExpressAdResult. loadBannerExpressAd stores the activity and
 * params, empties the container and requests ads. On load it takes the first ad, and
 * bindAdListener attaches interaction, dislike and (for download-type ads) download listeners
 * before render() is called. The view enters the container only in onRenderSuccess. Events are
 * logged through adLog to AdManager with the latest params and AdManager.ADCODEBANNEREXPRESS.
 */
package com.zennolio.ad.manager;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.AdManager;
import com.zennolio.ad.XxAdManagerHolder;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.dialog.DislikeDialog;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.gamesdk.utils.JsonUtils;

import java.util.List;

/**
 * AD BannerExpressAd
 */
public class BannerExpressAd {

    /**
     * Activity of the latest load; bindDislike uses it for the dislike dialog or callback, and a
     * later load replaces it.
     */
    private Activity mActivity;

    private TTAdNative mTTAdNative;

    private FrameLayout mExpressContainer;

    /**
     * First ad of the latest non-empty load; each load replaces it.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Set right before render(), so the render logs show the elapsed milliseconds: startTime 1000
     * and a result at 1350 logs 350.
     */
    private long startTime = 0;

    /**
     * Params of the latest call; adLog reads them, so events of an earlier load carry the ids of
     * the newer one.
     */
    private AdParams params;

    private static BannerExpressAd defaultInstance;

    public static BannerExpressAd getDefault(){
        if(defaultInstance == null){
            synchronized (BannerExpressAd.class){
                if(defaultInstance == null){
                    defaultInstance = new BannerExpressAd();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * No argument is checked here and there is no try/catch: a null params or container throws
     * NullPointerException before any request is made. The container is emptied at once, so an old
     * banner goes away even if the new request fails.
     */
    public void loadBannerExpressAd(final Activity mActivity, final AdParams params, final FrameLayout bannerContainer,final XxAdSdkCallBackListener callback) {

        this.params = params;
        //step1:Get TTAdNative (manager class of the ad)
        mTTAdNative = XxAdManagerHolder.get().createAdNative(mActivity);
        this.mActivity = mActivity;
        //step2:clear the container before loading
        mExpressContainer = bannerContainer;
        mExpressContainer.removeAllViews();
        //step3:create ad slot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(params.getCodeId())
                .setSupportDeepLink(params.isSupportDeepLink())
                .setAdCount(params.getAdCount())
                .setExpressViewAcceptedSize(params.getExpressViewWidth(),params.getExpressViewHeight())
                .setImageAcceptedSize(params.getImageAcceptedWidth(), params.getImageAcceptedHeight())
                .build();
        //step4:request ad
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                java.util.Map<String,String> map = new java.util.HashMap<String, String>();
                map.put("code",code+"");
                map.put("message",message);
                adLog("onError",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_ERROR);
                }
                // On error the container is emptied again, after the callback has run.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                adLog("onNativeExpressAdLoad","");
                // A null or empty list reports CODE_BANNEREXPRESS_AD_HAVE_NOT; when several ads
                // arrive, only the first is used.
                if (ads == null || ads.size() == 0) {
                    if(callback != null ){
                        callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_HAVE_NOT);
                    }
                    return;
                }
                mTTAd = ads.get(0);
                // Listeners go on before render() is called, so the render callbacks have a
                // handler when they fire.
                bindAdListener(mTTAd,bannerContainer,callback);
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad,final FrameLayout bannerContainer,final XxAdSdkCallBackListener callback) {

        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                adLog("onAdClicked","");
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_CLICKED);
                }
            }
            @Override
            public void onAdShow(View view, int type) {
                adLog("onAdShow","");
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_ADSHOW);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // Logs the time since render() at error level under the ExpressView tag, then
                // sends code and msg through adLog; the container is left unchanged.
                Log.e("ExpressView","render fail:"+(System.currentTimeMillis() - startTime));
                java.util.Map<String,String> map = new java.util.HashMap<String, String>();
                map.put("code",code+"");
                map.put("msg",msg);
                adLog("onRenderFail",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_RENDERFAIL);
                }
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Logs the render time, then the reported width and height, before the view is put
                // in the container.
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("width",width+"");
                map.put("height",height);
                adLog("onRenderSuccess",JsonUtils.toJson(map));
                map.clear();
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_RENDERSUCCESS);
                }
                //Show ad's view
                bannerContainer.removeAllViews();
                // Replacing the container contents with the rendered view is the only step that
                // shows this ad.
                bannerContainer.addView(view);
            }
        });
        //Add ad Dislike Logic callback
        bindDislike(ad, bannerContainer, false,callback);
        // 4: download-type ad
        if (ad.getInteractionType() != 4) {
            // Ads of any other interaction type get no download listener, so no download events
            // are reported for them.
            return;
        }
        // Maps each download state to its own CODE_BANNEREXPRESS_AD_* value. Paused, failed,
        // installed and finished log sizes and names as JSON, and active progress reports only the
        // code.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                adLog("onIdle","");
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_IDLE);
                }
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if(callback != null ){
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_DOWNLOADACTIVE);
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
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_DOWNLOADPAUSED);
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
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_DOWNLOADFAILED);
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
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_INSTALLED);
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
                    callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_DOWNLOADFINISHED);
                }
            }
        });
    }

    /**
     * With customStyle true, the ad's filter words fill a DislikeDialog whose item click empties
     * the container and reports CODE_BANNEREXPRESS_AD_DISLIKE, and an ad with no filter words gets
     * no dislike handling. Otherwise the SDK dislike callback is used: it logs, empties the
     * container on a choice, and sends no callback code.
     */
    private void bindDislike(TTNativeExpressAd ad, final FrameLayout bannerContainer, boolean customStyle,final XxAdSdkCallBackListener callback) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog mDislikeDialog = new DislikeDialog(mActivity, words);
            mDislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //Remove the ad when the user picks a dislike option
                    bannerContainer.removeAllViews();
                    if(callback != null ){
                        callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_DISLIKE);
                    }
                }
            });
            ad.setDislikeDialog(mDislikeDialog);
            return;
        }
        ad.setDislikeCallback(mActivity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                java.util.Map<String,Object> map = new java.util.HashMap<String, Object>();
                map.put("position",position);
                map.put("value",value);
                adLog("onSelected",JsonUtils.toJson(map));
                map.clear();
                //Remove the ad when the user picks a dislike option
                bannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                adLog("onCancel","");
            }
        });
    }

    /**
     * Same log map as in BannerAd, tagged AdManager.ADCODEBANNEREXPRESS; empty type or msg keys
     * are left out, and nothing is sent while params is null.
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
            map.put("type_id",AdManager.ADCODEBANNEREXPRESS);
            AdManager.getDefault().adLog(map);
        }
    }
}
