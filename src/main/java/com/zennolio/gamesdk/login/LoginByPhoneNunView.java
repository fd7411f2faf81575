/*
 * Shows a phone-number login panel and runs a two-step SMS login: the code button posts the phone
 * number to get_login_phone_code, and the login button posts the typed code with the session id
 * from that reply to check_login_phone_code. The first reply is kept in mResult, which is the only
 * state linking the two requests, so login is refused until a code request has succeeded. When
 * XxBaseInfo.gXinxinLogo is "3", an alternate layout is used and the user must also tick an
 * agreement box; for other values no agreement check runs. Register and account-login taps are
 * passed to the IClickCallback supplied by the caller.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

public class LoginByPhoneNunView extends FrameLayout implements View.OnClickListener {
    private View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    private Activity mActivity;
    private IClickCallback mIClickCallback;

    private LinearLayout mXinxin_account_register;
    private LinearLayout mXinxin_account_alreadyhave;
    /**
     * Routes taps by comparing the clicked view with the fields set in initView; the two account
     * links need mIClickCallback to be non-null, which only the callback constructor sets.
     */
    @Override
    public void onClick(View v) {
        if (v == mBtn_GetVerificationCode) {
            getVerificationCode();
        } else if (v == mBtn_LoginByPhoneNum) {
            doPhoneLogin();
        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        } else if (v == mXinxin_account_alreadyhave) {
            mIClickCallback.onClickAcountLogin();
        }
    }

    /**
     * Used when inflated from XML: it only inflates the chosen layout without attaching it to this
     * view and does not call initView, so no inputs, listeners, activity or callback are set on
     * this path.
     */
    public LoginByPhoneNunView(Context context, AttributeSet attrs) {
        super(context, attrs);
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout","ss_xinxin_login_phonenum"), null);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout","xinxin_login_phonenum"), null);
                break;
        }
    }

    /**
     * The context must be an Activity, because it is cast and kept for toasts, the loading dialog
     * and starting the agreement page.
     */
    public LoginByPhoneNunView(Context context, IClickCallback iClickCallback) {
        super(context);
        mActivity = (Activity) context;
        // Logo value "3" selects the ss_ layout and any other value the default one; both layouts
        // must contain the ids that initView looks up.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                // Passing this view as the root attaches the inflated layout, so findViewById on
                // mView reaches its children.
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_login_phonenum"), LoginByPhoneNunView.this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum"), LoginByPhoneNunView.this);
                break;
        }
        mIClickCallback = iClickCallback;
        initView();
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id","xinxin_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id","xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id","xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id","xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);

        mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_register"));
        mXinxin_account_alreadyhave = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);
        // The agreement views are looked up only for logo "3"; for other logos they stay null, and
        // doPhoneLogin treats a null checkbox as no agreement required.
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id","tvAgreement"));
            tvAgreement.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shared web activity with the agreement address in the "url" extra.
                    mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url",BaseService.USER_AGREEMENTURL));
                }
            });
            xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_register_agreement"));
        }
    }

    /**
     * 使用手机号登录时，需要先获取验证码
     */
    private void getVerificationCode() {
        // Sends the number as typed, with no local format check. On success it starts the button
        // countdown and stores the reply so doPhoneLogin can send its session id. On failure it
        // only shows the server message, and mResult keeps any earlier value.
        DataReportUtils.getDefault().onIntervalReport("80");
        XxLoadingDialog.showDialogForLoading(mActivity, "验证码发送中", true);
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_login_phone_code")
                .addParams("phone", mET_PhoneNumInput.getText().toString())
                .build()
                .execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {

                    @Override
                    protected void onNext(CommenHttpResult result) {
                        mBtn_GetVerificationCode.startTimer();
                        mResult = result;
                        ToastUtils.toastShow(mActivity, "发送验证码成功");
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        ToastUtils.toastShow(mActivity, errorMessage);
                    }
                });

    }

    /**
     * Holds the reply of the last successful code request. It is null until one succeeds and is
     * never cleared, so each new request replaces it and later logins use the latest session id.
     */
    private CommenHttpResult mResult;
    private CheckBox xinxin_cb_register_agreement;
    private TextView tvAgreement;

    /**
     * 手机验证码登录
     */
    private void doPhoneLogin() {
        // Steps run in order: a code must have been requested, then the agreement box, if present,
        // must be ticked, and only then is the request sent.
        if (mResult != null) {
            if (xinxin_cb_register_agreement!=null&&!xinxin_cb_register_agreement.isChecked()){
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            // Sends the session id from the code request as phpsessid together with the code as
            // typed, so the server can match the code to that request.
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid",mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // Stores the login as the process-wide session before starting the
                            // floating-window service, which is given the global context cast to
                            // Activity rather than mActivity.
                            XxBaseInfo.gSessionObj = loginReturn;
                            //登录成功后，开启悬浮窗服务
                            LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, loginReturn.getUname(), loginReturn.getP(),true);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            DataReportUtils.getDefault().onLoginReport(loginReturn);
                        }
                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            ToastUtils.toastShow(mActivity, errorMessage);
                        }
                        // Handles this kind of refusal. The tips dialog appears only when
                        // is_sm_pop is 1; any other value ends without a message.
                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            if (loginReturn.getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity,
                                        loginReturn.getSm_buttons(), loginReturn.getSm_message());
                            }
                        }
                    });
        } else {
            ToastUtils.toastShow(mActivity, "请先获取验证码");
        }
    }
}
