/*
 * Fronts the ad and payout features as one lazily created object. Each load method checks its
 * arguments and posts a config request tagged with a per-format type_id. On success it hands the
 * same AdParams object, with any server-supplied code id written into it, to a per-format
 * singleton that does the actual loading. Show, bind and listener methods skip the network and
 * call straight into those same singletons. Every config and payout request carries the fixed
 * version pair 1.1 and 11, and load requests also send XxAdManagerHolder.adAppId as read at call
 * time. withCash posts a payout request and relays its result, and adLog posts caller statistics
 * with four fields forced in.
 */
package com.zennolio.ad;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zennolio.ad.bean.GetConfigBean;
import com.zennolio.ad.bean.SendMoneyBean;
import com.zennolio.ad.callback.LoadFeedAdCallBack;
import com.zennolio.ad.callback.NativeExpressAdLoadListener;
import com.zennolio.ad.callback.WithCashListern;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.dialog.AuthorizationThirdDialog;
import com.zennolio.ad.listern.LoadDrawNativeAdListern;
import com.zennolio.ad.listern.LoadExpressDrawFeedADListern;
import com.zennolio.ad.listern.LoadNativeAdListern;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.listern.XxAppDownloadListener;
import com.zennolio.ad.listern.XxDislikeInteractionCallback;
import com.zennolio.ad.listern.XxExpressAdInteractionListener;
import com.zennolio.ad.manager.BannerAd;
import com.zennolio.ad.manager.BannerExpressAd;
import com.zennolio.ad.manager.DrawFeedAd;
import com.zennolio.ad.manager.ExpressDrawFeedAD;
import com.zennolio.ad.manager.FeedAd;
import com.zennolio.ad.manager.FullScreenVideoAD;
import com.zennolio.ad.manager.InteractionAD;
import com.zennolio.ad.manager.InteractionExpressAd;
import com.zennolio.ad.manager.NativeAd;
import com.zennolio.ad.manager.NativeExpressAd;
import com.zennolio.ad.manager.RewardVideoAD;
import com.zennolio.ad.manager.SplashAD;
import com.zennolio.ad.params.AdParams;
import com.zennolio.ad.params.XxCashParams;
import com.zennolio.ad.utils.CommonParamsUtils;
import com.zennolio.ad.utils.FromMateDataUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;

import java.util.Map;

/**
 * Holds no instance fields, only static ones, so all state that outlives a call lives in
 * XxAdManagerHolder and the per-format singletons; one AdManager can serve every caller.
 */
public class AdManager {
    /**
     * Log tag for every argument-check message below; those checks log at error level and return
     * instead of throwing.
     */
    public static final String XXTAG = "xxadsdk";
    /**
     * Set only inside getDefault and never cleared by this class.
     */
    private static AdManager defaultInstance;

    /**
     * Lazy singleton accessor: the outer null test skips locking once the instance exists, and the
     * second test inside the class lock stops two threads that both saw null from each building an
     * instance.
     */
    public static AdManager getDefault() {
        if (null == defaultInstance) {
            synchronized (AdManager.class) {
                if (null == defaultInstance) {
                    defaultInstance = new AdManager();
                }
            }
        }
        return defaultInstance;
    }


    /**
     * Values sent as type_id to the config endpoint, one per load method: loadSplashAD sends
     * ADCODESPLASH, loadFeedAd sends ADCODEFEED, and so on. Each must stay paired with its load
     * method, since the value alone decides which server config that format receives.
     */
    public static final String ADCODESPLASH="4";
    public static final String ADCODEBANNER="6";
    public static final String ADCODENATIVEEXPRESS="16";
    public static final String ADCODEFEED="2";
    public static final String ADCODEDRAWFEED="14";
    public static final String ADCODENATIVEAD="18";
    public static final String ADCODEFULLSCREENVIDEO="12";
    public static final String ADCODEREWARDVIDEO="10";
    public static final String ADCODETNTERACTIONAD="8";
    public static final String ADCODELOADINTERACTIONEXPRESS="22";
    public static final String ADCODEEXPRESSDRAWFEED="24";
    public static final String ADCODEBANNEREXPRESS="20";
    /**
     * adLog always writes AD_TYPE_FOR_CSJ into the ad_type field, replacing any value the caller
     * put there.
     */
    public static final String AD_TYPE_FOR_CSJ = "1";
    public static final String AD_TYPE_FOR_QQ = "2";

    protected void setNativeAdDownloadListener(TTNativeExpressAd ad, XxAppDownloadListener listener) {
    }
    /**
     * 广告初始化
     */
    public void initAd(Context context) {
        // A null context is logged and ignored, so XxAdManagerHolder.init is never reached with
        // null.
        if (context == null) {
            Log.e(XXTAG, "传入的context为空,请核实");
            return;
        }
        // All holder setup is delegated, and this class keeps no record of whether it ran; the
        // load methods below do not check it and will send requests either way.
        XxAdManagerHolder.init(context);



    }



    /**********************************************广告开始(one)************************************************************************/
    /**
     * desc 请求开屏广告
     */
    public void loadSplashAD(final Activity activity, AdParams adParams, final FrameLayout mSplashContainer, final XxAdSdkCallBackListener callback) {
        // Checks run in a fixed order and the first failure logs and returns. No request goes out
        // and the callback is never invoked, so a caller waiting on it after passing a bad
        // argument gets nothing.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (mSplashContainer == null) {
            Log.e(XXTAG, "传入的splashContainer为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        // TextUtils.isEmpty is true for both null and "", so either value for agent_id or site_id
        // stops the load.
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        // Config lookup tagged with type_id ADCODESPLASH plus the caller's agent and site ids. No
        // ad is requested until this response arrives, and its outcome alone decides which branch
        // below runs.
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODESPLASH)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    // A network or server failure is reported only as the fixed
                    // AdCode.CODE_SPLASH_AD_ERROR; err_num and err_msg are dropped and SplashAD is
                    // not called.
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            callback.onSplashADResult(AdCode.CODE_SPLASH_AD_ERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        // The server may override the code id, but only when data exists and
                        // code_id is non-empty. A response whose code_id is "" leaves whatever
                        // code id adParams already held, while a non-empty code_id replaces it.
                        // The caller's AdParams object is modified in place.
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // Runs whether or not the response supplied a code id, so SplashAD gets
                        // whatever code id adParams held before when the server gives none.
                        SplashAD.getDefault().initSplashAD(activity, adParams, mSplashContainer, callback);

                    }
                });
    }


    /**
     * desc 请求banner广告
     */
    public void loadBannerAd(final Activity activity, AdParams adParams, final FrameLayout bannerContainer, final XxAdSdkCallBackListener callback) {
        // Same flow as loadSplashAD, with a banner container check in place of the splash one. The
        // container reaches BannerAd unchanged, but only after the config response comes back.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (bannerContainer == null) {
            Log.e(XXTAG, "传入的bannerContainer为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        // Sends ADCODEBANNER as type_id; the rest of the request body matches the other load
        // methods.
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEBANNER)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // Failure reaches the caller as the fixed code
                            // AdCode.CODE_BANNER_AD_ONERROR through onBannerADResult, without the
                            // server's error number or message.
                            callback.onBannerADResult(AdCode.CODE_BANNER_AD_ONERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // Called on every successful response, with adParams carrying the server's
                        // code id when one was returned.
                        BannerAd.getDefault().loadBannerAD(activity, adParams, bannerContainer, callback);

                    }
                });
    }
    /**
     * Banner variant routed to BannerExpressAd. It sends type_id ADCODEBANNEREXPRESS instead of
     * ADCODEBANNER, and errors come back through onBannerExpressAdResult rather than
     * onBannerADResult.
     */
    public void loadBannerExpressAd(final Activity activity, AdParams adParams, final FrameLayout bannerContainer,final XxAdSdkCallBackListener callback) {
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (bannerContainer == null) {
            Log.e(XXTAG, "传入的bannerContainer为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        // Parameter order differs from loadBannerAd, but the same six fields are sent.
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEBANNEREXPRESS)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // Reports AdCode.CODE_BANNEREXPRESS_AD_ERROR. Because of the null
                            // check, a null callback absorbs the failure without any log.
                            callback.onBannerExpressAdResult(AdCode.CODE_BANNEREXPRESS_AD_ERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // BannerExpressAd receives the container and callback captured when the
                        // outer method was called, even though the response arrives later.
                        BannerExpressAd.getDefault().loadBannerExpressAd(activity, adParams, bannerContainer, callback);

                    }
                });

    }
    /**
     * desc 请求nativead广告
     */
    public void loadNativeAd(final Activity activity, AdParams adParams, final LoadNativeAdListern callback) {
        // There is no container parameter here, so only the activity and the params are checked.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODENATIVEAD)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // Unlike the splash and banner paths, the listener-style methods
                            // forward the server's raw err_num and err_msg instead of a fixed
                            // AdCode value.
                            callback.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // NativeAd is handed the same listener that received config failures
                        // above.
                        NativeAd.getDefault().loadNativeAd(activity, adParams, callback);

                    }
                });
    }


    /**
     * desc 请求fullscreen广告
     */
    public void loadFullScreenVideoAd(final Activity activity, AdParams adParams, final XxAdSdkCallBackListener callback) {
        // Pairs with showFullScreenVideoAd below: both address the single FullScreenVideoAD
        // instance, which this method feeds with the resolved params.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEFULLSCREENVIDEO)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // A config failure surfaces as AdCode.CODE_FULLVIDEO_AD_LOAD_ERROR
                            // through onFullVideoADResult.
                            callback.onFullVideoADResult(AdCode.CODE_FULLVIDEO_AD_LOAD_ERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        FullScreenVideoAD.getDefault().loadFullScreenVideoAD(activity, adParams, callback);

                    }
                });
    }

    /**
     * desc 展现fullvideoad广告
     */
    public void showFullScreenVideoAd(final Activity activity) {
        // Only the activity is checked. No request is made and no callback is taken, so this
        // method gives no result of its own.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        FullScreenVideoAD.getDefault().showFullScreenVideoAd(activity);

    }


    /**
     * desc 请求rewardAD广告
     */
    public void loadRewardVideoAd(final Activity activity, AdParams adParams, final XxAdSdkCallBackListener callback) {
        // Reward video load; showRewardVideoAD and getRewardVideoAd act on the same RewardVideoAD
        // singleton that this method passes its params to.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEREWARDVIDEO)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // Failure maps to AdCode.CODE_REWARDVIDEO_AD_LOAD_ERROR; the server's
                            // err_num and message are not passed on.
                            callback.onRewardVideoADResult(AdCode.CODE_REWARDVIDEO_AD_LOAD_ERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        RewardVideoAD.getDefault().loadRewardVideoAD(activity, adParams, callback);

                    }
                });
    }

    /**
     * desc 展现rewardVideoAD广告
     */
    public void showRewardVideoAD(final Activity activity) {
        // A direct synchronous hand-off with only a null check on the activity; unlike the load
        // path, it has no params or callback to validate.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        RewardVideoAD.getDefault().showRewardVideoAD(activity);

    }

    /**
     * desc 是否有rewardvideoad广告
     */
    public boolean getRewardVideoAd() {
        // Reads straight from the RewardVideoAD singleton with no argument checks and no network
        // call, so it reflects only what that instance holds at the moment of the call.
        return RewardVideoAD.getDefault().getRewardVideoAd();
    }
    /**
     * desc 请求InteractionAD广告
     */
    public void loadInteractionAD(final Activity activity, AdParams adParams, final XxAdSdkCallBackListener callback) {
        // Interaction ad load reporting through onInteractionADResult; apart from type_id
        // ADCODETNTERACTIONAD and the target InteractionAD, the flow matches loadRewardVideoAd.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODETNTERACTIONAD)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != callback) {
                            // The fixed code AdCode.CODE_INTERACTION_AD_LOAD_ERROR replaces the
                            // server's error details.
                            callback.onInteractionADResult(AdCode.CODE_INTERACTION_AD_LOAD_ERROR);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        InteractionAD.getDefault().loadInteractionAD(activity, adParams, callback);
                    }
                });
    }

    /**
     * Express variant of the interaction ad. It uses a NativeExpressAdLoadListener, so config
     * failures arrive with the server's own err_num and err_msg.
     */
    public void loadInteractionExpressAd(final Activity activity, AdParams adParams, final NativeExpressAdLoadListener listener)  {
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODELOADINTERACTIONEXPRESS)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != listener) {
                            listener.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // InteractionExpressAd gets the listener whose onError already served
                        // config failures, so one listener covers both stages.
                        InteractionExpressAd.getDefault().loadInteractionExpressAd(activity, adParams, listener);
                    }
                });
    }
    /**
     * desc 请求Native
     */
    public void loadNativeExpressAd(final Activity activity, AdParams adParams, final NativeExpressAdLoadListener listener) {
        // Uses the same listener type as loadInteractionExpressAd but sends ADCODENATIVEEXPRESS.
        // It delegates to NativeExpressAd, the singleton that the bind, dislike and download
        // methods below also call.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODENATIVEEXPRESS)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != listener) {
                            listener.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        NativeExpressAd.getDefault().loadNativeExpressAd(activity, adParams, listener);
                    }
                });
    }

    /**
     * desc 绑定ad
     */
    public void bindNativeExpressAdListListener(Activity activity, TTNativeExpressAd ad, XxExpressAdInteractionListener listener) {
        // Skips validation and the network entirely; the arguments go straight to NativeExpressAd,
        // so any null handling happens there.
        NativeExpressAd.getDefault().bindNativeExpressAdListListener(activity, ad, listener);
    }

    /**
     * desc 设置dislike监听
     */
    public void setNativeExpressbindDislike(Activity activity, TTNativeExpressAd ad, XxDislikeInteractionCallback callback) {
        // Passes an already obtained TTNativeExpressAd and its dislike callback to
        // NativeExpressAd.bindDislike as given.
        NativeExpressAd.getDefault().bindDislike(activity, ad, callback);
    }




    /**
     * desc 请求netexpressdrawfeed
     */
    public void LoadExpressDrawFeedAd(final Activity activity, AdParams adParams, final LoadExpressDrawFeedADListern listener) {
        // Sends ADCODEEXPRESSDRAWFEED and forwards raw error details to the
        // LoadExpressDrawFeedADListern on config failure.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEEXPRESSDRAWFEED)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != listener) {
                            listener.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // Delegates to the capitalized LoadExpressDrawFeedAD method on the
                        // ExpressDrawFeedAD singleton.
                        ExpressDrawFeedAD.getDefault().LoadExpressDrawFeedAD(activity, adParams, listener);

                    }
                });
    }

    /**
     * desc 设置app下载监听
     */
    public void setNativeExpressDownloadListener(TTNativeExpressAd ad, XxAppDownloadListener listener) {
        // Pass-through to NativeExpressAd.setDownloadListener with no checks on the ad or the
        // listener.
        NativeExpressAd.getDefault().setDownloadListener(ad, listener);
    }

    /**********************************************广告结束(one)************************************************************************/





    /**********************************************工具开始(two)*********************************************************************/

    /**
     * desc 动态申请权限
     */
    public void requestPermissionIfNecessary(Activity activity) {
        // A null activity is logged and dropped; otherwise the permission work is done by the
        // object that XxAdManagerHolder.get() returns.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        XxAdManagerHolder.get().requestPermissionIfNecessary(activity);

    }

    /**********************************************工具结束(two)*********************************************************************/




    /**********************************************获取服务器信息开始(three)*********************************************************************/


    /**
     * desc 请求feed广告
     */
    public void loadFeedAd(final Activity activity, AdParams adParams, final LoadFeedAdCallBack listener) {
        // Feed ads use LoadFeedAdCallBack, which receives the raw error number and message on
        // config failure.
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEFEED)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != listener) {
                            listener.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        // FeedAd receives adParams after any code id override from the response.
                        FeedAd.getDefault().loadFeedAd(activity, adParams, listener);

                    }
                });
    }


    /**
     * Draw feed load, identical in shape to loadFeedAd apart from type_id ADCODEDRAWFEED, the
     * LoadDrawNativeAdListern type and DrawFeedAd as the target.
     */
    public void loadDrawFeedAd(final Activity activity, AdParams adParams, final LoadDrawNativeAdListern listener) {
        if (activity == null) {
            Log.e(XXTAG, "传入的activity为空,请核实");
            return;
        }
        if (adParams == null) {
            Log.e(XXTAG, "传入的AdParams为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_agent_id())) {
            Log.e(XXTAG, "传入的agent_id为空,请核实");
            return;
        }
        if (TextUtils.isEmpty(adParams.getAd_site_id())) {
            Log.e(XXTAG, "传入的site_id为空,请核实");
            return;
        }
        XxHttpUtils.getInstance()
                .post()
                .url("https://api.adhost.example/api/index.php?c=Partner&a=getConfig")
                .addParams("type_id", ADCODEDRAWFEED)
                .addParams("ad_agent_id", adParams.getAd_agent_id())
                .addParams("ad_site_id", adParams.getAd_site_id())
                .addParams("ad_app_id", XxAdManagerHolder.adAppId)
                .addParams("ad_version_name", "1.1")
                .addParams("ad_version_code", "11")
                .isShowprogressDia(false, activity)
                .build()
                .execute(new CallBackAdapter<GetConfigBean>(GetConfigBean.class) {
                    @Override
                    protected void onError(int err_num, String err_msg) {
                        if (null != listener) {
                            listener.onError(err_num, err_msg);
                        }
                    }

                    @Override
                    protected void onNext(GetConfigBean configBean) {
                        if (configBean.getData() != null) {
                            if (!TextUtils.isEmpty(configBean.getData().getCode_id())) {
                                adParams.setCodeId(configBean.getData().getCode_id());
                            }
                        }
                        DrawFeedAd.getDefault().loadDrawFeedAd(activity, adParams, listener);

                    }
                });
    }

    /**
     * Opens a dialog fragment pointed at the partner authorization endpoint. Unlike the load
     * methods it does no argument checks, so the activity must be non-null by the time
     * getFragmentManager is called.
     */
    public void authorizationThird(Activity activity) {
        CommonParamsUtils commonParamsUtils = new CommonParamsUtils();
        // The common parameters from CommonParamsUtils are appended to the base endpoint, so the
        // dialog receives the address with those parameters already attached.
        String mUrlBase = commonParamsUtils.appendParams("https://api.adhost.example/api/index.php?c=Third&a=partner", commonParamsUtils.getCommonParams());
        AuthorizationThirdDialog authorizationThirdDialog = new AuthorizationThirdDialog();
        Bundle args = new Bundle();
        // Stored in the fragment's arguments Bundle under key url, which keeps the value available
        // when the fragment is recreated from saved state.
        args.putSerializable("url", mUrlBase);
        authorizationThirdDialog.setArguments(args);
        if (!authorizationThirdDialog.isAdded() && !authorizationThirdDialog.isVisible()
                && !authorizationThirdDialog.isRemoving()) {
            FragmentManager fragmentManager = activity.getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Added under tag xxPayDialog with no container and no back stack entry.
            // commitAllowingStateLoss lets this run even after the activity has saved its state,
            // but the addition can then be lost if that state is restored.
            fragmentTransaction.add(authorizationThirdDialog, "xxPayDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * desc sdk提现
     */
    public void withCash(final Activity activity,XxCashParams xxCashParams,WithCashListern withCashListern) {
        // The whole body runs inside try, so an exception thrown while building or sending the
        // request, such as a NullPointerException from a null xxCashParams, becomes onError with
        // code 6003 and the exception message.
        try {
            if (activity == null) {
                Log.e(XXTAG, "传入的activity为空,请核实");
                return;
            }
            // Empty or null money stops the payout with only a log line; withCashListern is not
            // called.
            if (TextUtils.isEmpty(xxCashParams.getMoney())) {
                Log.e(XXTAG, "传入的money为空,请核实");
                return;
            }
            // A missing ext becomes "", so the extention field is always sent with a non-null
            // value.
            String extention = "";
            if (!TextUtils.isEmpty(xxCashParams.getExt())) {
                extention = xxCashParams.getExt();
            }
            if (TextUtils.isEmpty(xxCashParams.getMoney())) {
                Log.e(XXTAG, "传入的money为空,请核实");
                return;
            }
            // The value under key XX_WX_APPID is read through
            // FromMateDataUtils.getObjectFromMateData and turned into text with String.valueOf
            // before it is sent as wx_app_id.
            String wxAppId = String.valueOf(FromMateDataUtils.getObjectFromMateData(activity, "XX_WX_APPID"));

            // Payout request. Unlike the ad loads it sends no agent, site or app id, only money,
            // extention, the version pair, the id read above and four caller fields copied as
            // given without checks.
            XxHttpUtils.getInstance()
                    .post()
                    .url("https://api.adhost.example/api/index.php?c=Partner&a=sendMoney")
                    .addParams("money", xxCashParams.getMoney())
                    .addParams("extention", extention)
                    .addParams("ad_version_name", "1.1")
                    .addParams("ad_version_code", "11")
                    .addParams("wx_app_id", wxAppId)
                    .addParams("server_id", xxCashParams.getServer_id())
                    .addParams("cp_orderid", xxCashParams.getCp_orderid())
                    .addParams("role_id", xxCashParams.getRole_id())
                    .addParams("role_name", xxCashParams.getRole_name())
                    .isShowprogressDia(false, activity)
                    .build()
                    .execute(new CallBackAdapter<SendMoneyBean>(SendMoneyBean.class) {
                        @Override
                        protected void onError(int err_num, String err_msg) {
                            // A server or network failure is passed on with its own number and
                            // message.
                            if (null != withCashListern) {
                                withCashListern.onError(err_num, err_msg);
                            }
                        }

                        @Override
                        protected void onNext(SendMoneyBean sendMoneyBean) {
                            // The parsed SendMoneyBean is handed over as is; this method does not
                            // inspect its contents.
                            if (null != withCashListern) {
                                withCashListern.onNextSucceed(sendMoneyBean);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (null != withCashListern) {
                // 6003 is the code for any exception caught here. getMessage can return null, so
                // the message argument may be null.
                withCashListern.onError(6003, e.getMessage());
            }
        }

    }
    /**
     * desc 广告数据统计上报
     */
    public void   adLog(Map<String, String> map) {
        // The caller's map is changed in place and must accept put, so a null or unmodifiable map
        // fails here before any request. These four puts overwrite same-named keys: a map holding
        // ad_type "2" is sent with ad_type "1".
        map.put("media_app_id", XxAdManagerHolder.adAppId);
        map.put("ad_type",AD_TYPE_FOR_CSJ);
        map.put("ad_version_code", "11");
        map.put("ad_version_name", "1.1");
        // Posted to the logging endpoint rather than the config endpoint, with no activity passed;
        // the response is parsed as SendMoneyBean and then discarded.
        XxHttpUtils.getInstance()
                .post()
                .url("https://log.adhost.example/face/adLog.php")
                .addMapParams(map)
                .build()
                .execute(new CallBackAdapter<SendMoneyBean>(SendMoneyBean.class) {
                    // Both outcomes are ignored, so a failed report is neither retried nor
                    // surfaced to the caller.
                    @Override
                    protected void onError(int err_num, String err_msg) {

                    }

                    @Override
                    protected void onNext(SendMoneyBean sendMoneyBean) {

                    }
                });

    }

    /**********************************************获取服务器信息结束(three)*********************************************************************/

}
