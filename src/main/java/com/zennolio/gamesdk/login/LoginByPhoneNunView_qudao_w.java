/*
 * Shows a phone login panel with a fixed layout, image-button account links and a required
 * agreement checkbox, and runs the two-step SMS login. The code button posts the phone number to
 * get_login_phone_code and stores the reply in mResult. The login button sends that reply's
 * session id with the typed code to check_login_phone_code. Login goes ahead only when a code
 * request has succeeded and the agreement box is ticked, checked in that order. Tapping the
 * underlined agreement text opens a notice dialog.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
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

public class LoginByPhoneNunView_qudao_w extends FrameLayout implements View.OnClickListener {
    private View mView;
    private EditText mET_PhoneNumInput;
    private EditText mET_VerificationCodeInput;
    private CountDownTimerButton mBtn_GetVerificationCode;
    private Button mBtn_LoginByPhoneNum;
    private Activity mActivity;
    private IClickCallback mIClickCallback;

    private ImageView mXinxin_account_register;
    private ImageView mXinxin_account_alreadyhave;

    /**
     * Dispatches by identity against the views found in initView; the account links need the
     * callback that only the second constructor sets.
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
     * XML path: it inflates the layout without attaching it and skips initView, so no fields or
     * listeners are set.
     */
    public LoginByPhoneNunView_qudao_w(Context context, AttributeSet attrs) {
        super(context, attrs);
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), null);
    }

    /**
     * The context must be an Activity, because it is cast and kept for toasts and dialogs.
     */
    public LoginByPhoneNunView_qudao_w(Context context, IClickCallback iClickCallback) {
        super(context);
        mActivity = (Activity) context;
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_phonenum_qudao_w"), LoginByPhoneNunView_qudao_w.this);
        mIClickCallback = iClickCallback;
        initView();
    }

    private void initView() {
        mET_PhoneNumInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phonenum_input"));
        mET_VerificationCodeInput = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_verificationcode_input"));
        mBtn_GetVerificationCode = (CountDownTimerButton) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_getverificationcode"));
        mBtn_LoginByPhoneNum = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_phonenum"));
        mBtn_GetVerificationCode.setOnClickListener(this);
        mBtn_LoginByPhoneNum.setOnClickListener(this);
        mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_alreadyhave = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_alreadyhave"));
        mXinxin_account_register.setOnClickListener(this);
        mXinxin_account_alreadyhave.setOnClickListener(this);
        // The agreement views are always looked up here, so the layout must contain both;
        // doPhoneLogin reads the checkbox without a null check.
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        // setFlags replaces the whole flag set with only the underline flag, which is why
        // anti-aliasing is switched back on in the next line.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        tvAgreement.getPaint().setAntiAlias(true);// 抗锯齿
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the dialog on the fragment manager of the global context cast to Activity,
                // not mActivity, and passes the agreement address as the second argument.
                new NoticeBeforeLoginDialog().show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
    }

    /**
     * 使用手机号登录时，需要先获取验证码
     */
    private void getVerificationCode() {
        // Posts the phone text without checking it. On success the countdown starts and the reply
        // is stored for doPhoneLogin. On failure only the server message is shown, and any earlier
        // mResult is kept.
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
     * Holds the last successful code reply. It is never cleared, so later logins reuse the newest
     * session id.
     */
    private CommenHttpResult mResult;
    private CheckBox xinxin_cb_register_agreement;
    private TextView tvAgreement;

    /**
     * 手机验证码登录
     */
    private void doPhoneLogin() {
        // A missing code reply is reported before the agreement check, so with neither in place
        // the user sees only the get-code message.
        if (mResult != null) {

            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("90");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("check_login_phone_code")
                    .addParams("phpsessid", mResult.getSessionid())
                    .addParams("code", mET_VerificationCodeInput.getText().toString())
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {

                        @Override
                        protected void onNext(LoginReturn loginReturn) {
                            LogUtil.i("loginReturn:" + loginReturn.toString());
                            // Stores the login as the global session, then starts the
                            // floating-window service with the global context and reports the
                            // login to both reporters.
                            XxBaseInfo.gSessionObj = loginReturn;
                            //登录成功后，开启悬浮窗服务
                            LoginControl.getInstance().startFloatViewService((Activity) XxBaseInfo.gContext, loginReturn.getUname(), loginReturn.getP(), true);
                            LogReportUtils.getDefault().onLoginReport(loginReturn);
                            DataReportUtils.getDefault().onLoginReport(loginReturn);
                        }

                        @Override
                        protected void onError(int errorCode, String errorMessage) {
                            ToastUtils.toastShow(mActivity, errorMessage);
                        }

                        // Shows the tips dialog only when is_sm_pop is 1; any other value ends
                        // without a message.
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
