/*
 * Builds the channel version of the quick-registration screen. Like the plain version, it inflates
 * a layout (always xinxin_register_quick_qudao here) and finds its widgets. It then fetches a
 * generated account into the name and password fields and registers those trimmed values once the
 * fields and agreement box pass their checks. Unlike the plain version, it records no show, click
 * or success points. A registration error is only toasted and reported, never retried with a new
 * account. The login-switch controls are two ImageViews whose clicks go to the optional
 * IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

/**
 * 渠道的快速注册界面
 *
 */
public class RegisterQuickView_qudao extends FrameLayout implements View.OnClickListener {

    /**
     * The host Activity is used for the loading dialog, toasts, the agreement page and the
     * fragment manager for the error dialog.
     */
    private Activity mActivity;
    /**
     * Because this view is the inflate root, this is the view itself, and lookups search the
     * inflated layout.
     */
    private View mView;
    /**
     * Written by the get_reg_user reply in initData and read, trimmed, by initRegister.
     */
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private CheckBox xinxin_cb_account_login_hide_show;
    private Button mBtnAccountLoginRe;//账号注册按钮
    private TextView tvAgreement;
    private ImageView iv_login_refurbish;
    /**
     * Must be checked before initRegister will send the request.
     */
    private CheckBox xinxin_cb_register_agreement;
    /**
     * 切换登录方式的按钮
     */
    private ImageView mXinxin_phone_login, mXinxin_account_login;
    /**
     * Stays null when the view is built through the AttributeSet constructor.
     */
    private IClickCallback miIClickCallback;

    /**
     * Unlike the plain screen, there is no layout choice: both constructors inflate the same
     * channel layout.
     */
    public RegisterQuickView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);

        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);

        // Set before initData, which passes mActivity to the loading dialog.
        this.mActivity = context;
        initView();
        initData();
    }

    public RegisterQuickView_qudao(Activity context, IClickCallback iClickCallback) {
        super(context);
        this.mActivity = context;

        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao"), this);

        // Setting the callback before initView is not required, since it is read only when a
        // switch button is clicked.
        miIClickCallback = iClickCallback;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Shows the loading dialog and requests a generated account with fixed server_id "1" and
     * reg_type "1". Both callbacks cancel the dialog. Construction and the refresh icon both call
     * this.
     */
    private void initData() {
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid").addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1").build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Overwrites both fields with the generated name and password.
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int code, String message) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // The fields keep their previous text when the fetch fails.
                        ToastUtils.toastShow(mActivity, message);
                    }
                });
    }

    /**
     * Ids are resolved by name through XxUtils.addRInfo. Any id missing from the channel layout
     * yields null, and the listener call that follows throws.
     */
    private void initView() {
        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                initRegister();
            }
        });
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in XxCommonWebActivity, with
                // BaseService.USER_AGREEMENTURL as the "url" extra.
                mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends interval report "50", then fetches a fresh account through initData.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked reveals the password; unchecked masks it again.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());

            }
        });
        // The switch controls here are ImageViews with different ids (iv_phone_login, iv_register)
        // from the plain screen.
        mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
        mXinxin_account_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
    }

    /**
     * Stops at the first failed check (account, password, agreement) with a toast. If all pass, it
     * reports "60" and posts the trimmed values with a progress dialog.
     */
    protected void initRegister() {
        if (TextUtils.isEmpty(mEtaccount_login_account.getText())) {
            ToastUtils.toastShow(mActivity, "未获取账号");
            return;
        }
        if (TextUtils.isEmpty(mEtAccountLoginPassword.getText())) {
            ToastUtils.toastShow(mActivity, "未获取密码");
            return;
        }
        if (!xinxin_cb_register_agreement.isChecked()) {
            ToastUtils.toastShow(mActivity, "请先同意协议");
            return;
        }
        DataReportUtils.getDefault().onIntervalReport("60");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("reg").addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "").addParams("adid", "").addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                // Reports the success with the full server reply before control passes to
                // ControlCenter.
                LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);

                // This passes the trimmed values that the request sent.
                ControlCenter.getInstance().registerSuccess(mActivity,mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), loginReturn.getSessionid(),true);
            }

            @Override
            protected void onError(int code, String message) {
                // Every error is toasted as the server sent it. Even an already-registered reply
                // brings no new account, so the refresh icon is the way to get one.
                ToastUtils.toastShow(getContext(), message);
                LogReportUtils.getDefault().onRegisterErrorReport(code, message);
            }

            @Override
            public void onFailWithTip(int code, String message) {
                // After the base handling, records an error point and, while the activity is not
                // finishing, shows a dialog with the code and message.
                super.onFailWithTip(code, message);
                PointUtils.getBurialPonit("Register_error", "");
                if (mActivity != null && !mActivity.isFinishing()) {
                    String tip = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
                    final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                    // Both buttons only dismiss the dialog.
                    xxCommomDialog.setConfig("登录提示", tip, true, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            xxCommomDialog.dismiss();
                        }
                    }, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            xxCommomDialog.dismiss();
                        }
                    });
                    xxCommomDialog.setCancelable(true);

                    if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible()
                            && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
                        FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                        transaction.add(xxCommomDialog, "onRegisterTip");
                        // commitAllowingStateLoss avoids the IllegalStateException that commit()
                        // throws once the activity has saved its state.
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the IClickCallback constructor sets a callback; without one the switch buttons do
        // nothing.
        if (miIClickCallback == null) {
            return;
        }
        // Clicks are told apart by object identity against the two ImageViews found in initView.
        if (view == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin(); //电话
        } else if (view == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin(); //账号
        }
    }

}
