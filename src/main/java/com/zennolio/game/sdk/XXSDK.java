/*
 * A process-wide singleton that loads plugin configuration, relays application and activity
 * lifecycle events to registered listeners, and finishes a channel login against the server.
 * onAppAttachBaseContext reads developInfo and metaData from XXPluginFactory, builds application
 * listeners by reflection from class names in meta-data, and forwards attach to them; onAppCreate
 * then stores the Application and forwards create, so attach must run first. init(activity) keeps
 * the entry Activity and starts the user and pay plugins. onLoginResult shows a loading dialog,
 * then loginServer posts an extLogin request and, on success, stores the session, sdkUserID and
 * user before notifying the login listener and every SDK listener.
 */
package com.zennolio.game.sdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.callback.LoginForResultListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ExtLoginResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.JsonUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XXSDK {
    /**
     * Prefix handed to XXSDKTools.getLogicChannel when looking up the logic channel value.
     */
    private static final String LOGIC_CHANNEL_PREFIX = "xxchannel_";
    /**
     * Prepended to meta-data class names that start with a dot, so ".GameApp" becomes
     * DEFAULT_PKG_NAME + ".GameApp".
     */
    private static final String DEFAULT_PKG_NAME = "com.a.b.c.b";
    /**
     * Meta-data key whose value may hold several listener class names; each non-empty name is
     * instantiated in onAppAttachBaseContext.
     */
    private static final String APP_PROXY_NAME = "XINXIN_APPLICATION_PROXY_NAME";         //接入的第三方渠道Application，多个以逗号隔开
    /**
     * Meta-data key for one more listener class, added after the proxy listeners so it receives
     * every application callback last.
     */
    private static final String APP_GAME_NAME = "XX_Game_Application";  //接入的游戏Application

    /**
     * Created by the first getInstance call and reused afterwards.
     */
    private static XXSDK instance;
    /**
     * Assigned only in onAppCreate and only in the main process, so it stays null before that and
     * in other processes.
     */
    public Application application;									// 获得application，扩展接口可以使用
    /**
     * Filled in onAppAttachBaseContext; while it is null the getters below return 0, "" or null
     * instead of throwing.
     */
    public XXSDKParams developInfo; 								// 开发者信息
    /**
     * Cached result of getLogicChannel; 0 means nothing was found, so the lookup is repeated on
     * each call while it stays 0.
     */
    private int channel;											// 逻辑渠道号
    private Bundle metaData;										// meta-data
    /**
     * Third-party user id, set from the extLogin response in loginServer.
     */
    private String sdkUserID = null;								// 用户ID
    /**
     * Replaced by a successful loginServer or a non-null onAuthResult, and cleared by setUserNull.
     */
    private XxUser user = null;									// 用户信息
    /**
     * Receives the raw ExtLoginResult on success or the code and message on failure, always before
     * the SDK listeners hear of it.
     */
    private LoginForResultListern mLoginForResultListern;           //登录结果回调
    public void setLoginForResultListern(LoginForResultListern loginForResultListern) {
        this.mLoginForResultListern = loginForResultListern;
    }

    public LoginForResultListern getLoginForResultListern() {
        return mLoginForResultListern;
    }

    /**
     * Bound to the main looper at construction, so runOnMainThread can post UI work from any
     * thread.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled by setSDKListener; onResult and onAuthResult call the listeners in the order they
     * were added.
     */
    private List<XXSDKListener> listeners = new ArrayList<>();
    /**
     * Filled by setActivityCallback; each lifecycle forwarder at the end of the class calls them
     * in the order they were added.
     */
    private List<XXActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * Rebuilt from meta-data on every main-process onAppAttachBaseContext.
     */
    private List<XXApplicationListener> applicationListeners = new ArrayList<>(2);
    private XXSDK() {

    }

    public static XXSDK getInstance() {
        if (instance == null) {
            instance = new XXSDK();
        }
        return instance;
    }

    //获取SDK平台方给的信息，APP ID, AppKey, 等信息
    public XXSDKParams getSDKParams() {
        return developInfo;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    //SDK逻辑渠道号
    public int getLogicChannel() {
        // A positive cached value is returned without another lookup.
        if (channel > 0) {
            return channel;
        } else {
            String logicChannel = XXSDKTools.getLogicChannel(application, LOGIC_CHANNEL_PREFIX);

            if (!TextUtils.isEmpty(logicChannel)) {
                // The found value must be numeric, because Integer.valueOf throws
                // NumberFormatException and that exception leaves this method.
                channel = Integer.valueOf(logicChannel);
            } else {
                channel = 0;
            }
            return channel;
        }
    }

    // 获取当前接的是哪个平台渠道的SDK
    public int getCurrChannel() {
        // Same pattern as getAppID and getAppKey: a default value when params are not loaded or
        // the key is missing.
        if (developInfo != null && developInfo.contains("XX_Channel")) {
            return developInfo.getInt("XX_Channel");
        } else {
            return 0;
        }
    }

    public int getAppID() {
        if (developInfo != null && developInfo.contains("XX_APPID")) {
            return developInfo.getInt("XX_APPID");
        } else {
            return 0;
        }
    }

    public String getAppKey() {
        if (developInfo != null && developInfo.contains("XX_APPKEY")) {
            return developInfo.getString("XX_APPKEY");
        } else {
            return "";
        }
    }

    /**
     * Returns true when the extension JSON has platflag "1"; otherwise, or when parsing fails, the
     * result depends only on whether XX_AUTH_URL is configured. Example: {"platflag":"0"} with no
     * XX_AUTH_URL gives false.
     */
    public boolean isAuth(String extension) {
        try {
            JSONObject jsonObject = new JSONObject(extension);
            String flag = jsonObject.optString("platflag");
            if (flag.equals("1")) {
                LogUtil.i("gt flag : " + flag);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return getAuthURL() != null;
    }

    //获取SDK登入验证的URL
    public String getAuthURL() {
        if (developInfo != null && developInfo.contains("XX_AUTH_URL")) {
            return developInfo.getString("XX_AUTH_URL");
        } else {
            return null;
        }
    }

    //获取XX_SDK的版本号
    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("XX_SDK_VERSION_CODE")) {
            return developInfo.getString("XX_SDK_VERSION_CODE");
        } else {
            return "";
        }
    }

    public void setSDKListener(XXSDKListener listener) {
        // contains compares with equals, so the same listener registered twice is called only
        // once; null is ignored.
        if (!listeners.contains(listener) && listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(XXActivityCallback callback) {
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication() {
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public XxUser getUser() {
        return user;
    }
    /**
     * Clears only the user object; sdkUserID keeps its last value.
     */
    public void setUserNull(){
        this.user = null;
    }

    /**
     * Other processes of the app return here without storing the Application or starting the
     * report module.
     */
    public void onAppCreate(Application application) {
        if (!isMainProgress(application)) {
            return;
        }

        this.application = application;

        // Data reporting is initialized before the application listeners get onXxProxyCreate.
        LogReportUtils.getDefault().initDataReport(application);

        for (XXApplicationListener mlistener : applicationListeners) {
            mlistener.onXxProxyCreate();
        }
    }

    //判断当前是否为主进程
    private boolean isMainProgress(Application application) {
        // The current process counts as the main process when an entry with its own pid carries
        // the package name as its process name.
        ActivityManager am = (ActivityManager) application
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am
                .getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();

        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void onAppAttachBaseContext(Application application, Context base) {
        if (!isMainProgress(application)) {
            return;
        }
        // Clearing first keeps a repeated attach from adding every listener twice.
        applicationListeners.clear();

        try {
            // A missing plugin config is only logged, and the params and meta-data are still read
            // from the factory below.
            XXPluginFactory.getInstance().loadPluginInfo(base);
        } catch (FileNotFoundException e) {
            LogUtil.e("fail to load xinxin_plugin_config.xml");
        }
        developInfo = XXPluginFactory.getInstance().getSDKParams(base);
        metaData = XXPluginFactory.getInstance().getMetaData(base);
        // 初始化Application监听器
        if (metaData.containsKey(APP_PROXY_NAME)) {
            String proxyNames = metaData.getString(APP_PROXY_NAME);
            // For "a.ProxyA,,.ProxyB" the empty piece is skipped and ".ProxyB" gets the default
            // package prefix inside newApplicationInstance.
            for (String proxyName : proxyNames.split(",")) {
                if (!TextUtils.isEmpty(proxyName)) {
                    XXApplicationListener listener = newApplicationInstance(application, proxyName);
                    if(null != listener) {
                        applicationListeners.add(listener);
                    }
                }
            }
        }
        if (metaData.containsKey(APP_GAME_NAME)) {
            String gameApp = metaData.getString(APP_GAME_NAME);
            XXApplicationListener listener = newApplicationInstance(application, gameApp);
            if(null != listener) {
                applicationListeners.add(listener);
            }
        }

        // Attach is forwarded only after every listener has been built, so proxy listeners come
        // first and the game listener last.
        for (XXApplicationListener mlistener : applicationListeners) {
            mlistener.onXxProxyAttachBaseContext(base);
        }
    }

    /**
     * No process check here; outside the main process the list was never filled, so nothing is
     * called.
     */
    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        for (XXApplicationListener mlistener : applicationListeners) {
            mlistener.onXxProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * Needs an accessible no-argument constructor; the three caught reflection errors are printed
     * and give null, which callers skip. A class that does not implement XXApplicationListener
     * causes a ClassCastException, and that exception is not caught here.
     */
    private XXApplicationListener newApplicationInstance(Application application, String name) {
        if (name == null || XXSDKTools.isNullOrEmpty(name)) {
            return null;
        }
        if (name.startsWith(".")) {
            name = DEFAULT_PKG_NAME + name;
        }
        try {
            Class<?> clazz = Class.forName(name);
            return (XXApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

    //游戏入口Activity创建时初始化用户和支付插件
    public void init(Activity activity) {
        // The activity is stored before the plugins start; an exception from the user plugin is
        // printed and also skips the pay plugin's init.
        context = activity;
        try {
            XinxinUser.getInstance().init();
            XinxinPay.getInstance().init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // Posting queues the runnable even when the caller is already on the main thread, so it
        // runs later and never inline.
        if (mainThreadHandler != null) {
            mainThreadHandler.post(runnable);
        } else if (context != null) {
            context.runOnUiThread(runnable);
        }
    }

    /**
     * Entry Activity set by init and returned by getContext; it stays null until init runs.
     */
    private Activity context;

    public Activity getContext() {
        return context;
    }

    /**
     * 内部SDK结果回调
     *
     * @param ret 结果码
     * @param msg 结果信息
     */
    public void onResult(int ret, String msg) {
        // Forwards an internal result code and message unchanged to every SDK listener.
        for (XXSDKListener listener : listeners) {
            listener.onResult(ret, msg);
        }
    }

    /**
     * 登录成功后的数据处理和通知游戏方
     *
     * @param extension 包含用户信息的json字符串
     */
    public void onLoginResult(String extension) {
        // The loading dialog uses the global context cast to Activity; both callbacks in
        // loginServer dismiss it.
        XxLoadingDialog.showDialogForLoading((Activity) XxBaseInfo.gContext,
                XxBaseInfo.gContext.getString(XxUtils.addRInfo("string", "xinxin_serverentering")), true);
        loginServer(extension);
    }

    /**
     * 登录服务器,并通知游戏方
     *
     * @param extension 包含用户信息的json字符串
     */
    public void loginServer(final String extension) {
        // An empty session id is sent when no session object exists yet.
        final String phpsessid = (XxBaseInfo.gSessionObj == null) ? "" : XxBaseInfo.gSessionObj.getSessionid();
        // The yyb flag is 1 only when the channel id is "5005" and isYsdk is set, otherwise 0.
        int yybSdk = XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk ? 1 : 0;
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("extLogin")
                .addParams("mtype", XxBaseInfo.gChannelId)
                .addParams("yyb", yybSdk + "")
                .addParams("phpsessid", phpsessid)
                .addParams("extension", extension)
                .build()
                .execute(new CallBackAdapter<ExtLoginResult>(ExtLoginResult.class) {
                    // Order of steps: dismiss dialog, raw login callback, session, user state,
                    // reports, then SDK listeners.
                    @Override
                    protected void onNext(ExtLoginResult model) {
                        XxLoadingDialog.cancelDialogForLoading();
                        //回调返回当前用户的登录信息
                        if (mLoginForResultListern != null) {
                            mLoginForResultListern.onSucceed(model);
                        }
                        // 保存Session对象
                        if (!XxConnectSDK.getInstance().isXinxin()){
                            LoginReturn loginReturn = new LoginReturn();
                            loginReturn.setUid(model.getUserID());
                            loginReturn.setRet(model.getRet());
                            loginReturn.setUname(model.getUsername());
                            XxBaseInfo.gSessionObj = loginReturn;
                        }

                        sdkUserID = model.getThirdUserID();
                        // The server user id must parse as an int; a non-numeric id throws inside
                        // this callback, and then no listener is notified.
                        user = new XxUser(
                                Integer.parseInt(model.getUserID()),
                                model.getThirdUserID(),
                                model.getUsername(),
                                model.getThirdUsername(),
                                model.getToken(),
                                model.getExtension(),
                                model.getBindPhone(),
                                model.getAdult());
                        try {
                            // The type comes from the extension sent with the request, not from
                            // the response; if reading it fails, the type stays unset.
                            String type = JsonUtils.getValue(extension, "type");
                            user.setType(type);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // && binds tighter than ||, so this reads: channel "56", or channel "5005"
                        // with isYsdk set.
                        if ("56".equals(XxBaseInfo.gChannelId) || XxBaseInfo.gChannelId.equals("5005") && XxBaseInfo.isYsdk) {
                            LoginReturn loginReturn = new LoginReturn();
                            loginReturn.setUid(model.getUserID());
                            loginReturn.setRet(model.getRet());
                            loginReturn.setUname(model.getUsername());
                            // Both a register report and a login report are sent for this same
                            // login.
                            LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                        //通知游戏方，登录完成，并返回user对象
                        for (XXSDKListener listener : listeners) {
                            listener.onAuthResult(user);
                        }
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // The dialog is dismissed on failure too; the user, session and sdkUserID
                        // keep their previous values.
                        XxLoadingDialog.cancelDialogForLoading();
                        //回调返回当前用户的登录错误信息
                        if (mLoginForResultListern != null) {
                            mLoginForResultListern.onError(code, msg);
                        }
                        //登录失败
                        LogUtil.e("extLogin error ret is + " + code + " , msg is " + msg);
                        try {
                            // Shows the code and message to the player; any exception from the
                            // toast is printed and ignored.
                            ToastUtils.toastShow(XxBaseInfo.gContext, "code=" + code + ";" + msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 保存user对象并通知游戏方
     *
     * @param xxsdkUser user对象参数
     */
    public void onAuthResult(XxUser xxsdkUser) {
        // A null user leaves the stored user as it is, but null is still passed to every listener.
        LogUtil.e("xxsdk onAuthResult=" + xxsdkUser);
        if (xxsdkUser != null) {
            user = xxsdkUser;
        }
        for (XXSDKListener listener : listeners) {
            listener.onAuthResult(xxsdkUser);
        }
    }

    /**
     * 在主Activity中转调过来，处理某些事件
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarder below passes one event of the host Activity to every registered callback
        // in the order they were added.
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * The host Activity's onCreate calls this, and the saved-state bundle is passed on unchanged.
     */
    public void onCreate(Bundle savedInstanceState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onCreate(savedInstanceState);
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * The request code and result arrays are passed as received; each callback must check the
     * request code itself.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Callbacks write their own state into the same outState bundle.
     */
    public void onSaveInstanceState(Bundle outState) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onSaveInstanceState(outState);
            }
        }
    }

    public void onRestart() {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    /**
     * The focus flag is forwarded as is, without a check that it changed.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (activityCallbacks != null) {
            for (XXActivityCallback callback : activityCallbacks) {
                callback.onWindowFocusChanged(hasFocus);
            }
        }
    }
    //传递一个回调接口过来。
    private GetToketResultCallBack getToketResultCallBack;
    public void setGetToketResultCallBack(GetToketResultCallBack getToketResultCallBack){
        this.getToketResultCallBack = getToketResultCallBack;
    }
    /**
     * A single-method callback that reports through isSuccess whether getting the token succeeded.
     */
    public interface GetToketResultCallBack{
        public void getTokenResult(boolean isSuccess);
    }
}
