/*
 * Static facade that apps call to initialise ads, load and show each ad format, bind listeners to
 * native express ads, request cash-out and start WeChat authorization. It keeps no state of its
 * own. Nearly every call is forwarded to the AdManager singleton; sendReqToWx goes to OauthApi and
 * setNativeExpressDownloadListener goes to NativeExpressAd. The full-screen and reward video show
 * methods take only an Activity, so they rely on the ad that the earlier load left in AdManager.
 */
package com.zennolio.ad;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.callback.LoadFeedAdCallBack;
import com.zennolio.ad.callback.NativeExpressAdLoadListener;
import com.zennolio.ad.callback.WithCashListern;
import com.zennolio.ad.listern.LoadDrawNativeAdListern;
import com.zennolio.ad.listern.LoadExpressDrawFeedADListern;
import com.zennolio.ad.listern.LoadNativeAdListern;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.listern.XxAppDownloadListener;
import com.zennolio.ad.listern.XxDislikeInteractionCallback;
import com.zennolio.ad.listern.XxExpressAdInteractionListener;
import com.zennolio.ad.manager.NativeExpressAd;
import com.zennolio.ad.params.AdParams;
import com.zennolio.ad.params.XxCashParams;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;

public class XxAdSdk {

    /**
     * 初始化广告
     */
    public static void init(Context context) {
        AdManager.getDefault().initAd(context);
    }

    /**
     * Private, so apps cannot reach third-party authorization through this facade.
     */
    private static void authorizationThird(Activity activity) {
        AdManager.getDefault().authorizationThird(activity);
    }


    /**
     * 打开授权微信页面
     */
    public static void sendReqToWx(Activity activity, OauthAPICallback xxAPICallback) {
        // Handled by OauthApi rather than AdManager; the outcome of the WeChat authorization
        // arrives in the given callback.
        OauthApi.getInstance().sendReqToWx(activity, xxAPICallback);
    }


    public static void loadSplashAd(Activity activity, AdParams adParams, FrameLayout mSplashContainer, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        // The splash ad is placed in the given container, and its outcome is reported through the
        // listener.
        AdManager.getDefault().loadSplashAD(activity, adParams, mSplashContainer, mXxAdSdkCallBackListener);
    }

    public static void requestPermissionIfNecessary(Activity activity) {
        AdManager.getDefault().requestPermissionIfNecessary(activity);
    }


    //请求Banner广告
    public static void loadBannerAd(Activity activity, AdParams adParams, FrameLayout bannerContainer, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        // Same arguments as loadBannerExpressAd; only the AdManager method differs, which picks
        // plain or template rendering.
        AdManager.getDefault().loadBannerAd(activity, adParams, bannerContainer, mXxAdSdkCallBackListener);
    }

    //请求模板渲染Banner广告
    public static void loadBannerExpressAd(Activity activity, AdParams adParams, FrameLayout bannerContainer, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        AdManager.getDefault().loadBannerExpressAd(activity, adParams, bannerContainer, mXxAdSdkCallBackListener);
    }


    //请求全屏视频广告
    public static void loadFullScreenVideoAd(Activity activity, AdParams adParams, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        // Must run before showFullScreenVideoAd, which has no ad argument of its own.
        AdManager.getDefault().loadFullScreenVideoAd(activity, adParams, mXxAdSdkCallBackListener);
    }

    //播放全屏视频广告
    public static void showFullScreenVideoAd(Activity activity) {
        AdManager.getDefault().showFullScreenVideoAd(activity);
    }


    //请求激励视频广告
    public static void loadRewardVideoAd(Activity activity, AdParams adParams, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        // Must run before showRewardVideoAd; getRewardVideoAd reports whether a loaded ad is
        // cached.
        AdManager.getDefault().loadRewardVideoAd(activity, adParams, mXxAdSdkCallBackListener);
    }

    //播放激励视频广告
    public static void showRewardVideoAd(Activity activity) {
        AdManager.getDefault().showRewardVideoAD(activity);
    }

    //得到激励视频的缓存状态
    public static boolean getRewardVideoAd() {
        // Returns AdManager's cache state, so it can be checked before calling showRewardVideoAd.
        return AdManager.getDefault().getRewardVideoAd();
    }

    //请求插页广告
    public static void loadInteractionAd(Activity activity, AdParams adParams, XxAdSdkCallBackListener mXxAdSdkCallBackListener) {
        AdManager.getDefault().loadInteractionAD(activity, adParams, mXxAdSdkCallBackListener);
    }


    //请求信息流
    public static void loadNativeExpressAd(Activity activity, AdParams adParams, NativeExpressAdLoadListener mNativeExpressAdLoadListener) {
        // Loaded ads arrive as a TTNativeExpressAd list in the listener; those objects are what
        // the bind, dislike and download-listener methods below expect.
        AdManager.getDefault().loadNativeExpressAd(activity, adParams, mNativeExpressAdLoadListener);
    }

    //注册广告下载监听
    public static void setNativeExpressDownloadListener(TTNativeExpressAd adData, XxAppDownloadListener downloadListener) {
        // 注册广告下载监听
        NativeExpressAd.getDefault().setDownloadListener(adData, downloadListener);
    }

    //设置广告交互监听
    public static void bindNativeExpressAdListListener(Activity activity, TTNativeExpressAd mTTNativeExpressAd, XxExpressAdInteractionListener adInteractionListener) {
        // Attaches click and render events for one already-loaded express ad.
        AdManager.getDefault().bindNativeExpressAdListListener(activity, mTTNativeExpressAd, adInteractionListener);
    }

    //设置关闭广告按钮的用户自定义操作回调
    public static void setNativeExpressbindDislike(Activity activity, TTNativeExpressAd mTTNativeExpressAd, XxDislikeInteractionCallback dislikeCallback) {
        AdManager.getDefault().setNativeExpressbindDislike(activity, mTTNativeExpressAd, dislikeCallback);
    }

    public static void withCash(Activity activity, XxCashParams xxCashParams, WithCashListern listern) {
        // The listener receives a SendMoneyBean on success, or an error code and message.
        AdManager.getDefault().withCash(activity, xxCashParams, listern);
    }

    public static void loadNativeAd(Activity activity, AdParams adParams, FrameLayout mFrameLayout, LoadNativeAdListern loadNativeAdListern) {
        // Only the activity, adParams and listener reach AdManager; the FrameLayout argument is
        // not forwarded.
        AdManager.getDefault().loadNativeAd(activity, adParams, loadNativeAdListern);
    }

    public static void setNativeAdDownloadListener(TTNativeExpressAd ttNativeExpressAd, XxAppDownloadListener adDownloadListener) {
        // Goes through AdManager, unlike setNativeExpressDownloadListener, which calls
        // NativeExpressAd directly.
        AdManager.getDefault().setNativeAdDownloadListener(ttNativeExpressAd, adDownloadListener);
    }


    //模板渲染Draw广告
    public static void LoadExpressDrawFeedAd(Activity activity, AdParams mAdParams, LoadExpressDrawFeedADListern loadExpressDrawFeedADListern) {
        // Results come back through the draw-feed listener rather than the general callback
        // listener.
        AdManager.getDefault().LoadExpressDrawFeedAd(activity, mAdParams, loadExpressDrawFeedADListern);
    }


    //全屏视频
    public static void loadDrawFeedAd(Activity activity, AdParams adParams, LoadDrawNativeAdListern loadDrawNativeAdListern) {
        AdManager.getDefault().loadDrawFeedAd(activity, adParams, loadDrawNativeAdListern);
    }


    public static void loadFeedAd(Activity activity, AdParams mAdParams, LoadFeedAdCallBack loadFeedAdCallBack) {
        // Loaded feed ads arrive as a TTFeedAd list in LoadFeedAdCallBack.
        AdManager.getDefault().loadFeedAd(activity, mAdParams, loadFeedAdCallBack);
    }


    public static void loadInteractionExpressAd(Activity activity, AdParams mAdParams, NativeExpressAdLoadListener mInteractionAdCallBack) {
        // Uses the same listener type as loadNativeExpressAd, so interaction ads come back as
        // TTNativeExpressAd objects.
        AdManager.getDefault().loadInteractionExpressAd(activity, mAdParams, mInteractionAdCallBack);
    }

    /**
     * 获取版本
     */
    public static String getVersion() {
        // Hardcoded literal, kept apart from getVersionCode, so a release has to change both.
        return "1.1";
    }

    /**
     * 获取vercode
     */
    public static int getVersionCode() {
        return 11;
    }


}
