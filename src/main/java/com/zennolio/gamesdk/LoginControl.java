/*
 * Runs the SDK login flow. login either shows a loading dialog that logs in with saved
 * credentials, with an option to switch accounts, or shows the login dialog variant that
 * XxBaseInfo.gXinxinLogo selects. Each login request goes through XxHttpUtils, and a successful
 * response becomes the global session in XxBaseInfo.gSessionObj. startFloatViewService then closes
 * the dialogs, saves the credentials, fetches the float-view config, passes the login result to
 * XXSDK as JSON, and may show the prevent-indulgence tip. The login dialog is kept in a field of
 * the singleton, so one dialog instance is reused across calls.
 */
package com.zennolio.gamesdk;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.LoginDialog;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao;
import com.zennolio.gamesdk.dialog.LoginDialog_qudao_w;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao;
import com.zennolio.gamesdk.dialog.RegisterQuickDialog_qudao_w;
import com.zennolio.gamesdk.dialog.SwiAccountLoadingDialog;
import com.zennolio.gamesdk.dialog.callback.SwiAccountCallBack;
import com.zennolio.gamesdk.floatView.FloatView;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.CommomCallBack;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.SystemService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.ss.dialog.LoginDialog_qudao_ss;
import com.zennolio.gamesdk.ss.dialog.RegisterQuickDialog_qudao_ss;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import org.json.JSONObject;

public class LoginControl {
    private static LoginControl mLoginControl;
    private static final String TAG = "XxLoginControl";
    private Fragment prev;
    /**
     * Built once from gXinxinLogo and then reused; if gXinxinLogo changes after the first use, the
     * variant stays the same.
     */
    private DialogFragment loginDialog;
    private boolean isautologin;
    private boolean issavePsd = true;// 是否保存密码
    private String mAgentId;// 渠道id
    private String mSiteId;// 子渠道id
    private String mDeviceId;// 设备id
    /**
     * Static, but assigned in the private constructor, so it is set when the singleton is first
     * created.
     */
    private static SystemService mSystemService;
    private static Handler mHandler;

    private LoginControl() {
        mSystemService = new SystemService();
    }

    /**
     * Creates the single instance on the first call; the check is not synchronized.
     */
    public static LoginControl getInstance() {
        if (mLoginControl == null) {
            mLoginControl = new LoginControl();
        }
        return mLoginControl;
    }

    public static Handler getmHandler() {
        return mHandler;
    }

    public static void setmHandler(Handler mHandler) {
        LoginControl.mHandler = mHandler;
    }

    /**
     * 登陆结果处理
     *
     * @param activity
     * @param account
     * @param psd
     * @param issavePsd
     */
    public void startFloatViewService(final Activity activity, String account, String psd, boolean issavePsd) {
        // Channel, sub-channel and device values are cached in fields here and reused below to
        // build the login parameter JSON.
        mAgentId = CommonFunctionUtils.getAgentId(activity);
        mSiteId = CommonFunctionUtils.getSiteId(activity);
        mDeviceId = Util.getDeviceParams(activity);// 获取设备参数
        // Login has finished at this point, so the loading dialog and the cached login dialog are
        // closed before the float view and the welcome toast appear.
        XxLoadingDialog.cancelDialogForLoading();
        if (loginDialog != null) {
            loginDialog.dismiss();
        }

        // Credentials are saved only when both account and password are non-empty; issavePsd is
        // passed on to control what is stored.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(psd)) {
            LoginInfoUtils.addLoginInfoToSDCard(activity, account, psd, issavePsd);
        }
        // The float view starts in both callbacks: onNext passes the server config and onError
        // passes a null config.
        getConfig(new CallBackAdapter<LoginConfigBean>(LoginConfigBean.class) {
            @Override
            protected void onNext(LoginConfigBean loginConfigBean) {
                FloatView.getInstance().setConfig(loginConfigBean.getData());
                FloatView.getInstance().startFloatView(activity);
                // Copies the destroy-window flag and the internal IMEI list into globals. A
                // missing or empty IMEI list leaves the previous XxBaseInfo.gImeis in place. Any
                // exception from the config data is caught, so the float view, which has already
                // started, is not affected.
                try {
                    XxSdkConfig.DESTORY_WINDOW = loginConfigBean.getData().getDestroy_window();
                    if (loginConfigBean.getData().getInternal_imeis() != null && loginConfigBean.getData().getInternal_imeis().length > 0) {
                        XxBaseInfo.gImeis = loginConfigBean.getData().getInternal_imeis();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                FloatView.getInstance().setConfig(null);
                FloatView.getInstance().startFloatView(activity);
                LogUtil.e("获取配置失败：" + errorMsg);
            }
        });

        try {
            // The welcome banner is a Toast with an inflated custom layout, pinned to the top and
            // shown only above API level 25. The layout and view id are looked up by name through
            // XxUtils.addRInfo, and any failure is caught and printed.
            if (Build.VERSION.SDK_INT > 25) {
                View xinxin_dialog_swiaccountloading = LayoutInflater.from(activity).inflate(XxUtils.addRInfo
                        ("layout", "xinxin_dialog_swiaccountloading"), null);
                TextView tv_loading_text = (TextView) xinxin_dialog_swiaccountloading.findViewById(XxUtils.addRInfo("id", "xinxin_tv_loading_text"));
                tv_loading_text.setText("亲爱的" + account + ",欢迎回来");
                Toast toast = new Toast(activity);
                toast.setGravity(Gravity.TOP, 0, 0);
                toast.setView(xinxin_dialog_swiaccountloading);
                toast.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 获取信鑫参数
        String param = getXinxinLoginParam(XxBaseInfo.gSessionObj.getUname(), XxBaseInfo.gSessionObj
                .getSessionid(), mDeviceId, mAgentId
                , mSiteId, "1");
        // The login result reaches XXSDK as a JSON string built from the session's user name and
        // session id, so the caller must set gSessionObj before calling this method.
        XXSDK.getInstance().onLoginResult(param);

        // After login, the prevent-indulgence tip appears only when the session has an sm_s block
        // whose login value is 1 and its is_sm_pop is also 1.
        if (XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getSm_s() != null
                && XxBaseInfo.gSessionObj.getSm_s().getLogin() == 1
                && XxBaseInfo.gSessionObj.getIs_sm_pop() == 1) {
            DialogUtils.getDefault().showPreventIndulgenceTipsDialog(XxBaseInfo.gContext,
                    XxBaseInfo.gSessionObj.getSm_buttons(), XxBaseInfo.gSessionObj.getSm_message());
        }
    }

    /**
     * Builds a flat JSON object such as
     * {"openid":uname,"sessionid":sessionId,"uuid":deviceId,"agent_id":agentId,"site_id":siteId,"type":"1"}.
     * Putting a null value removes that key instead of writing null, so a null siteId leaves
     * site_id out.
     */
    private String getXinxinLoginParam(String uname, String sessionId, String deviceId, String agentId, String siteId
            , String loginType) {
        JSONObject param = new JSONObject();
        try {
            param.put("openid", uname);
            param.put("sessionid", sessionId);
            param.put("uuid", deviceId);
            param.put("agent_id", agentId);
            param.put("site_id", siteId);
            param.put("type", loginType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param.toString();
    }

    /**
     * 注册快捷登录
     *
     * @param context
     * @param account
     * @param password
     * @param phpSessionid
     * @param isInput
     */
    public void startAutoLogin(final Context context, final String account, final String password,
                               final String phpSessionid, final boolean isInput) {
        try {
            // A 32-character password is sent as type "2" and any other length as type "1"; for
            // example, an 8-character password gives "1". A null password throws here and is
            // caught by the outer catch, so no request is sent.
            int passWordType = password.length() == 32 ? 2 : 1;
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", password)
                    .addParams("phpsessid", phpSessionid)
                    .addParams("type", passWordType + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(final LoginReturn gSessionObj) {
                            // The response replaces the global session before anything else runs;
                            // isLogin, getUserID and startFloatViewService all read
                            // XxBaseInfo.gSessionObj.
                            XxBaseInfo.gSessionObj = gSessionObj;
                            LogUtil.i("LoginReturn:" + gSessionObj.toString());
                            // When isInput is false, the session is stored but no dialog, float
                            // view or login report follows.
                            if (isInput) {
                                // Picks the register dialog by gXinxinLogo: "1", "2" and "3"
                                // select the _qudao, _qudao_w and _qudao_ss variants, and any
                                // other value selects the default RegisterQuickDialog. All of them
                                // are added under the tag SignDialog.
                                switch (XxBaseInfo.gXinxinLogo) {
                                    case "1":
                                        RegisterQuickDialog_qudao signDialog_qudao = new
                                                RegisterQuickDialog_qudao();
                                        signDialog_qudao.setData(context, account, password);
                                        FragmentTransaction t = ((Activity) XxBaseInfo.gContext)
                                                .getFragmentManager().beginTransaction();
                                        t.add(signDialog_qudao, "SignDialog");
                                        t.commitAllowingStateLoss();
                                        break;
                                    case "2":
                                        RegisterQuickDialog_qudao_w signDialog_qudao_w = new
                                                RegisterQuickDialog_qudao_w();
                                        signDialog_qudao_w.setData(context, account, password);
                                        FragmentTransaction t2 = ((Activity) XxBaseInfo.gContext)
                                                .getFragmentManager().beginTransaction();
                                        t2.add(signDialog_qudao_w, "SignDialog");
                                        t2.commitAllowingStateLoss();
                                        break;
                                    case "3":
                                        RegisterQuickDialog_qudao_ss signDialog_qudao_ss = new
                                                RegisterQuickDialog_qudao_ss();
                                        signDialog_qudao_ss.setData(context, account, password);
                                        FragmentTransaction t3 = ((Activity) XxBaseInfo.gContext)
                                                .getFragmentManager().beginTransaction();
                                        t3.add(signDialog_qudao_ss, "SignDialog");
                                        t3.commitAllowingStateLoss();
                                        break;
                                    default:
                                        RegisterQuickDialog signDialog = new RegisterQuickDialog();
                                        signDialog.setData(context, account, password);
                                        FragmentTransaction t1 = ((Activity) XxBaseInfo.gContext)
                                                .getFragmentManager().beginTransaction();
                                        t1.add(signDialog, "SignDialog");
                                        t1.commitAllowingStateLoss();
                                        break;
                                }
                                // Next it runs the shared post-login steps on gContext cast to
                                // Activity. The save-password choice comes from the savepsd
                                // preference, which defaults to true, and the login is then sent
                                // to both report utilities.
                                LoginControl.this.startFloatViewService((Activity) XxBaseInfo.gContext, account, password,
                                        (Boolean) SPUtils.get(XxBaseInfo.gContext, "savepsd", true));
                                LogReportUtils.getDefault().onLoginReport(gSessionObj);
                                DataReportUtils.getDefault().onLoginReport(gSessionObj);
                            }
                        }

                        @Override
                        protected void onError(int errorCode, String errorMsg) {
                            // Closes any loading dialog and shows the server's message; the
                            // previous session is left unchanged.
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(XxBaseInfo.gContext, errorMsg);
                        }

                        @Override
                        public void onErrorBySm(LoginReturn lr) {
                            // Receives the login response in the sm error case; the tip dialog
                            // appears only when is_sm_pop is 1.
                            if (lr.getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(context, lr.getSm_buttons(),
                                        lr.getSm_message());
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void login(final Activity activity, boolean isFlag, String Function) {
        // Removes any float view first. Auto-login requires the isautologin preference to be true,
        // a non-empty saved account and password, and that account to be in the SD-card login
        // list; otherwise the manual login dialog is shown. isFlag and Function are not read.
        FloatView.getInstance().onDestroyFloatView();
        // 判断是否开启自动登录
        if (((boolean) SPUtils.get(activity, "isautologin", false)) && !TextUtils.isEmpty(XxUtils.getStringKeyForValue
                (activity, "xinxin_account")) && !TextUtils.isEmpty(XxUtils.getStringKeyForValue(activity,
                "xinxin_password")) && LoginInfoUtils.isHaveAccountFormSDCard(XxUtils.getStringKeyForValue(activity,
                "xinxin_account"))) {
            // 自动登录
            LoginControl.getInstance().initAutoLogin(activity);
        } else {
            FragmentManager fragmentManager = activity.getFragmentManager();
            if (loginDialog == null) {
                switch (XxBaseInfo.gXinxinLogo) {
                    case "1":
                        loginDialog = new LoginDialog_qudao();
                        break;
                    case "2":
                        loginDialog = new LoginDialog_qudao_w();
                        break;
                    case "3":
                        loginDialog = new LoginDialog_qudao_ss();
                        break;
                    default:
                        loginDialog = new LoginDialog();
                        break;
                }
            }
            // 初始化之后进入这里 不会进入自动注册 转入一键注册登录界面
            if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()
                    && loginDialog.getTag() == null) {
                // Records a loginDialog_call point only when the dialog is actually added.
                PointUtils.getBurialPonit("loginDialog_call", "");
                FragmentTransaction t = fragmentManager.beginTransaction();
                t.add(loginDialog, "logindialog");
                t.commitAllowingStateLoss();
            }
        }
    }

    private void initAutoLogin(final Activity activity) {
        // Shows a loading dialog for the saved account. Its callback either logs in with the saved
        // credentials (timeOutLogin) or falls back to the manual login dialog (swiAccount). The
        // dialog's tag is the activity's simple class name.
        SwiAccountLoadingDialog dialog = new SwiAccountLoadingDialog();
        dialog.setSwiAccountCallBack(new SwiAccountCallBack() {

            @Override
            public void timeOutLogin() {
                // 获取登录集合数据
                final String account = XxUtils.getStringKeyForValue(activity, "xinxin_account");
                final String psd = XxUtils.getStringKeyForValue(activity, "xinxin_password");
                // Uses the same length rule for the password type as startAutoLogin, but this path
                // sends no phpsessid.
                int passWordType = psd.length() == 32 ? 2 : 1;
                // 请求登录
                XxHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("login")
                        .addParams("uname", account)
                        .addParams("pwd", psd)
                        .addParams("type", passWordType + "")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn gSessionObj) {
                                XxBaseInfo.gSessionObj = gSessionObj;
                                LogUtil.i("LoginReturn:" + gSessionObj.toString());
                                // Here every success runs startFloatViewService with password
                                // saving forced on. In startAutoLogin, whether that runs depends
                                // on isInput.
                                LoginControl.getInstance().startFloatViewService(activity, account, psd, true);
                                LogReportUtils.getDefault().onLoginReport(gSessionObj);
                                DataReportUtils.getDefault().onLoginReport(gSessionObj);
                            }

                            @Override
                            protected void onError(int errorCode, String errorMsg) {
                                XxLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(activity, errorMsg);
                            }

                            @Override
                            public void onErrorBySm(LoginReturn lr) {
                                if (lr.getIs_sm_pop() == 1) {
                                    DialogUtils.getDefault().showPreventIndulgenceTipsDialog(activity, lr.getSm_buttons(),
                                            lr.getSm_message());
                                }
                            }
                        });
            }

            @Override
            public void swiAccount() {
                // Mirrors the manual branch of login: it removes the float view and shows the
                // cached or newly chosen login dialog, but records no loginDialog_call point.
                FloatView.getInstance().onDestroyFloatView();
                FragmentManager fragmentManager = activity.getFragmentManager();
                if (loginDialog == null) {
                    switch (XxBaseInfo.gXinxinLogo) {
                        case "1":
                            loginDialog = new LoginDialog_qudao();
                            break;
                        case "2":
                            loginDialog = new LoginDialog_qudao_w();
                            break;
                        case "3":
                            loginDialog = new LoginDialog_qudao_ss();
                            break;
                        default:
                            loginDialog = new LoginDialog();
                            break;
                    }
                }
                // 初始化之后进入这里 不会进入自动注册 转入一键注册登录界面
                if (!loginDialog.isAdded() && !loginDialog.isVisible() && !loginDialog.isRemoving()
                        && loginDialog.getTag() == null) {
                    FragmentTransaction t = fragmentManager.beginTransaction();
                    t.add(loginDialog, "logindialog");
                    t.commitAllowingStateLoss();
                }
            }
        }, XxUtils.getStringKeyForValue(activity, "xinxin_account"));
        if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
            FragmentTransaction t = activity.getFragmentManager().beginTransaction();
            t.add(dialog, activity.getClass().getSimpleName());
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Requests loginInitConfig from the data endpoint with the current session's user name. It
     * sends an empty name when there is no session or no name, and the response goes to the given
     * callback.
     */
    private void getConfig(CommomCallBack back) {
        XxHttpUtils.getInstance()
                .postDATAS_URL()
                .addDo("loginInitConfig")
                .addParams("uname", XxBaseInfo.gSessionObj != null && XxBaseInfo.gSessionObj.getUname() != null
                        ? XxBaseInfo.gSessionObj.getUname() : "")
                .build()
                .execute(back);
    }
}
