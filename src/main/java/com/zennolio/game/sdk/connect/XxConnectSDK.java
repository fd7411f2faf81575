/*
 * Runs a game SDK's client flow: startup (optional OAID lookup, permission check, domain probing,
 * login-type query), then login, ordering and payment, logout, exit, and forwarding of Activity
 * lifecycle calls to XXSDK and LogReportUtils. Results that this class raises through
 * XXSDK.onResult come back through mSDKListener, which relays them to the game's XxSDKCallBack.
 * initSDK must run first, because it stores that callback and registers the listener. Singleton
 * flags order the rest: isGetLoginType and isLoginAfter defer an early login, and isGetOreder
 * blocks a second order while one is in flight. Two channel tests drive the branching: isXinxin
 * checks the channel id or the server's platform flag, while isXinXin checks a fixed channel list.
 */
package com.zennolio.game.sdk.connect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKListener;
import com.zennolio.game.sdk.XXSDKTools;
import com.zennolio.game.sdk.XxSDKCallBack;
import com.zennolio.game.sdk.order.Order;
import com.zennolio.game.sdk.plugin.XinxinPay;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.callback.AuthenticationCallBack;
import com.zennolio.gamesdk.callback.BindPhoneCallBack;
import com.zennolio.gamesdk.callback.VerifiedInfoCallback;
import com.zennolio.gamesdk.callback.XxExitListener;
import com.zennolio.gamesdk.dialog.AuthenticationDialog;
import com.zennolio.gamesdk.dialog.BindingPhoneDialog;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.TipDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.dialog.XxPermissionTipDialog;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.ChackAccountUpgradeBean;
import com.zennolio.gamesdk.net.model.ConfigBean;
import com.zennolio.gamesdk.net.model.ExtensionBean;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.model.LoginType;
import com.zennolio.gamesdk.net.model.ShowPopImgData;
import com.zennolio.gamesdk.net.model.UserInfo;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.service.DomainUtils;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.MDIDHelper;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XXRSAUtils;
import com.zennolio.gamesdk.utils.XinxinManage;
import com.zennolio.gamesdk.utils.XxClassInvokeUtils;
import com.zennolio.gamesdk.utils.permissions.PermissionTools;
import com.zennolio.gamesdk.utils.permissions.PermissionUtil;
import com.zennolio.gamesdk.utils.permissions.callback.XxPermissionCallbackAdapter;
import com.zennolio.gamesdk.versionupdate.versionupdates.VersionUpdateManager;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信信游戏底包
 */

public class XxConnectSDK {

    /**
     * Holds the runtime class's toString(), for example "class com...XxConnectSDK", and is used as
     * the tag in server error and info uploads.
     */
    private final String TAG = getClass().toString();

    /**
     * Upper bound on XXPayParams.getPrice(), checked in doPay after the pay type is fetched. A
     * price of 10001 shows a toast and starts no payment; a price of 10000 passes.
     */
    private final int mMaxPrice = 10000;


    /**
     * Created on the first getInstance call. The constructor is also public, but getInstance only
     * ever returns this stored instance.
     */
    private static XxConnectSDK mInstance;

    /**
     * The platform flag values compared with mLoginPlatformFlag. When the flag holds XXPLATFORM
     * ("1"), isXinxin is true whatever the channel id is.
     */
    private final String THIRDPLATFORM = "0";
    private final String XXPLATFORM = "1";

    /**
     * Set from the server's login-type response in getLoginType, or to THIRDPLATFORM by xxLogin.
     * isXinxin reads it, so its value changes which login, pay and exit path runs.
     */
    public String mLoginPlatformFlag = "0";

    /**
     * Static, and assigned only in initsdk's branch where permissions are granted. mSDKListener
     * forwards every relayed result to it.
     */
    private static XxSDKCallBack mSDKCallBack;

    /**
     * The last payment parameters. sdkPay stores the game's object before ordering, and doPay
     * stores it again after onGetOrder has filled in the order id, notify URL and discount.
     */
    private XXPayParams mPayParams;
    /**
     * True while an order request is outstanding, so sdkPay refuses a second order. onError,
     * onNext, onErrorBySm and a null result in onGetOrder set it back to false.
     */
    private boolean isGetOreder = false;
    /**
     * True once the login type is known, either from a server answer or from xxLogin. A failed
     * query sets it to false, so the next sdkLogin asks the server again.
     */
    private boolean isGetLoginType = false;
    /**
     * Records a sdkLogin that arrived before the login type was known. The next successful
     * getLoginType or xxLogin replays the login once and clears the flag.
     */
    private boolean isLoginAfter = false;
    private AuthenticationCallBack authenticationCallBack;//强制实名认证回调
    private BindPhoneCallBack bindPhoneCallBack;//绑定手机回调

    public XXPayParams getPayParams() {
        return mPayParams;
    }

    public static XxConnectSDK getInstance() {
        if (mInstance == null) {
            mInstance = new XxConnectSDK();
        }
        return mInstance;
    }

    public XxConnectSDK() {

    }

    /**
     * Registered with XXSDK in initsdk. Every XXSDK.onResult raised in this class (init success,
     * order failure, pay results, logout, exit) arrives here and is mapped onto the game callback.
     */
    private XXSDKListener mSDKListener = new XXSDKListener() {
        @Override
        public void onResult(int code, String str) {

            LogUtil.i("code : " + code + ",message : " + str);
            // In Xinxin mode, once an earlier pay result has set Constants.ISPAYCALLBACK, any
            // later success, fail or cancel code returns here and never reaches the game.
            // CODE_PLACE_ORDER_FAIL is not filtered this way.
            if (isXinxinPayCallBack(code)) {
                return;
            }
            switch (code) {
                // 初始化结果
                case XXCode.CODE_INIT_SUCCESS:
                // Both init outcomes go to the game unchanged, as the raw code.
                case XXCode.CODE_INIT_FAIL:
                    mSDKCallBack.onInitResult(code);
                    break;
                // The message string is wrapped with the current channel id in an ExtensionBean
                // and passed on as-is.
                case XXCode.CODE_PRIVILEGE:
                    mSDKCallBack.onExtension(new ExtensionBean(XxBaseInfo.gChannelId, str));
                    break;

                // 支付结果及下单失败
                case XXCode.CODE_PLACE_ORDER_FAIL:
                case XXCode.CODE_PAY_SUCCESS:
                case XXCode.CODE_PAY_FAIL:
                case XXCode.CODE_PAY_CANCEL: {
                    // Set before forwarding. Because isXinxinPayCallBack tests this flag, pay
                    // codes that arrive after it is set are dropped in Xinxin mode for as long as
                    // it stays true.
                    Constants.ISPAYCALLBACK = true;//支付是否回调

                    mSDKCallBack.onPayResult(code);

                }
                break;

                // 注销
                case XXCode.CODE_LOGOUT_SUCCESS: {
                    // Stores false under "isautologin" when a context exists. It then removes the
                    // float view, reports the logout and clears the user fields before the game is
                    // told, so the game's handler sees no current user.
                    if (XxBaseInfo.gContext != null) {
                        SPUtils.put(XxBaseInfo.gContext, "isautologin", false);
                    }
                    FloatView.getInstance().onDestroyFloatView();
                    DataReportUtils.getDefault().onLogoutReport();//注销打点
                    setUserInfoNull();
                    mSDKCallBack.onLogoutResult(code);
                    break;
                }

                // 退出
                case XXCode.CODE_EXIT_SUCCESS: {
                    // Exceptions thrown by the game's exit handler are caught and logged here, so
                    // they do not propagate back into the XXSDK call that raised the exit code.
                    try {
                        mSDKCallBack.onExitResult(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.e("退出异常");
                    }
                }
                break;

                default:
                    break;
            }
        }

        @Override
        public void onAuthResult(XxUser result) {
            // On success, announcements are fetched again with the now-known token and the game
            // receives the user. Xinxin mode then queries account upgrade; other modes fetch the
            // login config, which casts XxBaseInfo.gContext to Activity. On failure only a server
            // error upload happens, and the game gets no login callback.
            if (result.isSuc()) {
                startAnnouncementDia();
                mSDKCallBack.onLoginResult(result);
                if (isXinxin()) {
                    chackAccountUpgrade();
                } else {
                    getConfig((Activity) XxBaseInfo.gContext);
                }
            } else {
                SystemService.getInstance().upErrorToServerThread(TAG, "onAuthResult(final XXUToken authResult) get Token fail !");
            }

        }
    };

    /**
     * 是否是信信支付的回调
     */
    private boolean isXinxinPayCallBack(int code) {
        // All three conditions must hold: Xinxin mode, a pay result code (not an order failure),
        // and ISPAYCALLBACK already true.
        return isXinxin() && (code == XXCode.CODE_PAY_SUCCESS
                || code == XXCode.CODE_PAY_CANCEL
                || code == XXCode.CODE_PAY_FAIL) && Constants.ISPAYCALLBACK;
    }

    public void initSDK(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        // On Android 10 and above, initsdk runs from the MDIDHelper callback on the UI thread
        // after the OAID is stored in XxBaseInfo.gOAId. If building or starting the helper throws,
        // initsdk runs at once without an OAID. Older versions skip the lookup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                MDIDHelper mdidHelper = new MDIDHelper(activity, new MDIDHelper.MDIDCallBack() {
                    @Override
                    public void MDIDValid(String oaid, String vaid, String aaid) {
                        // 获取到id的回调
                        XxBaseInfo.gOAId = oaid;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                initsdk(activity, savedInstanceState, listener);
                            }
                        });
                    }
                });
                mdidHelper.start();
            } catch (Exception e) {
                initsdk(activity, savedInstanceState, listener);
            }

        } else {
            initsdk(activity, savedInstanceState, listener);
        }
    }


    private void initsdk(Activity activity, Bundle savedInstanceState, XxSDKCallBack listener) {
        // setAppInfo runs before the permission check, so ControlCenter receives the app info even
        // when the permission dialog stops initialization here.
        setAppInfo(activity);
        // Under the runtime permission model with permissions missing, only the blocking dialog is
        // shown. The game callback is not stored, the listener is not registered, and nothing else
        // starts. The dialog's button sends the user to settings and ends the process.
        if (!PermissionTools.isOldPermissionSystem(activity) && PermissionUtil.checkNeedPermission()) {
            showPermissionRequestDialog(activity);
        } else {
            this.mSDKCallBack = listener;
            // Registered before XXSDK.onCreate and XXSDK.init are called in this branch, so any
            // result those raise can reach mSDKListener.
            XXSDK.getInstance().setSDKListener(mSDKListener);
            onCreate(savedInstanceState);
            //初始化日志打印
            LogUtil.init();
            // Third-party login ids come from the meta-data keys XX_WX_APPID and XX_QQ_APPID; the
            // integer id is converted to a string.
            OauthApi.initialize(activity, XXHttpUtils.getStringFromMateData(activity, "XX_WX_APPID"), XXHttpUtils.getIntFromMateData(activity, "XX_QQ_APPID") + "");

            // This uses isXinXin, the fixed channel list, not isXinxin. Only channels outside that
            // list get XXSDK.init here.
            if (!isXinXin()) {
                XXSDK.getInstance().init(activity);
            }

            // The request starts from the first built-in domain, so getDOMAINS() must be non-empty
            // or get(0) throws. getDomain later leads to sdkInit on every outcome except a lost
            // network.
            BaseService.getInstance().DOMAIN = BaseService.getInstance().getDOMAINS().get(0);

            getDomain(activity, savedInstanceState);
        }

    }

    private void sdkInit(Activity activity, Bundle savedInstanceState) {
        // Activation and the environment hook run before login readiness. In Xinxin mode, xxLogin
        // marks login ready without a server call; other modes query the login type, and that
        // answer reports init success. Reporting, the announcement fetch and the version check
        // follow either way.
        XinxinManage.getInstance().activateGame(activity);
        initSafeManager(activity);
        if (isXinxin()) {
            xxLogin(activity);
        } else {
            getLoginType(activity);
        }
        //打点代码：登陆，注销
        LogReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        DataReportUtils.getDefault().initLogReport(activity, savedInstanceState);
        startAnnouncementDia();
        //检查是否升级
        VersionUpdateManager.getDefault().checkVersion(activity);//检查版本
    }

    private void showPermissionTipDialog(Activity activity, List<LoginType.ListsBean> listsBean) {//缺少特殊权限提示Dialog
        // The list is passed as the "permission" argument through a cast, so its runtime class
        // must be Serializable. commitAllowingStateLoss lets the dialog be added even after the
        // Activity has saved its state.
        XxPermissionTipDialog dialog = new XxPermissionTipDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("permission", (Serializable) listsBean);
        dialog.setArguments(bundle);
        FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
        fragmentTransaction.add(dialog, "XxPermissionTipDialog");
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Position in the deduplicated domain list for retries after a failed update request. It
     * advances once per failure, and when it reaches the list size onError goes straight to
     * sdkInit.
     */
    private int DOMAINS_CURRENT_INDEX = 0;

    private void getDomain(final Activity context, final Bundle savedInstanceState) {
        // With no network, only a dialog is shown, and its button ends the process; initialization
        // does not continue.
        if (!XXSDKTools.isNetworkAvailable(context)) {
            showErrorDialog(context, "温馨提示", "网络异常，请检查网络");
        } else {
            // The update request posts "update" to the current base URL and shows a progress
            // dialog with the text "初始化中....".
            XxHttpUtils.getInstance().postBASE_URL().addDo("update").isShowprogressDia(true, context, "初始化中....").build().execute(new CallBackAdapter<ConfigBean>(ConfigBean.class) {
                @Override
                protected void onNext(ConfigBean domainConfigBean) {
                    // A non-empty domain list with status 1 accepts the current DOMAIN and
                    // initializes. Any other status switches to the first returned domain and asks
                    // again; for example, status 0 with [a, b] sets DOMAIN to a and repeats the
                    // request against a. The list is cached in DomainUtils and SP in both cases. A
                    // null or empty list initializes with the current DOMAIN.
                    if (domainConfigBean.getDomain_list() != null && domainConfigBean.getDomain_list().size() > 0) {
                        if (domainConfigBean.getDomain_status() == 1) {
                            sdkInit(context, savedInstanceState);
                        } else {
                            BaseService.getInstance().DOMAIN = domainConfigBean.getDomain_list().get(0);
                            getDomain(context, savedInstanceState);
                        }
                        DomainUtils.setDomainUrls(context, domainConfigBean.getDomain_list());
                        SPUtils.putList(context, "DOMAIN_LIST", domainConfigBean.getDomain_list());

                    } else {
                        sdkInit(context, savedInstanceState);
                    }

                    //保存隐私协议链接
                    if (!TextUtils.isEmpty(domainConfigBean.getAgreement_url())) {
                        // The agreement URL replaces the static default only when the server sends
                        // a non-empty value.
                        BaseService.USER_AGREEMENTURL = domainConfigBean.getAgreement_url();
                    }

                    //session检测开关
                    try {
                        // heart_time is in seconds and is converted to milliseconds, so 30 becomes
                        // 30000. The switch is sent as true when use_heart is not 1, so use_heart
                        // 1 gives false.
                        int useHeart = domainConfigBean.getUse_heart();
                        long heartTime = domainConfigBean.getHeart_time() * 1000L;
                        boolean SDK_SESSION_SWITCH = useHeart != 1;
                        JSONObject extras = new JSONObject();
                        extras.put("SDK_SESSION_SWITCH", SDK_SESSION_SWITCH);
                        extras.put("SDK_SESSION_TIME", heartTime);
                        DataReportUtils.getDefault().onReport("SDK_SESSION_SWITCH", extras);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                protected void onError(int code, String error) {
                    //增加缓存域名
                    if (DomainUtils.getDomainUrls(context) != null && DomainUtils.getDomainUrls(context).size() > 0) {
                        // Both caches (DomainUtils and the SP "DOMAIN_LIST") are appended to
                        // BaseService's live domain list, which then holds built-in and cached
                        // entries together.
                        BaseService.getInstance().getDOMAINS().addAll(DomainUtils.getDomainUrls(context));
                    }
                    if (SPUtils.getList(context, "DOMAIN_LIST") != null && SPUtils.getList(context, "DOMAIN_LIST").size() > 0) {
                        BaseService.getInstance().getDOMAINS().addAll(SPUtils.getList(context, "DOMAIN_LIST"));
                    }
                    // The TreeSet removes duplicates and sorts the domains as strings, so retries
                    // go in alphabetical order, not server order. For example, [b, a, b] becomes
                    // [a, b], and index 0 picks a.
                    Set set = new TreeSet();

                    set.addAll(BaseService.getInstance().getDOMAINS());
                    List<String> doMainUrlsNoRepet = new ArrayList<String>(set);

                    /**
                     * 依次用各域名重试更新接口，全部失败后直接初始化
                     */
                    if (doMainUrlsNoRepet.size() > 0 && DOMAINS_CURRENT_INDEX < doMainUrlsNoRepet.size()) {
                        //分别请求一次更新接口
                        BaseService.getInstance().DOMAIN = doMainUrlsNoRepet.get(DOMAINS_CURRENT_INDEX);
                        // DOMAIN is switched before the recursive request; the log line reads the
                        // entry before the index is incremented, so it shows the domain just used.
                        getDomain(context, savedInstanceState);
                        LogUtil.i("doMainUrls:" + doMainUrlsNoRepet.get(DOMAINS_CURRENT_INDEX));
                        DOMAINS_CURRENT_INDEX++;
                    } else {
                        // Reached when every listed domain has been tried or no domains exist.
                        // Initialization then proceeds with whatever DOMAIN was last set.
                        sdkInit(context, savedInstanceState);
                    }
                }
            });
        }
    }

    /**
     * 网络不可用时提示，点确定退出应用
     *
     * @param msg
     */
    private void showErrorDialog(final Activity context, String title, String msg) {
        // The single button finishes the Activity and then ends the whole process with
        // System.exit(0).
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                context.finish();
                System.exit(0);
            }
        }).show();
    }

    /**
     * Gives XxClassInvokeUtils an InvocationHandler. Only an "onComplete" call with arguments is
     * acted on: its first argument is RSA-encrypted with the default key, URL-encoded as UTF-8,
     * stored in XxBaseInfo.gDes, and then updataLog is triggered. Every call returns null, and any
     * Throwable inside is only printed.
     */
    private void initSafeManager(Context context) {
        try {
            XxClassInvokeUtils.env(context, new InvocationHandler() {
                @Override
                public Object invoke(Object o, Method method, Object[] objects) {
                    if (method != null && "onComplete".equals(method.getName()) && objects != null) {
                        try {
                            LogUtil.i(objects[0].toString());
                            XxBaseInfo.gDes = URLEncoder.encode(XXRSAUtils.encryptWithDefault(objects[0].toString()), "utf-8");
                            XinxinManage.getInstance().updataLog(context);
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    }
                    return null;
                }
            }, getClass().getClassLoader());
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
    }

    private void requestPermission(final Activity activity, final Bundle savedInstanceState, final XxSDKCallBack listener) {
        // Once all permissions in PermissionUtil.perms are granted, initialization restarts from
        // initSDK, including the OAID step.
        XxAPI.getInstance().requestPermissions(activity,
                PermissionUtil.perms,
                new XxPermissionCallbackAdapter() {

                    @Override
                    public void hasPermission() {
                        LogUtil.i("all permission done");
                        initSDK(activity, savedInstanceState, listener);
                    }

                });

    }

    /**
     * Skipped when the activity is null. The user name is sent, or "" when there is no session.
     * When float_window is 1, any existing float view is destroyed before the new config starts
     * one, so only one is shown. Errors are ignored.
     */
    private void getConfig(final Activity activity) {
        if (activity != null) {
            XxHttpUtils.getInstance().postBASE_URL().addDo("loginInitConfig")
                    .addParams("uname", XxBaseInfo.gSessionObj == null || XxBaseInfo.gSessionObj.getUname() == null ? "" : XxBaseInfo.gSessionObj.getUname())
                    .build().execute(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
                @Override
                protected void onNext(LoginConfigBean loginConfigBean) {
                    if (loginConfigBean.getData().getFloat_window() == 1) {
                        FloatView.getInstance().onDestroyFloatView();
                        FloatView.getInstance().setConfig(loginConfigBean.getData());
                        FloatView.getInstance().startFloatView(activity);
                    }
                }

                @Override
                protected void onError(int code, String message) {

                }
            });
        }
    }

    /**
     * 获取用户是否有账号升级 只针对信信插件
     */
    protected void chackAccountUpgrade() {
        // uid and token default to "", so the request is still sent when no user exists.
        String uid = "";
        String token = "";
        XxUser xxUser = XXSDK.getInstance().getUser();
        if (xxUser != null && XXSDK.getInstance().getUser().getUserID() != 0) {
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // This second check replaces the first one's result: whenever a user exists, uid becomes
        // its id, so an id of 0 is sent as "0" rather than "". The token is taken only when it is
        // non-empty.
        if (XXSDK.getInstance().getUser() != null) {
            uid = XXSDK.getInstance().getUser().getUserID() + "";
            if (!TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
                token = XXSDK.getInstance().getUser().getToken();
            }
        }
        // The server's state is stored in XxBaseInfo.isHaveAccountUpgrade. A failed request leaves
        // the previous value unchanged.
        XxHttpUtils.getInstance().postBASE_URL().addDo("accountUp")
                .addParams("type", "1").addParams("phpsessid", token).addParams("uid", uid)
                .build().execute(new Callback<ChackAccountUpgradeBean>(ChackAccountUpgradeBean.class) {
            @Override
            protected void onError(int code, String message) {
            }

            @Override
            protected void onNext(ChackAccountUpgradeBean chackAccountUpgradeBean) {
                XxBaseInfo.isHaveAccountUpgrade = chackAccountUpgradeBean.getState();
            }
        });

    }

    /**
     * 设置sdk初始值信息
     *
     * @param context
     */
    private void setAppInfo(Activity context) {
        // Reads the app settings from manifest meta-data. Integer values are turned into strings,
        // so a missing game id is sent as "0". A channel id of 0 (absent) falls back to 67, which
        // isXinxin counts as Xinxin.
        XxAppInfo xxAppInfo = new XxAppInfo();
        xxAppInfo.setCtx(context);
        xxAppInfo.setAppId(XXHttpUtils.getIntFromMateData(context, "XINXIN_GAME_ID") + "");//游戏ID
        xxAppInfo.setAppKey(XXHttpUtils.getStringFromMateData(context, "XINXIN_APP_KEY"));//游戏KEY
        xxAppInfo.setChannelId((XXHttpUtils.getIntFromMateData(context, "XINXIN_CHANNELID") == 0 ? 67 : XXHttpUtils.getIntFromMateData(context, "XINXIN_CHANNELID")) + "");
        xxAppInfo.setYsdk(XXHttpUtils.getBooleanFromMateData(context, "XINXIN_ISYSDK"));
        xxAppInfo.setXinxinLogo(XXHttpUtils.getIntFromMateData(context, "XINXIN_LOGO") + "");//信信图标
        xxAppInfo.setFloatViewPosition(XXHttpUtils.getIntFromMateData(context, "XINXIN_FLOATVIEW"));//悬浮球位置配置
        ControlCenter.getInstance().inital(xxAppInfo);
    }


    /**
     * 公告对话框
     */
    private void startAnnouncementDia() {

        // Token and user name are sent when a user exists, otherwise "". It runs from sdkInit,
        // usually before login, and again after a successful auth. When show is 1, the notice
        // dialog opens on XxBaseInfo.gContext, which must be an Activity.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("news")
                .addParams("phpsessid", XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken()) ? XXSDK.getInstance().getUser().getToken() : "")
                .addParams("userName", XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername()) ? XXSDK.getInstance().getUser().getUsername() : "")
                .addParams("device_id", Util.getDeviceParams(XXSDK.getInstance().getContext())).build().execute(new CallBackAdapter<ShowPopImgData>(ShowPopImgData.class) {
            @Override
            protected void onNext(ShowPopImgData showPopImgData) {
                if (showPopImgData.getShow() == 1) {
                    new NoticeBeforeLoginDialog().show(((Activity) XxBaseInfo.gContext).getFragmentManager(), showPopImgData.getUrl());
                }
            }
        });

    }

    private void getLoginType(final Activity activity) {
        // The "yyb" flag is 1 only for channel "5005" with isYsdk set; every other case sends 0.
        boolean isYYB = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk;
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type())
                .addDo("login")
                .addParams("json", 1 + "")
                .addParams("yyb", (isYYB ? 1 : 0) + "")
                .addParams("platform", XxBaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {
            @Override
            protected void onNext(LoginType loginType) {
                isGetLoginType = true;
                mLoginPlatformFlag = loginType.getPlatform();
                // && binds tighter than ||, so this reads as (flag is "1") || isXinxin(). Since a
                // flag of "1" already makes isXinxin true, init success is raised here only in
                // Xinxin mode.
                if (!TextUtils.isEmpty(mLoginPlatformFlag) && mLoginPlatformFlag.equals(XXPLATFORM) || isXinxin()) {
                    XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS, "init success");
                }

                // A login requested before the type was known is replayed exactly once, after the
                // flag is stored.
                if (isLoginAfter) {
                    sdkLogin(activity);
                    isLoginAfter = false;
                }
            }

            @Override
            protected void onError(int code, String error) {
                // The login type stays unknown, so the next sdkLogin queries the server again. The
                // user sees a login tip, and the failure is uploaded and counted.
                isGetLoginType = false;
                showTipDialog(activity);
                SystemService.getInstance().upInfoToServerThread(TAG, "getlogin type fail" + error);
                //打点:获取登陆类型失败
                PointUtils.getBurialPonit("get_login_type_error", "");
            }
        });

    }

    private void xxLogin(Activity activity) {
        // Xinxin mode needs no server query. Setting the flag to "0" keeps isXinxin depending on
        // the channel id alone, which sdkInit has already checked.
        isGetLoginType = true;
        mLoginPlatformFlag = THIRDPLATFORM;
        XXSDK.getInstance().onResult(XXCode.CODE_INIT_SUCCESS, "init success");
        if (isLoginAfter) {
            sdkLogin(activity);
            isLoginAfter = false;
        }
    }

    /**
     * 强制实名认证回调接口
     */

    public void setAuthenticationCallBack(AuthenticationCallBack mAuthenticationCallBack) {
        // A single slot: each call replaces the previous callback. setAuthenticationSucc and
        // setAuthenticationFail deliver to whatever callback is stored.
        this.authenticationCallBack = mAuthenticationCallBack;
    }

    public AuthenticationCallBack getAuthenticationCallBack() {
        return authenticationCallBack;
    }

    public void setAuthenticationSucc(int authenticationStatus, String idCard) {
        // Does nothing when no callback has been stored.
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatSucc(authenticationStatus, idCard);
        }
    }

    public void setAuthenticationFail(int authenticationStatus, String errMsg) {
        if (authenticationCallBack != null) {
            authenticationCallBack.realNameAuthenticatError(authenticationStatus, errMsg);
        }
    }

    /**
     * 绑定手机回调接口
     */

    public void setBindPhoneCallBack(BindPhoneCallBack mBindPhoneCallBack) {
        // A single slot, replaced on every sdkBindPhone call. setBindPhoneSucc and
        // setBindPhoneFail deliver to it.
        this.bindPhoneCallBack = mBindPhoneCallBack;
    }

    public BindPhoneCallBack getBindPhoneCallBack() {
        return bindPhoneCallBack;
    }

    public void setBindPhoneSucc(int bindPhoneStatus, String phoneNum) {
        // Does nothing when no callback has been stored.
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneSucc(bindPhoneStatus, phoneNum);
        }
    }

    public void setBindPhoneFail(int bindPhoneStatus, String errMsg) {
        if (bindPhoneCallBack != null) {
            bindPhoneCallBack.bindPhoneError(bindPhoneStatus, errMsg);
        }
    }

    /**
     * 绑定手机
     */
    public void sdkBindPhone(Activity activity, BindPhoneCallBack mBindPhoneCallBack) {
        // Xinxin mode adds the SDK's own dialog tagged "XxBindingPhoneDialog"; other modes hand
        // off to the channel's bindPhone. The callback is stored after that call has returned.
        if (isXinxin()) {
            FragmentManager fm = activity.getFragmentManager();
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            if (!bindingPhoneDialog.isAdded() && !bindingPhoneDialog.isVisible() && !bindingPhoneDialog.isRemoving() && bindingPhoneDialog.getTag() == null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(bindingPhoneDialog, "XxBindingPhoneDialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().bindPhone();
        }
        setBindPhoneCallBack(mBindPhoneCallBack);
    }

    /**
     * 强制渠道实名认证
     * 用于绑定或强制实名接口
     */
    public void sdkForceVerify(Activity activity, AuthenticationCallBack mAuthenticationCallBack) {
        // Same split as sdkBindPhone: Xinxin mode adds AuthenticationDialog, other modes call the
        // channel's forceVerify, and the callback is stored afterwards.
        if (isXinxin()) {
            FragmentManager fm = activity.getFragmentManager();
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            if (!authenticationDialog.isAdded() && !authenticationDialog.isVisible() && !authenticationDialog.isRemoving() && authenticationDialog.getTag() == null) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(authenticationDialog, "XxAuthenticationDialog");
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else {
            XinxinUser.getInstance().forceVerify();
        }
        setAuthenticationCallBack(mAuthenticationCallBack);
    }

    /**
     * 获取用户信息
     */

    public void getUserInfo(final VerifiedInfoCallback verifiedInfoCallback) {
        // The "session" parameter carries the user name, or "" with no user. The callback may be
        // null, in which case the result is dropped.
        XxHttpUtils.getInstance().postDATAS_URL().addDo("getLoginStatus")
                .addParams("session", XXSDK.getInstance().getUser() != null && !TextUtils.isEmpty(XXSDK.getInstance().getUser().getUsername()) ? XXSDK.getInstance().getUser().getUsername() : "")
                .build().execute(new CallBackAdapter<UserInfo>(UserInfo.class) {
            @Override
            protected void onNext(UserInfo userInfo) {
                if (verifiedInfoCallback != null) {
                    verifiedInfoCallback.onSuccess(userInfo);
                }
            }

            @Override
            protected void onError(int code, String message) {
                if (verifiedInfoCallback != null) {
                    verifiedInfoCallback.onFailure(code, message);
                }
            }
        });
    }

    /**
     * sdk登陆
     */
    public void sdkLogin(final Activity activity) {

        //打点：调用sdk登陆
        PointUtils.getBurialPonit("sdklogin_call", "");

        //防止多次点击
        if (IsFastClickUtils.isFastClick(300)) {
            // The call is counted before this check, so rejected calls are counted too. Calls
            // within 300 ms of the previous one return here.
            LogUtil.e("多次点击，返回...................");
            return;
        }
        // An early call, such as one before sdkInit's xxLogin, marks the login for replay and
        // queries the type from the server, even in Xinxin mode.
        if (!isGetLoginType) {
            isLoginAfter = true;
            getLoginType(activity);
        } else {
            // Non-Xinxin mode logs in through the channel user plugin; Xinxin mode opens the SDK's
            // own login through LoginControl.
            if (!isXinxin()) {
                XinxinUser.getInstance().login();
            } else {
                xinxinLogin(activity);
            }
        }
    }

    private void xinxinLogin(Activity activity) {
        LoginControl.getInstance().login(activity, false, "");
    }


    /**
     * sdk支付
     */

    public void sdkPay(final Activity activity, XXPayParams xxPayParams) {


        // A current user with a non-empty token is required; without one, the game only sees a
        // toast and gets no pay callback.
        if (XXSDK.getInstance().getUser() == null || TextUtils.isEmpty(XXSDK.getInstance().getUser().getToken())) {
            ToastUtils.toastShow(activity, "用户未登录，请重新登录");
            LogUtil.e("用户未登录");
            return;
        }

        //防止多次点击
        if (IsFastClickUtils.isFastClick(500)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // The parameters are stored and the flag is set before the request starts, so a second
        // call while waiting shows "订单获取中" instead of ordering twice.
        if (!isGetOreder) {
            mPayParams = xxPayParams;
            isGetOreder = true;
            getOrder(activity, xxPayParams);
        } else {
            ToastUtils.toastShow(activity, "订单获取中，请勿重复下单");
        }
    }

    /**
     * 获取订单
     *
     * @param activity
     * @param xxPayParams
     */
    public void getOrder(final Activity activity, final XXPayParams xxPayParams) {
        try {
            // The signature is the MD5 of the app key followed by the millisecond timestamp, and
            // the same timestamp is sent as "time". For key "k" and time 123 it is MD5("k123").
            // Exceptions while building or sending are only logged, and no callback then runs.
            long time = System.currentTimeMillis();
            String signCode = MD5.getMD5String(XxBaseInfo.gAppKey + time);
            XxHttpUtils.getInstance()
                    .postURL_ORDER_URL()
                    .addParams("op", "get_oi")
                    .addParams("time", time + "")
                    .addParams("os", "android")
                    .addParams("gmi", XxBaseInfo.gAppId)
                    .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                    .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                    .addParams("oiM", "" + xxPayParams.getPrice())
                    .addParams("uri", "" + XXSDK.getInstance().getUser().getUserID())
                    .addParams("urN", "" + XXSDK.getInstance().getUser().getUsername())
                    .addParams("rli", xxPayParams.getRoleId())
                    .addParams("rlN", xxPayParams.getRoleName())
                    .addParams("srvri", xxPayParams.getServerId())
                    .addParams("srvrN", xxPayParams.getServerName())
                    .addParams("ext", xxPayParams.getExtension())
                    .addParams("prdti", xxPayParams.getProductId())
                    .addParams("prdtN", xxPayParams.getProductName())
                    .addParams("prdtD", xxPayParams.getProductDesc())
                    .addParams("lyi", XxBaseInfo.gChannelId)
                    .addParams("lyUri", XXSDK.getInstance().getUser().getSdkUserID())
                    .addParams("ratio", XXHttpUtils.getIntFromMateData(activity, "XINXIN_RATIO") + "")
                    .addParams("sign", signCode)
                    .build()
                    .execute(new Callback<Order>(Order.class) {
                        @Override
                        protected void onError(int code, String error) {
                            // Clears the in-flight flag, shows a toast on the UI thread, then
                            // raises CODE_PLACE_ORDER_FAIL through XXSDK so mSDKListener passes it
                            // to onPayResult.
                            isGetOreder = false;
                            try {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.toastShow(activity, "下单失败，请重试");
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            XXSDK.getInstance().onResult(XXCode.CODE_PLACE_ORDER_FAIL, "get order fail");
                            SystemService.getInstance().upErrorToServer(TAG, "get order failed. the state is " + code);
                        }

                        @Override
                        protected void onNext(Order order) {
                            isGetOreder = false;
                            // When is_sm_pop is 1, only the server's tips dialog is shown and the
                            // order is not paid. In this branch the game receives no pay result.
                            if (order.getData().getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                                return;
                            }
                            onGetOrder(activity, xxPayParams, order.getData());
                            //获取订单成功
                            PointUtils.getBurialPonit("get_oi_success", "");
                        }

                        @Override
                        public void onErrorBySm(Order order) {
                            // Unlike onNext, this path always reports an order failure to the
                            // game; the tips dialog is shown only when is_sm_pop is 1.
                            isGetOreder = false;
                            XXSDK.getInstance().onResult(XXCode.CODE_PLACE_ORDER_FAIL, "get order fail");
                            if (order.getData().getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, order.getData().getSm_buttons(), order.getData().getSm_message());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("getOrder::" + e.getMessage());
        }
    }

    /**
     * 获取到订单回调
     *
     * @param activity
     * @param payParams
     * @param orderResult
     */
    public void onGetOrder(final Activity activity, final XXPayParams payParams, Order.OrderResult orderResult) {
        // Writes the order id, notify URL and discount into the game's own XXPayParams object,
        // then starts doPay on the UI thread. A null result only clears the in-flight flag.
        if (orderResult != null) {
            payParams.setOrderID(orderResult.getOi());
            payParams.setNtfUrl(orderResult.getNtfUrl());
            payParams.setDiscount(orderResult.getDiscount());
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doPay(activity, payParams);
                }
            });
        } else {
            isGetOreder = false;
        }
    }

    private void doPay(final Activity activity, final XXPayParams payParams) {
        // A loading dialog is shown, and the pay type for this user and channel is then queried
        // with the same "yyb" rule as the login query.
        mPayParams = payParams;
        boolean isYYB = "5005".equals(XxBaseInfo.gChannelId) && XxBaseInfo.isYsdk;
        XxLoadingDialog.showDialogForLoading(activity, "下单成功，正在启动支付", true);
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().Login_Pay_Type())
                .addDo("pay")
                .addParams("json", 1 + "")
                .addParams("yyb", (isYYB ? 1 : 0) + "")
                .addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .addParams("platform", XxBaseInfo.gChannelId)
                .build().execute(new CallBackAdapter<LoginType>(LoginType.class) {

            @Override
            protected void onNext(LoginType payType) {

                // Checked only after the order has been created and the pay type fetched; a price
                // above the limit stops here before either payment path starts.
                if (payParams.getPrice() > mMaxPrice) {
                    ToastUtils.toastShow(activity, "充值金额过大，请重新选择");
                    return;
                }
                // Xinxin mode, or a platform of "1" or "4", pays through ControlCenter with that
                // platform value. Any other platform goes to the channel pay plugin.
                if (isXinxin() || "1".equals(payType.getPlatform()) || "4".equals(payType.getPlatform())) {
                    xinxinPay(activity, payType.getPlatform(), payParams);
                    //获取支付数据成功
                    PointUtils.getBurialPonit("get_pay_success", "");
                } else {
                    XinxinPay.getInstance().pay(payParams);
                }
            }

            @Override
            protected void onError(int code, final String error) {
                // The server's error text is shown as-is on the UI thread, after the failure has
                // been counted.
                try {
                    //获取支付数据失败
                    PointUtils.getBurialPonit("get_pay_failed", "");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.toastShow(activity, error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 信信支付
     *
     * @param activity
     * @param platform 支付渠道
     * @param payParam 支付参数
     */
    private void xinxinPay(Activity activity, String platform, XXPayParams payParam) {
        //信信支付
        ControlCenter.getInstance().pay(activity, platform, payParam);
    }


    /**
     * 退出
     */
    public void sdkExit(final Activity context) {
        LogUtil.i("exit");
        // isSupportExit returns false in Xinxin mode, so this condition equals !isXinxin(): every
        // non-Xinxin channel exits through its plugin. In Xinxin mode, the XINXIN_SHOW_EXIT_DIALOG
        // meta-data decides between showing the SDK exit dialog first and reporting exit success
        // at once.
        if (!isXinxin() || isSupportExit()) {
            LogUtil.i("isSupportExit");
            XinxinUser.getInstance().exit();//渠道退出
        } else {
            LogUtil.i("onResultExit");
            LogUtil.i("XINXIN_SHOW_EXIT_DIALOG:" + XXHttpUtils.getBooleanFromMateData(context, "XINXIN_SHOW_EXIT_DIALOG"));
            if (XXHttpUtils.getBooleanFromMateData(context, "XINXIN_SHOW_EXIT_DIALOG")) {
                //打点：主动调起退出对话框请求
                DataReportUtils.getDefault().onIntervalReport("630");
                XxAPI.getInstance().exit(context, new XxExitListener() {
                    @Override
                    public void exitSuccess(int i) {
                        XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
                    }
                });
            } else {
                XXSDK.getInstance().onResult(XXCode.CODE_EXIT_SUCCESS, "exit success");
            }
        }
    }


    /**
     * 注销登录
     */
    public void sdkLogout(final Activity activity) {
        LogUtil.i("logout");
        // Non-Xinxin mode logs out through the channel plugin. Xinxin mode needs a network, shows
        // a loading dialog, and posts "unlogin"; on success the listener clears the login state
        // and tells the game.
        if (!isXinxin()) {
            XinxinUser.getInstance().logout();
        } else {
            if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
                ToastUtils.toastShow(activity, "网络错误");
                return;
            }
            XxLoadingDialog.showDialogForLoading(activity, "正在注销", true);
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("unlogin")
                    .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                    setUserInfoNull();
                }

                @Override
                protected void onError(int code, String message) {
                    // On failure the loading dialog is closed and the server message is shown; the
                    // user stays logged in.
                    XxLoadingDialog.cancelDialogForLoading();
                    ToastUtils.toastShow(activity, message);
                }
            });

        }
    }

    /**
     * 判断退出功能是渠道提供的还是游戏自己的
     */
    private boolean isSupportExit() {
        // Asks the channel plugin whether it supports "exit" only outside Xinxin mode; in Xinxin
        // mode it always returns false.
        if (!isXinxin()) {
            return XinxinUser.getInstance().isSupport("exit");
        }
        return false;
    }

    /**
     * 设置用户信息为空值
     */
    private void setUserInfoNull() {
        // Each field of the current user object is cleared before XXSDK drops it, so any other
        // holder of that same XxUser sees it as failed, with id 0 and no token.
        if (XXSDK.getInstance().getUser() != null) {
            XXSDK.getInstance().getUser().setExtension(null);
            XXSDK.getInstance().getUser().setSdkUserID(null);
            XXSDK.getInstance().getUser().setSdkUsername(null);
            XXSDK.getInstance().getUser().setSuc(false);
            XXSDK.getInstance().getUser().setToken(null);
            XXSDK.getInstance().getUser().setUserID(0);
            XXSDK.getInstance().getUser().setUsername(null);
            XXSDK.getInstance().setUserNull();
        }
    }

    /**
     * 支付开始和支付结束
     * 从intent中获取支付回调
     */
    private void payActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only while the pay dialog flag is set, in Xinxin mode, and with a result Intent
        // present; otherwise the result is left to XXSDK alone.
        if (!Constants.XXPAYDIALOGSHOWING) return;
        if (!isXinxin()) return; //非信信版本不需要
        if (data == null) {
            LogUtil.e("data == null");
            return;
        }
        int eventType = 10033;
        // The status comes from the "resultCode" extra, falling back to "pay_result" when that is
        // empty.
        String payResult = data.getStringExtra("resultCode");
        LogUtil.i("requestCode : " + requestCode);
        LogUtil.i("resultCode : " + resultCode);
        LogUtil.i("respCode : " + payResult);
        if (TextUtils.isEmpty(payResult)) {
            payResult = data.getStringExtra("pay_result");
        }
        String desc = "";
        // "success" and "fail" match case-insensitively. An empty value, "cancel" or exactly
        // "NOTPAY" counts as cancel. Any other value, such as "error", raises no XXSDK result, but
        // the event below is still posted with the initial eventType and an empty description.
        if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("success")) {
            eventType = XXCode.CODE_PAY_SUCCESS;
            // These results go through XXSDK into mSDKListener, where isXinxinPayCallBack may drop
            // them if ISPAYCALLBACK is already set.
            XXSDK.getInstance().onResult(XXCode.CODE_PAY_SUCCESS, "pay success");
            desc = "支付成功";
        } else if ((!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("cancel"))
                || TextUtils.isEmpty(payResult) || payResult.equals("NOTPAY")) {
            eventType = XXCode.CODE_PAY_CANCEL;
            XXSDK.getInstance().onResult(XXCode.CODE_PAY_CANCEL, "pay cancel");
            desc = "支付取消";
        } else if (!TextUtils.isEmpty(payResult) && payResult.equalsIgnoreCase("fail")) {
            eventType = XXCode.CODE_PAY_FAIL;
            XXSDK.getInstance().onResult(XXCode.CODE_PAY_FAIL, "pay fail");
            desc = "支付失败";
        }

        EventBus.getDefault().post(new PayResultEvent(eventType, desc));
    }

    public boolean isXinxin() {
        // A null or empty channel id is never Xinxin. Otherwise channels "1" and "67", or a server
        // platform flag of "1", make this true.
        if (TextUtils.isEmpty(XxBaseInfo.gChannelId)) return false;
        return (XxBaseInfo.gChannelId.equals("1")
                || XxBaseInfo.gChannelId.equals("67"))
                || XXPLATFORM.equals(mLoginPlatformFlag);
    }

    public boolean isXinXin() {
        // Dereferences gChannelId without a null check, so the channel id must already be set.
        // "5005" counts only when isYsdk is false.
        return XxBaseInfo.gChannelId.equals("1")
                || XxBaseInfo.gChannelId.equals("67")
                || (XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk)
                || XxBaseInfo.gChannelId.equals("5014")
                || XxBaseInfo.gChannelId.equals("5072")
                || XxBaseInfo.gChannelId.equals("5074")
                || XxBaseInfo.gChannelId.equals("5076")
                || XxBaseInfo.gChannelId.equals("5162")
                || XxBaseInfo.gChannelId.equals("5164")
                || XxBaseInfo.gChannelId.equals("5166")
                || XxBaseInfo.gChannelId.equals("5168")
                || XxBaseInfo.gChannelId.equals("5170")
                || XxBaseInfo.gChannelId.equals("5172")
                || XxBaseInfo.gChannelId.equals("5186");

    }

    public void onCreate(Bundle savedInstanceState) {
        // The lifecycle forwarders below pass each Activity call to XXSDK, and most also pass it
        // to LogReportUtils. The game must call them from the matching Activity callbacks.
        XXSDK.getInstance().onCreate(savedInstanceState);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Payment results are read before XXSDK sees the Intent, so this class's pay mapping is
        // raised first.
        payActivityResult(requestCode, resultCode, data);
        XXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onStart() {
        XXSDK.getInstance().onStart();
    }

    public void onPause() {
        XXSDK.getInstance().onPause();
        LogReportUtils.getDefault().onPauseReport();
    }

    public void onResume() {
        XXSDK.getInstance().onResume();
        LogReportUtils.getDefault().onResumeReport();
    }

    public void onNewIntent(Intent intent) {
        XXSDK.getInstance().onNewIntent(intent);
        LogReportUtils.getDefault().onNewIntentReport(intent);
    }

    public void onStop() {
        XXSDK.getInstance().onStop();
        LogReportUtils.getDefault().onStopReport();
    }

    public void onDestroy() {
        XXSDK.getInstance().onDestroy();
        LogReportUtils.getDefault().onDestroyReport();
    }

    public void onRestart() {
        XXSDK.getInstance().onRestart();
        LogReportUtils.getDefault().onRestartReport();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        XXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        XXSDK.getInstance().onConfigurationChanged(newConfig);
        // The float view is resumed only in Xinxin mode, after XXSDK has handled the change.
        if (isXinxin()) {
            FloatView.getInstance().resumePop();
        }
        LogReportUtils.getDefault().onConfigurationChangedReport(newConfig);
    }

    public void onSaveInstanceState(Bundle outState) {
        XXSDK.getInstance().onSaveInstanceState(outState);
        LogReportUtils.getDefault().onSaveInstanceStateReport(outState);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        XXSDK.getInstance().onWindowFocusChanged(hasFocus);
    }

    //请求权限提示Dialog
    private void showPermissionRequestDialog(final Activity activity) {
        // The dialog cannot be cancelled. Its single button opens this app's settings page with
        // request code 200, dismisses the dialog and ends the process, so the game must be started
        // again after permissions are granted.
        TipDialog.getDefault().setContent(PermissionUtil.getPermissionDes()).setDiaCancelable(false).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                    intent.setData(uri);
                    activity.startActivityForResult(intent, 200);
                    TipDialog.getDefault().dismiss();
                    System.exit(0);//直接退出游戏
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).setTitle("缺少权限").setShowOneBtn(true).show(activity.getFragmentManager(), "RequestDialog");
    }


    private void showTipDialog(Activity activity) {

        // Returns without a dialog when there is no activity or it is already finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        final XxCommomDialog xxCommomDialog = new XxCommomDialog();
        // Both buttons only dismiss the dialog; nothing retries the login type from here.
        xxCommomDialog.setConfig("登录提示", "登录异常，请稍后再试", true, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxCommomDialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                xxCommomDialog.dismiss();
            }
        });

        xxCommomDialog.setCancelable(false);
        // Added with commitAllowingStateLoss under the tag "showTipDialog", so it can still be
        // added after the Activity has saved its state.
        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
            FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
            fragmentTransaction.add(xxCommomDialog, "showTipDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

}
