/*
 * Acts as a lazily created singleton facade over the SDK's static state in XxBaseInfo. inital
 * copies app settings into those fields and clears any session, the login flow in LoginControl
 * stores a new session there, and the query methods read it back. Payment opens a dialog fragment
 * on the caller's activity. A matching deeplink intent schedules a floating link view through
 * popupHandler: it is created after one second and destroyed thirty minutes later.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.deeplink.floatlink.XxDeeplinkFloat;
import com.zennolio.gamesdk.dialog.PayDialog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.logreport.PointUtils;

public class ControlCenter {
    private static ControlCenter instance;
    private static final String TAG = "XxControlCenter";
    private boolean isContinue = true;
    private Activity mActivity;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, that is thirty minutes; it is the delay before the deeplink
     * float is destroyed.
     */
    private int showDeeplinkFloatTime = 30 * 60 * 1000;
    /**
     * Uses the no-argument Handler, so messages run on the Looper of the thread that first builds
     * this singleton. A what of 0 creates the deeplink float on the global context cast to
     * Activity, and a what of 1 destroys it.
     */
    private Handler popupHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                XxDeeplinkFloat.getInstance().createFloat((Activity)XxBaseInfo.gContext);
            }
            if (msg.what == 1){
                XxDeeplinkFloat.getInstance().destroyLinkFloat();
            }
        }
    };


    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    /**
     * Creates the shared instance on the first call; later calls return the same object. The check
     * is not synchronized.
     */
    public static ControlCenter getInstance() {
        if (instance == null) {
            instance = new ControlCenter();
        }
        return instance;
    }

    /**
     * 是否登陆/注册成功
     */
    public boolean isLogin(Context ctx) {
        // Logged in means a session object exists and its uid is non-empty; the context argument
        // is not read.
        if (XxBaseInfo.gSessionObj == null || TextUtils.isEmpty(XxBaseInfo.gSessionObj.getUid()))
            return false;
        return true;
    }

    public String getAccount(Context ctx) {
        return XxBaseInfo.gSessionObj.getUname();
    }

    /**
     * cpOrderId is stored under the payPlatform key, so PayDialog has to read it from there. A
     * null payParams opens no dialog; it shows a retry toast and records a get_pay_params_null
     * point instead.
     */
    public void pay(Context ctx, String cpOrderId, XXPayParams payParams) {
        if (payParams != null) {
            PayDialog payDialog = new PayDialog();
            Bundle args = new Bundle();
            args.putSerializable("payParams", payParams);
            args.putString("payPlatform", cpOrderId);
            payDialog.setArguments(args);
            if (!payDialog.isAdded() && !payDialog.isVisible()
                    && !payDialog.isRemoving()) {
                FragmentTransaction t = ((Activity) ctx).getFragmentManager().beginTransaction();
                t.add(payDialog, "xxPayDialog");
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // has saved its state, but the dialog may then be lost if that state is restored.
                t.commitAllowingStateLoss();
            } else {
                FragmentTransaction t = ((Activity) ctx).getFragmentManager().beginTransaction();
                t.show(payDialog);
                t.commitAllowingStateLoss();
            }
        } else {
            ToastUtils.toastShow(ctx,
                    "获取订单参数失败，请重新下单");
            PointUtils.getBurialPonit("get_pay_params_null", "");
        }
    }

    /**
     * Copies the app id, key, context, channel and display settings into XxBaseInfo statics and
     * drops any previous session, so isLogin returns false until a new login succeeds.
     * LoginControl reads gContext and gXinxinLogo, so this must run before any login.
     */
    public void inital(XxAppInfo appInfo) {
        XxBaseInfo.gAppId = appInfo.getAppId();
        XxBaseInfo.gAppKey = appInfo.getAppKey();
        XxBaseInfo.gContext = appInfo.getCtx();
        XxBaseInfo.gChannelId = appInfo.getChannelId();
        XxBaseInfo.gSessionObj = null;
        XxBaseInfo.isYsdk = appInfo.isYsdk();
        XxBaseInfo.gXinxinLogo = appInfo.getXinxinLogo();
        XxBaseInfo.gFloatViewPosition = appInfo.getFloatViewPosition();
        LoginInfoUtils.setPath();
    }

    /**
     * Maps the SDK constants to sensor-driven orientations: landscape to SENSOR_LANDSCAPE,
     * portrait to SENSOR_PORTRAIT, and any other value to full SENSOR rotation. The result is only
     * stored in XxBaseInfo; no activity is changed here.
     */
    public void setScreenOrientation(int screenOrientation) {
        int appScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
        switch (screenOrientation) {
            case XxAPI.SCREEN_ORIENTATION_LANDSCAPE:
                appScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                break;
            case XxAPI.SCREEN_ORIENTATION_PORTRAIT:
                appScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
                break;
            default:
                break;
        }
        XxBaseInfo.screenOrientation = appScreenOrientation;
    }

    /**
     * 自动登录
     *
     * @param context
     * @param userName
     * @param password
     * @param globalSessionId
     */
    public void autoLogin(Context context, String userName, String password, String globalSessionId, boolean isInput) {
        // globalSessionId is sent as the phpsessid request parameter. isInput decides whether the
        // register dialog, float view and login reports follow a successful response.
        LoginControl.getInstance().startAutoLogin(context, userName, password, globalSessionId, isInput);
    }

    /**
     * Returns null when not logged in or when XXSDK holds no user; otherwise it returns the token
     * of XXSDK's user, which is separate from the XxBaseInfo session object.
     */
    public String getSessionId(Context context) {
        if (!isLogin(context)) {
            return null;
        }
        if (XXSDK.getInstance().getUser() != null) {
            return XXSDK.getInstance().getUser().getToken();
        } else {
            return null;
        }

    }

    /**
     * Whether a value is returned depends on XXSDK's user, but the value itself comes from the uid
     * of the XxBaseInfo session.
     */
    public String getUserID() {
        if (XXSDK.getInstance().getUser() != null) {
            return "" + XxBaseInfo.gSessionObj.getUid();
        } else {
            return null;
        }

    }

    /**
     * A registration success goes into the same login request as auto-login, with misc as the
     * session id and isQuick as isInput.
     */
    public void registerSuccess(Context mContext, String account, String password, String misc, boolean isQuick) {
        autoLogin(mContext, account, password, misc, isQuick);
    }

    /**
     * The float is scheduled only when the os and type query parameters both parse as 1. A missing
     * or non-numeric parameter makes Integer.valueOf throw; the exception is caught and logged,
     * and nothing is scheduled.
     */
    public void setDeeplink(Intent intent){
        Uri data = intent.getData();
        if (data!=null) {
            Log.i("xxDeeplink", data.toString()+":"+data.getHost());
            try {
                int os = Integer.valueOf(data.getQueryParameter("os"));
                int type = Integer.valueOf(data.getQueryParameter("type"));
                Log.i("xxDeeplink", "os:" + os + "type:" + type);
                if (os == 1 && type == 1) {
                    popupHandler.sendEmptyMessageDelayed(0, 1000L);
                    popupHandler.sendEmptyMessageDelayed(1, showDeeplinkFloatTime);
                }
            }catch (Exception e){
                Log.e(TAG, "Uri Parse Error");
            }
        }
    }

    public String getVersion(){
        return "3.2.5";
    }
}
