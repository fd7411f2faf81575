/*
 * Shows a login dialog with three routes: phone number plus SMS code, QQ, and WX. The phone route
 * takes two steps: getVerificationCode stores the server reply in mResult, and doPhoneLogin needs
 * that reply's session id to check the typed code. The QQ route gets a token and open id from
 * OauthApi and exchanges them with the server in qqLoginAuth before calling loginAuthResult. The
 * WX route passes the OauthApi response straight to loginAuthResult. Each success sets loginType,
 * publishes XxBaseInfo.gSessionObj, calls XXSDK.onAuthResult, sends login reports, saves name, p
 * value and login type through SPUtils, and closes the dialog.
 */
package com.a.b.c.b.dialog;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.game.sdk.verify.XxUser;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.thirdlogin.OauthAPICallback;
import com.zennolio.thirdlogin.OauthApi;
import com.zennolio.thirdlogin.pojo.AuthRespBean;

public class ThirdLoginDialog extends BaseDialogFragment implements View.OnClickListener{
    private EditText mET_PhoneNumInput, mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    /**
     * Holds the reply to the last successful code request; it stays null until then, and
     * doPhoneLogin refuses to log in while it is null.
     */
    private CommenHttpResult mResult;
    private TextView tvQQ,tvWX;
    /**
     * Set just before each success path reads it: 1 for phone, 2 for QQ, 3 for WX. It is stored in
     * XxUser and saved under user_login_type.
     */
    private int loginType;

    @Override
    public void initView(View view) {
        mET_PhoneNumInput = view.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
        mET_VerificationCodeInput= view.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode= view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum= view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        tvQQ= view.findViewById(XxUtils.addRInfo("id", "tv_login_qq"));
        tvWX= view.findViewById(XxUtils.addRInfo("id", "tv_login_wx"));
        tvQQ.setOnClickListener(this);
        tvWX.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v==mBtn_GetVerificationCode){
            getVerificationCode();

        }else if (v==mBtn_LoginByPhoneNum){
            doPhoneLogin();
        }else if (v == tvQQ) {
            // The QQ result is not used as a login on its own; its access token and open id must
            // first be checked by the server in qqLoginAuth.
            OauthApi.getInstance().loginWithQQ(new OauthAPICallback() {
                @Override
                public void onOauthCallback(AuthRespBean authRespBean) {
                    qqLoginAuth(authRespBean.getAccessToken(), authRespBean.getOpenId());
                }
            });
        }else if (v == tvWX) {
            // The WX response already carries the login data, so it goes to loginAuthResult with
            // no server call here. loginType is assigned first because loginAuthResult reads the
            // field.
            OauthApi.getInstance().loginWithWXByRespCode(new OauthAPICallback() {
                @Override
                public void onOauthCallback(AuthRespBean authRespBean) {
                    loginType = 3;
                    loginAuthResult(authRespBean);
                }
            });
        }
    }

    //qq登录 授权验证
    private void qqLoginAuth(String accessToken, String openId) {
        // Sends source "partner" and the QQ app id. The app id is read as an int from the manifest
        // meta-data key XX_QQ_APPID and turned into a string by concatenating it with "".
        XxHttpUtils.getInstance().postAUTH_CALLBACK_QQ().addParams("source", "partner").
                addParams("qq_app_id", "" + XXHttpUtils.getIntFromMateData(mContext, "XX_QQ_APPID"))
                .isShowprogressDia(true, mContext)
                .addParams("access_token", accessToken)
                .addParams("open_id", openId).build().
                execute(new CallBackAdapter<AuthRespBean>(AuthRespBean.class) {

                    @Override
                    protected void onError(int rt_code, String mag) {

                        // Any server failure shows the same fixed toast, ignores the server
                        // message, and leaves the dialog open.
                        ToastUtils.toastShow(mContext, "授权绑定失败");
                    }

                    @Override
                    protected void onNext(AuthRespBean authRespBean) {
                        loginType= 2;
                        loginAuthResult(authRespBean);
                    }
                });

    }

    //授权 上传回调的处理 登录成功
    private void loginAuthResult(AuthRespBean authRespBean) {
        // Builds the SDK user from the data payload of the auth response; every field comes from
        // getData(), which the code assumes is present.
        XxUser xxUser = new XxUser();
        xxUser.setSuc(true);
        xxUser.setToken(authRespBean.getData().getToken());
        xxUser.setUsername(authRespBean.getData().getUser_name());
        xxUser.setBind_wx_nickname(authRespBean.getData().getBind_wx_nickname());
        // user_id arrives as a string. If it is not numeric (for example "u12"), the exception is
        // caught, userID keeps its default, and login continues.
        try {
            xxUser.setUserID(Integer.valueOf(authRespBean.getData().getUser_id()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xxUser.setNickName(authRespBean.getData().getNickname());
        xxUser.setHeadimg(authRespBean.getData().getHeadimgurl());
        xxUser.setMobile(authRespBean.getData().getNew_mobile());
        xxUser.setBind_wx(authRespBean.getData().getBind_wx());
        xxUser.setLoginType(loginType);
        // A LoginReturn is built by hand with ret 1, so the OAuth routes fill the same global
        // session object and login reports that the phone route fills from its server reply.
        LoginReturn loginReturn = new LoginReturn();
        loginReturn.setUid(authRespBean.getData().getUser_id());
        loginReturn.setRet(1);
        loginReturn.setUname(authRespBean.getData().getUser_name());
        // gSessionObj is a static shared with the rest of the SDK, and it is set before
        // onAuthResult so listeners can read it.
        XxBaseInfo.gSessionObj = loginReturn;
        XXSDK.getInstance().onAuthResult(xxUser);
        LogReportUtils.getDefault().onLoginReport(loginReturn);
        DataReportUtils.getDefault().onLoginReport(loginReturn);
        // These three keys are the same ones the phone route writes, so later code reads one set
        // of values whichever route was used.
        SPUtils.put(mContext,"user_login_type",loginType);
        SPUtils.put(mContext,"user_pwd",authRespBean.getData().getP());
        SPUtils.put(mContext,"user_name",authRespBean.getData().getUser_name());
        dismissAllowingStateLoss();
    }

    private void getVerificationCode() {
        // An interval event is reported, then a loading dialog is shown before the request.
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mContext, "验证码发送中", true);
        // The phone text is sent as typed, with no trim and no empty check.
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_login_phone_code").addParams("phone", mET_PhoneNumInput.getText().toString()).
                build().execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
            @Override
            protected void onNext(CommenHttpResult commenHttpResult) {
                mBtn_GetVerificationCode.startTimer();
                // The whole reply is kept because doPhoneLogin needs its session id to check the
                // code.
                mResult = commenHttpResult;
                ToastUtils.toastShow(mContext, "发送验证码成功");
            }

            @Override
            protected void onError(int rt_code, String mag) {
                ToastUtils.toastShow(mContext, mag);
            }
        });

    }

    //xinxin_btn_login_phonenum
    private void doPhoneLogin() {
        // This guard forces the code-request step first; without a stored reply there is no
        // session id to send.
        if (mResult != null) {
            XxLoadingDialog.showDialogForLoading(mContext, "登录中...", true);
            XxHttpUtils.getInstance().postBASE_URL().addDo("check_login_phone_code").
                    addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString()).
                    build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                @Override
                protected void onNext(LoginReturn loginReturn) {
                    LogUtil.i("loginReturn:"+loginReturn.getUid());
                    XxBaseInfo.gSessionObj = loginReturn;
                    // loginType is set to 1 before the saves and the XxUser below read it.
                    loginType = 1;
                    SPUtils.put(mContext,"user_name",loginReturn.getUname());
                    SPUtils.put(mContext,"user_pwd",loginReturn.getP());
                    SPUtils.put(mContext,"user_login_type",loginType);
                    LogReportUtils.getDefault().onLoginReport(loginReturn);
                    DataReportUtils.getDefault().onLoginReport(loginReturn);
                    XxUser xxUser = new XxUser();
                    xxUser.setSuc(true);
                    xxUser.setLoginType(loginType);
                    xxUser.setToken(loginReturn.getSessionid());
                    xxUser.setBind_wx_nickname(loginReturn.getBind_wx_nickname());
                    // Both parses share one try, so a bad uid skips the bindPhone parse too. For
                    // uid "12a", neither value is set; for uid "12" with bindPhone "x", only
                    // userID becomes 12.
                    try {
                        xxUser.setUserID(Integer.valueOf(loginReturn.getUid()));
                        xxUser.setBindPhone(Integer.parseInt(loginReturn.getBindPhone()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    xxUser.setUsername(loginReturn.getUname());
                    xxUser.setBind_wx(loginReturn.getBind_wx());
                    xxUser.setMobile(loginReturn.getNew_mobile());
                    XXSDK.getInstance().onAuthResult(xxUser);
                    dismissAllowingStateLoss();
                }

                @Override
                protected void onError(int rt_code, String mag) {
                    ToastUtils.toastShow(mContext, mag);
                }

                @Override
                public void onErrorBySm(LoginReturn rt) {
                }
            });
        } else {
            ToastUtils.toastShow(mContext, "请先获取验证码");
        }

    }

    @Override
    public void onStart() {
        // Sizing runs after super.onStart so the dialog and its window exist before setLayout.
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {

            // The width is 80% of the shorter screen side, and the cast truncates. For 1920x1080
            // landscape it uses 1080*0.8=864. For 1080x1920 portrait it uses 1080*0.8=864 too. The
            // height wraps content.
            if (dm.widthPixels > dm.heightPixels){//横屏
                getDialog().getWindow().setLayout((int) (dm.heightPixels*0.8),WindowManager.LayoutParams.WRAP_CONTENT);
            }else{//竖屏
                getDialog().getWindow().setLayout((int) (dm.widthPixels*0.8),WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }
    }
    @Override
    public String getLayoutId() {
        return "xinxin_dialog_login_third";
    }

}
