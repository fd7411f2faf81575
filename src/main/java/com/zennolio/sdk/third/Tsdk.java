/*
 * Runs the game SDK's own account flow through dialogs and server calls. init forwards activity
 * results to OauthApi and starts it with app ids from manifest metadata. login checks for a stored
 * user name and password: if both are there it shows an account-switch loading dialog, and that
 * dialog either logs in again with them or opens the login dialog; otherwise it opens the login
 * dialog at once. A successful server login saves the returned credentials through SPUtils, builds
 * an XxUser and passes it to XXSDK.onAuthResult. logout calls the server and then clears the
 * stored password, the token and the current user.
 */
package com.zennolio.sdk.third;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.a.b.c.b.dialog.ThirdBindingPhoneDialog;
import com.a.b.c.b.dialog.ThirdLoginDialog;
import com.zennolio.game.sdk.XXActivityCallbackAdapter;
import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.XXSDKParams;
import com.zennolio.game.sdk.XXUserExtraData;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.thirdlogin.OauthApi;

public class Tsdk extends ThirdSdkBase {

    /**
     * Created on the first getInstance call and reused for every later call.
     */
    private static Tsdk mInstance;

    /**
     * Kept across calls so showLoginDialog reuses one dialog instance.
     */
    private ThirdLoginDialog loginDialog;

    private Tsdk() {

    }

    public static Tsdk getInstance() {
        if (mInstance == null) {
            mInstance = new Tsdk();
        }
        return mInstance;
    }

    @Override
    public void init() {
        Log.i("xinxin", "s init sdk");
        //第三方sdk初始化操作,优先关注onActivityResult方法
        XXSDK.getInstance().setActivityCallback(new XXActivityCallbackAdapter() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                Log.i("xinxin", "onActivityResult: " + requestCode);
                OauthApi.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });

        String wxAppId = XXHttpUtils.getStringFromMateData(activity, "XX_WX_APPID");
        // The QQ id is read as an int and turned into a string by concatenation, since initialize
        // is given both ids as strings.
        String qqAppId = XXHttpUtils.getIntFromMateData(activity, "XX_QQ_APPID") + "";
        Log.i("xinxin", "qqAppId:" + qqAppId + ";" + "wxAppId:" + wxAppId);
        // initSucc follows right after initialize, without waiting for any callback.
        OauthApi.initialize(activity, wxAppId, qqAppId);
        //第三方的初始化接口执行成功之后调用此方法,如果没有回调,直接调用来通知SDK初始化成功
        initSucc();
    }

    /**
     * 校验run到登录成功
     */
    private void authLogin(final String userName, final String userPwd) {
        XxLoadingDialog.showDialogForLoading(activity, "登录中...", true);
        // Posts the login action with name, stored password and type "2"; the response is parsed
        // as LoginReturn.
        XxHttpUtils.getInstance().postBASE_URL().addDo("login").addParams("uname", userName)
                .addParams("pwd", userPwd)
                .addParams("type", "2").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                // The returned name and p value replace the stored credentials, so the next
                // auto-login uses them.
                SPUtils.put(activity, "user_name", loginReturn.getUname());
                SPUtils.put(activity, "user_pwd", loginReturn.getP());
                Log.i("xinxin", "AuthLoginBean p received");
                XxLoadingDialog.cancelDialogForLoading();

                XxUser user = new XxUser();
                user.setSuc(true);
                // The login type comes from the stored user_login_type, or 1 when none was saved.
                user.setLoginType((Integer) SPUtils.get(activity, "user_login_type", 1));
                user.setToken(loginReturn.getSessionid());
                user.setUsername(loginReturn.getUname());
                user.setNickName(loginReturn.getNickname());
                user.setHeadimg(loginReturn.getHeadimgurl());
                user.setBind_wx(loginReturn.getBind_wx());
                user.setBind_wx_nickname(loginReturn.getBind_wx_nickname());
                // uid and bindPhone arrive as strings. If uid is not numeric, bindPhone is skipped
                // too, and the user is still reported with those fields unset.
                try {
                    user.setUserID(Integer.valueOf(loginReturn.getUid()));
                    user.setBindPhone(Integer.parseInt(loginReturn.getBindPhone()));
                } catch (NumberFormatException e) {
                    Log.i("xinxin", "XxUser 转型异常");
                    e.printStackTrace();
                }
                user.setMobile(loginReturn.getNew_mobile());

                // Both report channels are notified before the user is handed to the SDK.
                LogReportUtils.getDefault().onLoginReport(loginReturn);
                DataReportUtils.getDefault().onLoginReport(loginReturn);

                XXSDK.getInstance().onAuthResult(user);
            }

            @Override
            protected void onError(int code, String msg) {
                // For this code the stored name and password are blanked, so the next login call
                // goes straight to the login dialog, which opens now as well.
                if (code == 100000) { // 登录失效
                    ToastUtils.toastShow(activity, "登录失效,请重新登录");
                    SPUtils.put(activity, "user_name", "");
                    SPUtils.put(activity, "user_pwd", "");
                    showLoginDialog();
                } else {
                    ToastUtils.toastShow(activity, msg);
                }
            }
        });
    }

    /**
     * 初始化自动登录
     */
    private void initAutoLogin(final String userName, final String userPwd) {
        final SwiAccountLoadingDialog dialog = new SwiAccountLoadingDialog();
        // A timeout logs in silently with the stored credentials; choosing to switch accounts
        // opens the login dialog instead.
        dialog.setSwiAccountCallBack(new SwiAccountCallBack() {
            @Override
            public void timeOutLogin() {
                authLogin(userName, userPwd);

            }

            @Override
            public void swiAccount() {
                showLoginDialog();
            }
        }, SPUtils.get(activity, "user_name", "") + "");
        // The dialog is added without a view container and tagged with the activity's simple class
        // name. Committing with state loss allowed avoids the exception a commit after the
        // activity state is saved would throw.
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
            FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
            ft.add(dialog, activity.getClass().getSimpleName());
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void login() {
        Log.i("xinxin", "s login sdk");

        // Stored values become strings by concatenation; auto-login runs only when both name and
        // password are non-empty.
        if (TextUtils.isEmpty(SPUtils.get(activity, "user_name", "") + "") ||
                TextUtils.isEmpty(SPUtils.get(activity, "user_pwd", "") + "")) {
            showLoginDialog();
        } else {
            initAutoLogin(SPUtils.get(activity, "user_name", "") + "", SPUtils.get(activity, "user_pwd", "") + "");
        }


    }

    private void showLoginDialog() {
        // Blanking the user name means a later login call opens this dialog again instead of
        // auto-login, even though the password is still stored.
        SPUtils.put(activity,"user_token","");
        SPUtils.put(activity,"user_name","");

        FragmentManager fragmentManager = activity.getFragmentManager();
        if (loginDialog == null) {
            loginDialog = new ThirdLoginDialog();
        }
        // The dialog is only added when it is not already attached or tagged, so repeated calls
        // while it is up add nothing.
        if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving() && loginDialog.getTag() == null) {
            fragmentManager.beginTransaction().add(loginDialog, "logindialog").commitAllowingStateLoss();
        }
    }

    @Override
    public void logout() {
        Log.i("xinxin", "s logout sdk");
        // Without a network connection logout stops before any dialog or request, and the stored
        // user stays as it is.
        if (!CommonFunctionUtils.isNetWorkAvailable(activity)) {
            ToastUtils.toastShow(activity, "网络错误");
            return;
        }
        XxLoadingDialog.showDialogForLoading(activity, "正在注销", true);
        // Sends the unlogin action. Only on success is the logout result sent, the logout reported
        // and the local user data cleared.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                DataReportUtils.getDefault().onLogoutReport();
                setUserInfoNull();
            }

            @Override
            protected void onError(int code, String msg) {
                // On failure the loading dialog is closed and the server's message is shown;
                // stored credentials are left as they are.
                XxLoadingDialog.cancelDialogForLoading();
                ToastUtils.toastShow(activity, msg);
            }
        });
    }

    private void setUserInfoNull() {
        // The password is removed and the user name kept, so login then opens the login dialog
        // rather than auto-login.
        SPUtils.remove(activity, "user_pwd");
        SPUtils.put(activity, "user_token", "");
        // The current user's fields are reset before XXSDK drops the user; with no user set, only
        // the stored values are cleared.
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


    @Override
    public void pay(XXPayParams params) {
    }

    @Override
    public void exit() {
        //第三方游戏退出
        Log.i("xinxin", "exit sdk");
    }

    public void submitExtraData(XXUserExtraData extraData) {
    }

    @Override
    public void getParams(XXSDKParams params) {
    }

    public void bindPhone() {
        FragmentManager fragmentManager = activity.getFragmentManager();

        // A new dialog is created on each call and shown under the tag bindPhoneDialog.
        ThirdBindingPhoneDialog dialog = new ThirdBindingPhoneDialog();
        dialog.show(fragmentManager,"bindPhoneDialog");
    }
}
