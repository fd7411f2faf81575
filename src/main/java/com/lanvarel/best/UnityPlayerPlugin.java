/*
 * Hosts the Unity game in an Android activity and connects it to native SDKs. The lifecycle
 * methods start analytics, push, link handling and a splash image. The public methods are entry
 * points for account, ad, cash-out and share actions, and each reports its outcome back through
 * UnityPlayerCallback. Login data from the game SDK is copied into the shared CGUserInfo
 * singleton, which later bind calls update and getUserInfo and fetchLinksSuffix read. The splash
 * overlay is state shared between a 5-second timer and gameLoaded, and whichever runs first
 * removes it. Ads follow a load, cache, then show sequence driven by SDK status codes.
 */
package com.lanvarel.best;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.lanvarel.best.Common.Adaptive;
import com.lanvarel.best.Common.ImageDispose;
import com.lanvarel.best.Common.ImageUtil;
import com.lanvarel.best.Models.CGUserInfo;
import com.lanvarel.best.Models.CGWithdraw;
import com.lanvarel.best.YQLLinkSDK.YQLAESUtil;
import com.lanvarel.best.YQLLinkSDK.YQLDeviceInfoUtil;
import com.lanvarel.best.YQLLinkSDK.YQLLinkAPI;
import com.lanvarel.best.YQLLinkSDK.YQLPackageUtils;
import com.lanvarel.best.utils.ShareUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;
import com.zennolio.ad.XxAdSdk;
import com.zennolio.ad.bean.SendMoneyBean;
import com.zennolio.ad.callback.WithCashListern;
import com.zennolio.ad.constant.AdCode;
import com.zennolio.ad.listern.XxAdSdkCallBackListener;
import com.zennolio.ad.params.AdParams;
import com.zennolio.ad.params.XxCashParams;
import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.google.gson.Gson;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UnityPlayerPlugin extends UnityPlayerActivity {
    /**
     * Splash overlay on top of the Unity view. It becomes null once removed, which is how
     * hideSplash knows there is nothing left to take down.
     */
    private ImageView bgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setSplash adds a view to mUnityPlayer, which the base onCreate sets up, so it has to
        // follow super.onCreate.
        setSplash();
        UMConfigure.setLogEnabled(true);
        PushAgent.getInstance(this).onAppStart();
        initSDK(savedInstanceState);
        Log.d("OverrideActivity","onCreate called!");
        YQLLinkAPI.register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Links that reopen the already running activity arrive here instead of through onCreate,
        // so they are passed to the link handler as well.
        YQLLinkAPI.shareInstance().handleIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Called on every resume, so the clipboard is checked again each time the player returns
        // to the game.
        YQLLinkAPI.shareInstance().handleClipboard();
    }

    /**
     * The launch image covers the Unity view with CENTER_CROP scaling until hideSplash removes it.
     * The timer started here sets the latest removal time.
     */
    public void setSplash(){
        bgView = new ImageView(UnityPlayer.currentActivity);
        bgView.setBackgroundResource(R.drawable.launch);
        bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mUnityPlayer.addView(bgView);

        startDownTimer();
    }

    private void startDownTimer() {
        try {
            // Counts 5000 ms with 1000 ms ticks. The ticks do nothing, so the only effect is a
            // hideSplash call after 5 seconds.
            new CountDownTimer(5 * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    hideSplash();
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
            // If the timer cannot be started, the splash is removed at once so it does not stay
            // over the game.
            hideSplash();
        }
    }

    public void hideSplash(){
        try {
            // Posting to the main looper lets this be called from any thread while the view change
            // still happens on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The null check makes repeated calls harmless. The timer and gameLoaded can
                    // both call this, and only the first call removes the view.
                    if(bgView != null && mUnityPlayer != null){
                        mUnityPlayer.removeView(bgView);
                        bgView = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchLinksSuffix() {
        Log.i("xinxin","------ unity call android fetchLinksSuffix ------");
        // Reads the user ID and channel from CGUserInfo, so the values only carry data after
        // onLoginResult has filled them.
        CGUserInfo userInfo = CGUserInfo.shareInstance();
        // With user 42, app id A and channel 102, this builds parentid=42&appid=A&channel=102
        // before encryption.
        String linkInfo = "parentid="+userInfo.getUserID() + "&" +
                "appid="+YQLLinkAPI.shareInstance().getAppID() + "&" +
                "channel="+userInfo.getChannel();
        String enstring = new YQLAESUtil().encrypt(linkInfo.getBytes());
        // Unity receives the encrypted text as the linkinfo query value, followed by a fixed
        // urlscheme parameter.
        UnityPlayerCallback.fetchLinksSuffixBack("?linkinfo="+enstring+"&urlscheme=com.yqzzm.catt");
    }

    private void gameLoaded() {
        // Removes the splash 500 ms after this call instead of waiting out the 5-second timer. If
        // the timer has already fired, hideSplash finds bgView null and does nothing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                hideSplash();
            }
        }, 500);
    }

    private void getLogoImg() {
        // Unity receives the logo drawable converted to a Bitmap.
        UnityPlayerCallback.getLogoImgBack(ImageUtil.DrawableToBitmap(getResources().getDrawable(R.drawable.logo)));
    }

    private void loadVideos() {
        // Preloads the reward video with isShow false, so the cached ad is not shown and no
        // loading view is raised. A later watchAds call with type 4 loads it again with isShow
        // true.
        loadRewardVideo("450373", AdParams.TYPE_VERTICAL,false);
    }

    /**
     * json is a JSON object with the keys type, rolelevel, userid, roleName and gameIp.
     */
    private void GameDataManager(String json) {
        Gson gson = new Gson();
        // Parsing into a raw HashMap makes Gson turn every JSON number into a Double. For example,
        // {"type":2,"rolelevel":10} yields 2.0 and 10.0.
        Map<String, Object> data = gson.fromJson(json, HashMap.class);
        submitExtData(data);
    }

    private void submitExtData(Map data) {

        // type must be a JSON number, because the Double cast fails on a string. intValue then
        // turns 2.0 back into 2.
        int type = ((Double) data.get("type")).intValue();
        // toString keeps Gson's number form, so a numeric rolelevel of 10 is sent as "10.0", while
        // a JSON string stays as written. A missing key makes get return null and throws
        // NullPointerException.
        String roleLevel = data.get("rolelevel").toString();
        String userid = data.get("userid").toString();
        String roleName = data.get("roleName").toString();
        String gameIp = data.get("gameIp").toString();

        XXUserExtraData extraData = new XXUserExtraData();
        // In the SDK's role record, userid becomes the role ID and gameIp becomes the server ID.
        extraData.setDataType(type);
        extraData.setRoleID(userid);
        extraData.setRoleLevel(roleLevel);
        extraData.setRoleName(roleName);
        extraData.setServerID(gameIp);
        XxAPI.getInstance().submitExtendData(UnityPlayerPlugin.this, extraData);
    }

    /**
     * Shared by the QQ share call and onActivityResult. It reports 1 to Unity on completion and -1
     * on cancel or error.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            UnityPlayerCallback.shareToQQResult(-1, "取消分享");
        }

        @Override
        public void onComplete(Object o) {
            UnityPlayerCallback.shareToQQResult(1, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("xinxin", "uiError.errorMessage::::" + uiError.errorMessage);
            UnityPlayerCallback.shareToQQResult(-1, "分享失败");
        }
    };

    /**
     * The callbacks below run later, after the matching XxAPI calls. onLoginResult is where login
     * data enters the app.
     */
    private void initSDK(Bundle savedInstanceState){
        // Orientation is set before initSDK, so portrait is already configured when the SDK
        // starts.
        XxAPI.getInstance().setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        XxAPI.getInstance().initSDK(this, savedInstanceState, new XxSDKCallBack() {

            @Override
            public void onInitResult(int code) {
                Log.i("xinxin","init onInitResult success,resultCode is " + code);
                // The init code is only logged. The permission request and reward preload follow
                // for every result code.
                XxAdSdk.requestPermissionIfNecessary(UnityPlayerPlugin.this);
                loadVideos();
            }

            @Override
            public void onLoginResult(XxUser user) {
                Log.i("xinxin","user : " + user.getUserID());
                // Copies the SDK user into the CGUserInfo singleton, which later bind calls update
                // and getUserInfo and fetchLinksSuffix read.
                CGUserInfo userInfo = CGUserInfo.shareInstance();
                userInfo.setUserID(String.valueOf(user.getUserID()));
                userInfo.setToken(user.getToken());
                userInfo.setNickname(user.getNickName());
                userInfo.setUname(user.getUsername());
                userInfo.setBindw(String.valueOf(user.getBind_wx()));
                userInfo.setHeadimg(user.getHeadimg());
                // A null mobile becomes an empty string, so the JSON sent to Unity carries a phone
                // value even when the SDK has none.
                String mobile = "";
                if (user.getMobile() != null) {
                    mobile = user.getMobile();
                }
                userInfo.setPhone(mobile);
                // Prefixes the SDK login type with 2, so login type 1 is stored as "21".
                userInfo.setLogintype("2" + user.getLoginType());
                userInfo.setWname(user.getBind_wx_nickname());
                // Stores 1 when the screen has a notch and 0 otherwise.
                userInfo.setIsPhoneX(Adaptive.hasNotchInScreen(UnityPlayerPlugin.this) ? 1 : 0);
                userInfo.setChannel("102");
                userInfo.setDeviceid(YQLDeviceInfoUtil.getDeviceId(UnityPlayerPlugin.this));
                userInfo.setPhonesys(YQLDeviceInfoUtil.getOS());
                userInfo.setPhoneband(YQLDeviceInfoUtil.getPhoneModel());
                userInfo.setAppversion(YQLPackageUtils.getVersionName(UnityPlayerPlugin.this));
                userInfo.setParentid(YQLLinkAPI.shareInstance().getParentid());
                String userInfoJson = new Gson().toJson(userInfo);
                Log.i("xinxin","userInfo to jsonstring done");
                UnityPlayerCallback.loginResult(userInfoJson);
            }

            @Override
            public void onLogoutResult(int code) {
                Log.i("xinxin","logout success");
                // Clearing the singleton drops the stored user, so getUserInfo after logout no
                // longer returns the previous account.
                CGUserInfo.shareInstance().clear();
            }

            @Override
            public void onPayResult(int code) {

                // Pay results are only logged, and Unity is not notified of them.
                switch (code) {
                    case XXCode.CODE_PAY_SUCCESS:
                        Log.i("xinxin","pay success");
                        break;
                    case XXCode.CODE_PAY_FAIL:
                        Log.i("xinxin","pay fail");
                        break;
                    case XXCode.CODE_PAY_CANCEL:
                        Log.i("xinxin","pay cancel");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onExtension(ExtensionBean extensionBean) {

            }

            @Override
            public void onExitResult(boolean exit) {
                // Shown for every exit result. Because it is cancelable, back or an outside touch
                // dismisses it just like the positive button, which does nothing.
                AlertDialog.Builder builder  = new AlertDialog.Builder(UnityPlayerPlugin.this);
                builder.setTitle("模拟游戏退出确认框" ) ;
                builder.setMessage("仅是模拟，需改成游戏对话框" ) ;
                builder.setCancelable(true) ;
                builder.setPositiveButton("继续游戏" ,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,  int which) {
                        // 不需要退出游戏的逻辑

                    }
                });
                builder.setNeutralButton("退出游戏" ,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,  int which) {
                        // finish closes the activity, and System.exit then ends the whole process.
                        finish();
                        System.exit(0);
                    }
                });
                builder.show() ;
            }
        });
    }

    public void bindPhone(){
        XxAPI.getInstance().bindPhone(UnityPlayerPlugin.this, new BindPhoneCallBack() {
            @Override
            public void bindPhoneSucc(int i, String s) {
                // Stores the bound number in CGUserInfo, so later getUserInfo results carry it.
                CGUserInfo.shareInstance().setPhone(s);
                Log.i("xinxin","bind phone number : " + s);
                UnityPlayerCallback.bindPhoneResult(1,"绑定手机号成功");
            }

            @Override
            public void bindPhoneError(int i, String s) {
                // Any bind error reaches Unity as -1 with a fixed message. The SDK's code and text
                // are dropped.
                UnityPlayerCallback.bindPhoneResult(-1,"绑定手机失败，请检查手机号码");
            }
        });
    }

    public void getUserInfo(){
        // Passes the singleton object itself, not a JSON copy as loginResult does.
        UnityPlayerCallback.getUserInfoResult(CGUserInfo.shareInstance());
    }

    public void drawResources(String money,String eventID,String time,String serve_id,String user_id){
        Log.i("xinxin","--------- unity call android checkCashToWechat :" + money);
        // money is whole units converted to hundredths, so "5" becomes 500. A non-integer such as
        // "5.5" throws NumberFormatException before any request is made.
        Integer cash = Integer.valueOf(money) * 100;
        CGWithdraw withdraw = new CGWithdraw();
        withdraw.setUid(Integer.valueOf(user_id));
        withdraw.setResource(cash);
        withdraw.setTime(Integer.valueOf(time));
        withdraw.setSid(Integer.valueOf(serve_id));
        withdraw.setEventid(eventID);
        // The withdrawal record travels as JSON in the ext field next to the amount.
        String ext = new Gson().toJson(withdraw);
        XxCashParams cashParams = new XxCashParams();
        cashParams.setMoney(cash.toString());
        cashParams.setExt(ext);
        XxAdSdk.withCash(this, cashParams, new WithCashListern() {
            @Override
            public void onError(int code, String s) {
                //返回code = 100000的时候表示未微信授权，需要引导用户去授权，授权成功后再次调用提现方法即可
                if (code == 100000) {
                    Log.i("xinxin", "onError: 未经过微信授权");
                    // No toast is shown in this case. Unity gets -1 together with the SDK's
                    // message.
                    UnityPlayerCallback.checkCashToWechatResult(-1,s);
                } else {
                    ToastUtils.toastShow(UnityPlayerPlugin.this, s);
                    //根据回调信息给用户提示
                    UnityPlayerCallback.checkCashToWechatResult(code,s);
                }
            }
            @Override
            public void onNextSucceed(SendMoneyBean sendMoneyBean) {
                ToastUtils.toastShow(UnityPlayerPlugin.this, "提现成功");
                // Success reaches Unity as 1, after a toast.
                UnityPlayerCallback.checkCashToWechatResult(1,"提现成功");
            }
        });
    }

    public void bindWechat(){
        Log.i("xinxin","--------- unity call android  bindWechat -----------");
        XxAdSdk.sendReqToWx(UnityPlayerPlugin.this, new OauthAPICallback() {
            @Override
            public void onOauthCallback(AuthRespBean authRespBean) {

                Log.i("xinxin","bindWechat wxRespCode :" + authRespBean.getWxRespCode());
                Log.i("xinxin","bindWechat bind_wx :" + authRespBean.getData().getBind_wx());
                // Only bind_wx equal to 1 counts as success. Only then are the binding flag,
                // nickname and avatar written into CGUserInfo.
                if(authRespBean.getData().getBind_wx() == 1){
                    CGUserInfo.shareInstance().setBindw(String.valueOf(authRespBean.getData().getBind_wx()));
                    CGUserInfo.shareInstance().setWname(authRespBean.getData().getNickname());
                    CGUserInfo.shareInstance().setHeadimg(authRespBean.getData().getHeadimgurl());
                    UnityPlayerCallback.bindWechatResult(1,"绑定微信成功");
                }else{
                    UnityPlayerCallback.bindWechatResult(-1,"绑定微信失败，请重新绑定");
                }
            }
        });
    }

    public void gameLogin(){
        Log.i("xinxin","--------- unity call android login -----------");
        // The login outcome arrives later through onLoginResult in initSDK.
        XxAPI.getInstance().login(UnityPlayerPlugin.this);
    }

    public void gameLogout(){
        Log.i("xinxin","--------- unity call android logout -----------");
        // Completion comes through onLogoutResult, which clears CGUserInfo.
        XxAPI.getInstance().logout(UnityPlayerPlugin.this);
    }

    public void watchAds(String type) {
        Log.i("xinxin","--------- unity call android watchAds video type : " + type);
        // "3" loads and shows a full-screen video, and "4" loads and shows a reward video. Other
        // numbers do nothing, and non-numeric text throws NumberFormatException.
        switch (Integer.valueOf(type)){
            case 3:
                loadFullScreenVideoAD("450374", AdParams.TYPE_VERTICAL,true);
                break;
            case 4:
                loadRewardVideo("450373", AdParams.TYPE_VERTICAL,true);
                break;
        }
    }

    public void shareToWechat(byte[] image) {
        // A null image skips the share call.
        if (image != null) {
            Bitmap bitmap = ImageDispose.getPicFromBytes(image, null);
            ShareUtils.getDefault().shareWx(this, bitmap, SendMessageToWX.Req.WXSceneTimeline);
        }
        // Sent immediately, whether or not an image was given, so Unity gets 1 without waiting for
        // the share itself.
        UnityPlayerCallback.shareToWechatResult(1,"分享成功");
    }

    public void shareToQQ(byte[] image) {
        // Decoding and saving the bitmap run off the UI thread. The resulting path is handed back
        // to the UI thread for the share.
        final ExecutorService executor = Executors.newCachedThreadPool();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDispose.getPicFromBytes(image, null);

                final String path = ImageDispose.saveBitmap(UnityPlayerPlugin.this, bitmap);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Resolves to the String overload, which checks that the saved file
                        // exists.
                        shareToQQ(path);
                    }
                });
                // Each call creates its own pool, so shutting it down lets the pool's thread end
                // once this task returns.
                executor.shutdown();
            }
        });
    }

    private void shareToQQ(String path) {
        Log.e("xinxin", "path=" + path);
        File file = new File(path);
        // A missing file is reported to Unity as -1, and the share is not started.
        if (file.exists()) {
            ShareUtils.getDefault().shareToQQ(this, path, "", qqShareListener);
        } else {
            Log.e("xinxin", "path:文件不存在");
            UnityPlayerCallback.shareToQQResult(-1, "分享失败，图片不存在");
        }
    }

    private void loadRewardVideo(String ad_site_id,int orientation,boolean isShow){
        // The loading view raised here is taken down on load failure, close, completion and play
        // failure.
        if(isShow){
            // Unity is told to show its loading view only when the ad is meant to be shown.
            UnityPlayerCallback.loadingViewBack("true");
        }

        AdParams adParams = new AdParams();
        adParams.setAd_site_id(ad_site_id);  //必须参数
        adParams.setAd_agent_id("107923");   //必须参数
        adParams.setSupportDeepLink(true);  // 必须，是否支持DeepLink, DeepLink与下载只会取其一
        adParams.setImageAcceptedSize(1080, 1920);  //针对开屏及插屏
        adParams.setRewardName("金币");   //必须参数 视频奖励的名称
        adParams.setRewardAmount(3);      //必须参数 视频奖励的数量
        adParams.setUserID("user123");     //必须参数，用户id,作为唯一打标参数
        adParams.setMediaExtra("media_extra");   // 非必须，扩展参数，透传
        /*
         * 0 -- 手机屏幕默认
         * 1 -- 竖屏
         * 2 -- 全屏
         */
        adParams.setOrientation(orientation);
        //load_ad_params
        XxAdSdk.loadRewardVideoAd(this, adParams, new XxAdSdkCallBackListener() {
            @Override
            public void onRewardVideoADResult(int status) {
                switch (status) {
                    case AdCode.CODE_REWARDVIDEO_AD_LOAD_ERROR://广告加载失败
                        showToast("激励视频加载失败");
                        UnityPlayerCallback.loadingViewBack("false");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_LOADED://广告加载成功
                        showToast("激励视频加载成功");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_CACHED: //广告缓存成功
                        showToast("激励视频缓存成功");
                        // Showing waits for the cached status, so a preload with isShow false ends
                        // here with the ad cached.
                        if(isShow){
                            XxAdSdk.showRewardVideoAd(UnityPlayerPlugin.this);
                        }
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_SHOW://广告展示
                        showToast("激励视频广告展示");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_BAR_CLICK://广告被点击
                        showToast("激励视频广告被点击");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_CLOSE://广告关闭
                        showToast("激励视频广告关闭");
                        UnityPlayerCallback.loadingViewBack("false");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_COMPLETE://广告播放完成
                        showToast("激励视频广告播放完成");
                        // Unity learns of the reward through the completion code and type 4, the
                        // same value watchAds uses for reward videos.
                        UnityPlayerCallback.watchAdsResult(AdCode.CODE_REWARDVIDEO_AD_COMPLETE, 4);
                        UnityPlayerCallback.loadingViewBack("false");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_ERROR://广告播放失败
                        showToast("激励视频广告播放失败");
                        UnityPlayerCallback.loadingViewBack("false");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_SKIPPED://广告播放跳过
                        showToast("激励视频广告播放跳过");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_IDLE://点击激励视频广告开始下载
                        showToast("点击激励视频广告开始下载");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_DOWNLOADACTIVE://下载中，点击图片暂停
                        showToast("下载中，点击图片暂停");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_DOWNLOADPAUSED://下载暂停，点击图片继续
                        showToast("下载暂停，点击图片继续");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_DOWNLOADFAILED://下载失败，点击图片重新下载
                        showToast("下载失败，点击图片重新下载");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_DOWNLOADFINISHED://下载完成，点击下载区域重新下载
                        showToast("下载完成，点击下载区域重新下载");
                        break;
                    case AdCode.CODE_REWARDVIDEO_AD_INSTALLED://安装完成，点击下载区域打开
                        showToast("安装完成，点击下载区域打开");
                        break;
                }
            }

            @Override
            public void onRewardVerify(boolean verify, int amount, String name) {
                // Reward verification is only logged. Unity is notified on completion instead.
                showToast("奖励是否有效 verify:" + verify + " 奖励梳理 amount:" + amount + " 奖励名称 name:" + name);
                Log.e("XxAdSdk", "verify:" + verify + " amount:" + amount + " name:" + name);
            }
        });
    }

    /**
     * 加载全屏视频广告
     */
    private void loadFullScreenVideoAD(String ad_site_id, int orientation,boolean isShow) {
        // Unlike loadRewardVideo, this raises no loading view and sets no reward fields, so
        // nothing has to be taken down afterwards.
        final AdParams adParams = new AdParams();
        //必须参数↓
        adParams.setSupportDeepLink(true);  // 必须，是否支持DeepLink, DeepLink与下载只会取其一
        adParams.setAd_agent_id("107923");   //必须参数
        adParams.setAd_site_id(ad_site_id);  //必须参数
        //非必须参数↓
        adParams.setImageAcceptedSize(1080, 1920);  //针对开屏及插屏
        /*
         * 0 -- 手机屏幕默认
         * 1 -- 竖屏
         * 2 -- 全屏
         */
        adParams.setOrientation(orientation);
        XxAdSdk.loadFullScreenVideoAd(this, adParams, new XxAdSdkCallBackListener() {
            @Override
            public void onFullVideoADResult(int status) {
                switch (status) {
                    case AdCode.CODE_FULLVIDEO_AD_LOAD_ERROR: //全屏视频广告加载失败
                        showToast("全屏视频广告加载失败");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_LOADED: //全屏视频广告加载成功
                        showToast("全屏视频广告加载成功");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_SHOW: //全屏视频广告展示
                        showToast("全屏视频广告展示");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_BARCLICK: //全屏视频广告被点击
                        showToast("全屏视频广告被点击");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_CLOSE: //全屏视频广告被关闭
                        showToast("全屏视频广告被关闭");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_COMPLETE: //全屏视频广告播放完成
                        showToast("全屏视频广告播放完成");
                        // The 3 matches the full-screen video type used by watchAds.
                        UnityPlayerCallback.watchAdsResult(AdCode.CODE_FULLVIDEO_AD_COMPLETE, 3);
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_SKIPPED: //全屏视频广告播放跳过
                        showToast("全屏视频广告播放跳过");
                        break;
                    case AdCode.CODE_FULLVIDEO_AD_CACHED: //全屏视频广告缓存成功
                        showToast("全屏视频广告缓存成功");
                        // As with reward videos, the ad is shown only after it is cached and only
                        // when isShow is true.
                        if(isShow) {
                            XxAdSdk.showFullScreenVideoAd(UnityPlayerPlugin.this);
                        }
                        break;
                }
            }
        });
    }

    private void showToast(final String msg) {
        // Only logs the message with a fixed prefix on the UI thread. Nothing appears on screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i("xinxin","videatest:"+msg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The QQ share result comes back as an activity result and reaches qqShareListener here.
        // The game SDK then receives the same result.
        ShareUtils.getDefault().shareToQqonActivityResult(requestCode, resultCode, data, qqShareListener);
        XxAPI.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
