/*
 * Builds a quick-registration screen. On construction it inflates one of two layouts and looks up
 * its widgets. It then asks the server (do "get_reg_user") for a generated user name and password
 * and writes them into the two text fields. The register button checks those fields and the
 * agreement box, then posts the trimmed values with do "reg". Success hands them, with the
 * returned session id, to ControlCenter.registerSuccess. The two login-switch buttons forward
 * clicks to an IClickCallback when one was given. initView must run before initData, because the
 * fetch callback writes into the fields that initView finds.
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
import android.widget.LinearLayout;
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
 * 快速注册界面
 *
 */
public class RegisterQuickView extends FrameLayout implements View.OnClickListener {

    /**
     * The host Activity is used for the loading dialog, toasts, the agreement page and the
     * fragment manager that shows the error dialog.
     */
    private Activity mActivity;
    /**
     * Inflating with this view as the root attaches the layout and returns this view, so every
     * findViewById below searches the inflated children.
     */
    private View mView;
    /**
     * Filled by the get_reg_user response and read, trimmed, by initRegister.
     */
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;
    private CheckBox xinxin_cb_account_login_hide_show;
    private Button mBtnAccountLoginRe;//账号注册按钮
    private TextView tvAgreement;
    private ImageView iv_login_refurbish;
    /**
     * initRegister refuses to send anything until this box is checked.
     */
    private CheckBox xinxin_cb_register_agreement;
    /**
     * 切换登录方式的按钮
     */
    private LinearLayout mXinxin_phone_login, mXinxin_account_login;
    /**
     * This stays null when the AttributeSet constructor is used.
     */
    private IClickCallback miIClickCallback;

    /**
     * This is the constructor for layout inflation. It still needs an Activity, and it fetches an
     * account as soon as it is built.
     */
    public RegisterQuickView(Activity context, AttributeSet attrs) {
        super(context, attrs);
        // A switch on a String throws NullPointerException when gXinxinLogo is null. Only the
        // exact value "3" selects the ss_ layout; every other value gets xinxin_register_quick.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        // mActivity must be set before initData, which hands it to the loading dialog.
        this.mActivity = context;
        // Widgets must be found first; otherwise the get_reg_user callback would write into null
        // fields.
        initView();
        initData();
    }

    public RegisterQuickView(Activity context, IClickCallback iClickCallback) {
        super(context);
        this.mActivity = context;
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                mView = inflate(context, XxUtils.addRInfo("layout", "ss_xinxin_register_quick"), this);
                break;
            default:
                mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick"), this);
                break;
        }
        miIClickCallback = iClickCallback;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Records a show point, shows a cancellable "fetching account" dialog and requests a new
     * account. The refresh icon calls this too, so each refresh also counts as a show.
     */
    private void initData() {
        PointUtils.getBurialPonit("XxRegisterQuickView_show", "");
        // Both getRegUser callbacks cancel this dialog, so it closes whether the fetch succeeds or
        // fails.
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();
    }

    /**
     * Requests a generated account with fixed values (server_id "1", reg_type "1", the app id from
     * XxBaseInfo.gAppId). The reply is parsed into FastRegResult.
     */
    private void getRegUser() {
        XxHttpUtils.getInstance().postBASE_URL().addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid").addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "").addParams("server_id", "1").addParams("reg_type", "1").build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult fastRegResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // Replaces whatever is in both fields with the server-generated name and
                        // password.
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int code, String message) {
                        XxLoadingDialog.cancelDialogForLoading();
                        // On failure the fields keep their earlier contents. The register button
                        // then either sends those or stops at the empty-field check.
                        ToastUtils.toastShow(mActivity, message);
                    }
                });
    }

    /**
     * Every id is looked up by resource name through XxUtils.addRInfo. If a layout lacks one,
     * findViewById returns null and the setOnClickListener call that follows throws.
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
                // Opens the user agreement in XxCommonWebActivity, passing
                // BaseService.USER_AGREEMENTURL as the "url" extra.
                mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
            }
        });
        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends interval report "50", then repeats the whole fetch, including the show
                // point and loading dialog.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                //切换后将EditText光标置于末尾
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());

            }
        });
        mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        // Both switch buttons route to this view's onClick, which tells them apart by identity.
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
    }

    /**
     * The checks run in order: account text, password text, then agreement. The first one that
     * fails shows its toast and returns without sending a request.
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
        // Interval report "60" and the click point are recorded only after all three checks pass.
        DataReportUtils.getDefault().onIntervalReport("60");
        PointUtils.getBurialPonit("Register_click", "");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("reg").addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "").addParams("adid", "").addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
            @Override
            protected void onNext(LoginReturn loginReturn) {
                // Logs the successful registration with the full server reply before control
                // passes to ControlCenter.
                LogReportUtils.getDefault().onRegisterSuccReport(loginReturn);
                // This receives the trimmed values that the request above sent.
                ControlCenter.getInstance().registerSuccess(mActivity, mEtaccount_login_account.getText().toString().trim(), mEtAccountLoginPassword.getText().toString().trim(), loginReturn.getSessionid(), true);
                PointUtils.getBurialPonit("Register_success", "");
            }

            @Override
            protected void onError(int code, String message) {
                // Only the exact pair of code -100 and that message triggers a retry. getRegUser
                // is called directly, not initData, so the retry shows no loading dialog and
                // records no show point.
                if (code == -100 && "账号已被注册".equals(message)) {
                    ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                    getRegUser();//重新获取账号 密码
                } else {
                    ToastUtils.toastShow(getContext(), message);
                }

                // Every onError is reported, including the already-registered case that also
                // fetches a new account.
                LogReportUtils.getDefault().onRegisterErrorReport(code, message);
                PointUtils.getBurialPonit("Register_error", "");
            }

            @Override
            public void onFailWithTip(int code, String message) {
                super.onFailWithTip(code, message);
                PointUtils.getBurialPonit("Register_error", "");
                if (mActivity != null && !mActivity.isFinishing()) {
                    String tip = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + code + "\n" + message;
                    final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                    // Both dialog buttons only dismiss it; neither retries the registration.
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
                        // commitAllowingStateLoss lets the dialog be added even after the activity
                        // has saved its state, where commit() would throw IllegalStateException.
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
        if (view == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin(); //电话
        } else if (view == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin(); //账号
        }
    }

}
