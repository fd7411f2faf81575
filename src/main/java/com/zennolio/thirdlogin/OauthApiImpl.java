/*
 * Carries out WeChat and QQ login for the facade. Each login method checks its app id, stores the
 * caller's callback in a single shared field and records the login type. It then runs the platform
 * action on the main thread through doAction. WeChat requests leave through MMAction, and their
 * responses come back through onWXResp into WXTokenAction. QQ login goes through QQAction, and its
 * results return via onActivityResult to iUiListener, which parses them into an AuthRespBean.
 */
package com.zennolio.thirdlogin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.zennolio.thirdlogin.model.OauthModel;
import com.zennolio.thirdlogin.model.OauthModelImpl;
import com.zennolio.thirdlogin.pojo.AuthRespBean;
import com.zennolio.thirdlogin.pojo.OauthConfig;

import org.json.JSONObject;

final class OauthApiImpl extends OauthApi {

    /**
     * Bound to the main looper so doAction can move work from background threads onto the UI
     * thread.
     */
    private final Handler handler;
    /**
     * Created and registered in the constructor; MMAction rebuilds it only if it is null.
     */
    private IWXAPI iwxapi;
    /**
     * The app-id getters read from here, and only the login methods write to it, so the getters
     * report the ids of the last login started.
     */
    private OauthConfig oauthConfig;
    private OauthModel oauthModel;
    /**
     * Holds one of the LoginType values once a login has started, and 0 before that.
     */
    private int loginType;
    private String wxAppId;
    private String qqAppId;
    /**
     * The application context is used for toasts and package checks, while the activity is kept
     * for the WeChat API and the QQ login screen.
     */
    private Context context;
    private Activity activity;
    /**
     * There is a single slot, so each login call overwrites it, and a late result from an earlier
     * flow reaches the newest caller.
     */
    private OauthAPICallback oauthAPICallback;
    private final OauthModel.WXTokenCallback wxTokenCallback = new OauthModel.WXTokenCallback() {
        @Override
        public void onSuccess(String openId, String wxRespCode,
                              String accessToken, String refreshToken) {
            doAction(new Runnable() {
                @Override
                public void run() {
                    AuthRespBean respBean =
                            new AuthRespBean(openId, accessToken, refreshToken, wxRespCode);
                    if (oauthAPICallback != null) {
                        oauthAPICallback.onOauthCallback(respBean);
                    }
                }
            });
        }

        @Override
        public void onFailure(final String errMsg) {
            doAction(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "申请微信用户授权失败 " + errMsg, Toast.LENGTH_SHORT).show();
                }
            });
            Log.i("OauthApi", "login fail with wx.");
        }
    };

    /**
     * On complete, the response is parsed as JSON; ret 0 yields a callback and any other ret only
     * a toast. For example, {"ret":0,"openid":"a","access_token":"b"} becomes
     * AuthRespBean("a","b").
     */
    private final IUiListener iUiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            Log.i("OauthApi", "QQ onComplete() called with: o = [" + o + "]");
            try {
                // String.valueOf lets both a JSONObject and a plain string response be parsed the
                // same way.
                JSONObject jsonObject = new JSONObject(String.valueOf(o));
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    String openId = jsonObject.getString("openid");
                    String accessToken = jsonObject.getString("access_token");
                    AuthRespBean response = new AuthRespBean(openId, accessToken);
                    if (oauthAPICallback != null) {
                        oauthAPICallback.onOauthCallback(response);
                    }
                } else {
                    Toast.makeText(context, "QQ授权登录失败！" + jsonObject.toString(), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onError(UiError uiError) {
            Log.i("OauthApi", "QQ onError() called with: uiError = [" + uiError + "]");
            Toast.makeText(context, "QQ onError() called with: uiError = [" + uiError + "]", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            // A cancelled login only logs, so the stored callback is never invoked.
            Log.i("OauthApi", "QQ onCancel() called");
        }
    };
    /**
     * Sent as the state of the WeChat request, which lets the response side tell a login
     * ("xx_login_wx") from a bind ("xx_bind_wx").
     */
    private String wxType;


    OauthApiImpl(Activity activity, String wxAppId, String qqAppId) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.oauthConfig = new OauthConfig();
        this.oauthModel = new OauthModelImpl();
        this.wxAppId = wxAppId;
        this.qqAppId = qqAppId;
        // The WeChat API is created with signature checking off and registered with the app id
        // straight away.
        iwxapi = WXAPIFactory.createWXAPI(this.activity, wxAppId, false);
        iwxapi.registerApp(wxAppId);
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public int getLoginType() {
        return loginType;
    }

    @Override
    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public String getWXAppId() {
        return oauthConfig.getWXAppId();
    }

    @Override
    public String getWXAppKey() {
        return oauthConfig.getWXAppKey();
    }

    @Override
    public String getQQAppId() {
        return oauthConfig.getQQAppId();
    }

    @Override
    public void loginWithWXByRespCode(OauthAPICallback oauthAPICallback) {
        // The exception is thrown before any state changes, so the previous callback and type are
        // kept.
        if (TextUtils.isEmpty(wxAppId)) {
            throw new RuntimeException("wxAppId should not be null");
        }
        this.oauthAPICallback = oauthAPICallback;
        // Both WeChat entry points record WX2, not WX.
        setLoginType(OauthApi.LoginType.WX2);
        this.oauthConfig.setWxAppId(wxAppId);
        this.wxType = "xx_login_wx";
        doAction(new MMAction(wxAppId));

    }

    @Override
    public void sendReqToWx(Activity activity, OauthAPICallback oauthAPICallback) {
        if (TextUtils.isEmpty(wxAppId)) {
            throw new RuntimeException("wxAppId should not be null");
        }
        this.oauthAPICallback = oauthAPICallback;
        setLoginType(OauthApi.LoginType.WX2);
        this.oauthConfig.setWxAppId(wxAppId);
        // This is the same flow as loginWithWXByRespCode, differing only in the state tag.
        wxType = "xx_bind_wx";
        doAction(new MMAction(wxAppId));
    }

    // runs the action on the main thread
    private void doAction(Runnable runnable) {
        // Off the main thread the action is posted and runs after this method returns; on the main
        // thread it runs inline before returning.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(runnable);
        } else {
            runnable.run();
        }
    }

    private class MMAction implements Runnable {
        private String wxAppId;

        /**
         * Sends an authorization request to WeChat.
         *
         * @param wxAppId login appId
         */
        public MMAction(String wxAppId) {
            this.wxAppId = wxAppId;
        }

        @Override
        public void run() {
            try {
                // Throws NameNotFoundException when WeChat is not installed, which jumps straight
                // to the install prompt.
                context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                if (iwxapi == null) {
                    iwxapi = WXAPIFactory.createWXAPI(activity, wxAppId, false);
                }
                Log.i("xinxin", "run: start wx login");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo,snsapi_friend,snsapi_message,snsapi_contact";
                req.state = wxType;
                // A true result only means the request was handed to WeChat; the outcome arrives
                // later through onWXResp.
                if (!iwxapi.sendReq(req)) {
                    Toast.makeText(context, "申请微信授权失败!", Toast.LENGTH_LONG).show();
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "请安装微信客户端!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void loginWithQQ(OauthAPICallback oauthAPICallback) {
        if (TextUtils.isEmpty(qqAppId)) {
            throw new RuntimeException("qqAppId should not be null");
        }
        this.oauthAPICallback = oauthAPICallback;
        setLoginType(OauthApi.LoginType.QQ);
        this.oauthConfig.setQQAppId(qqAppId);
        doAction(new QQAction());
    }


    /**
     * Handles the WeChat authorization response.
     */
    @Override
    public void onWXResp(Bundle bundle, AuthRespBean resp) {
        // Rebuilds the WeChat response from the bundle the caller received.
        SendAuth.Resp response = new SendAuth.Resp();
        response.fromBundle(bundle);
        doAction(new WXTokenAction(response, resp));
    }

    private class WXTokenAction implements Runnable {

        SendAuth.Resp resp;
        AuthRespBean oauthResp;

        WXTokenAction(SendAuth.Resp resp, AuthRespBean oauthResp) {
            this.resp = resp;
            this.oauthResp = oauthResp;
        }

        @Override
        public void run() {
            Log.i("OauthApi", "onWXErrCode: " + resp.errCode + ":::" + resp.errStr);
            // Only ERR_OK reaches the callback, and it receives the caller-supplied AuthRespBean
            // unchanged; resp.code is only logged. Any other code, such as a user cancel or
            // denial, shows a toast with the code.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Log.i("OauthApi", "onWXResp: " + resp.code);
                if (oauthAPICallback != null) {
                    oauthAPICallback.onOauthCallback(oauthResp);
                }
            } else {
                Toast.makeText(context, "申请微信用户授权失败,错误码: " + resp.errCode, Toast.LENGTH_LONG).show();
            }

        }
    }

    private class QQAction implements Runnable {

        @Override
        public void run() {
            try {
                // The same install check as for WeChat, here for the QQ package.
                context.getPackageManager().getPackageInfo("com.tencent.mobileqq", 0);
                // The app id comes from oauthConfig, which loginWithQQ set just before.
                Tencent tencent = Tencent.createInstance(getQQAppId(), context);
                // With a valid session this call only logs out and never invokes the callback, so
                // a second loginWithQQ call is needed to start the login screen.
                if (!tencent.isSessionValid()) {
                    tencent.login(activity, null, iUiListener);
                } else {
                    tencent.logout(context);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(context, "请安装QQ客户端!", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request codes
        if (requestCode == 11101 || requestCode == 10102) {
            // Any other request code is ignored.
            Tencent.onActivityResultData(requestCode, resultCode, data, iUiListener);
            Log.i("OauthApi", "onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        }
    }

    @Override
    public OauthAPICallback oauthCallback() {
        // Returns null until a login method has stored a callback.
        return oauthAPICallback;
    }
}
