/*
 * A quick-registration panel that, as soon as it is built, shows a loading dialog and asks the
 * server for a generated user name and password, then fills the two text fields with the reply.
 * The user can fetch a new pair with the refresh icon, toggle password visibility and open the
 * agreement dialog. The register button only submits the pair to the server once the agreement box
 * is ticked. On success it sets the auto-login and save-password preferences, reports the result
 * and hands the field contents to ControlCenter; a duplicate-name error fetches a fresh pair
 * automatically. Both constructors set mActivity and inflate the layout before initView and
 * initData, which depend on them.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.graphics.Paint;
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
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.FastRegResult;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

public class RegisterQuickView_qudao_w extends FrameLayout implements View.OnClickListener {

    private Button mBtnAccountLoginRe;
    private EditText mEtaccount_login_account;
    private EditText mEtAccountLoginPassword;

    private TextView tvAgreement;

    /**
     * Stays null when the AttributeSet constructor is used, so the two login icons then do
     * nothing.
     */
    private IClickCallback miIClickCallback;
    private Activity mActivity;

    private ImageView mXinxin_phone_login;
    private ImageView mXinxin_account_login;

    private ImageView iv_login_refurbish;

    /**
     * Read only at submit time, when initRegister checks that it is ticked before any request is
     * sent.
     */
    private CheckBox xinxin_cb_register_agreement;
    private CheckBox xinxin_cb_account_login_hide_show;
    /**
     * Because this view is passed as the parent, inflate attaches the layout and returns this
     * view, so findViewById on it searches the inflated children.
     */
    private View mView;

    /**
     * Leaves miIClickCallback unset; the inflate must come before initView, whose lookups search
     * mView.
     */
    public RegisterQuickView_qudao_w(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mView = View.inflate(context,
                XxUtils.addRInfo("layout", "xinxin_register_quick_qudao_w"), this);
        mActivity = context;
        initView();
        initData();

    }

    /**
     * Stores the callback before initData starts the first request, so icon clicks are forwarded
     * from the moment the view exists.
     */
    public RegisterQuickView_qudao_w(Activity context, IClickCallback miIClickCallback) {
        super(context);
        this.mActivity = context;
        mView = View.inflate(context, XxUtils.addRInfo("layout", "xinxin_register_quick_qudao_w"), this);
        this.miIClickCallback = miIClickCallback;
        initView();
        initData();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }


    /**
     * Runs at creation and again on each refresh: it records a show point, opens a cancellable
     * loading dialog and issues a new generation request; each reply overwrites the fields, so the
     * last reply to arrive wins.
     */
    private void initData() {
        PointUtils.getBurialPonit("XxRegisterQuickView_show", "");
        XxLoadingDialog.showDialogForLoading(mActivity, "账号获取中", true);
        getRegUser();
    }

    /**
     * Asks for a generated pair with fixed server_id 1 and reg_type 1; it is also called again
     * after a duplicate-name registration error.
     */
    private void getRegUser() {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("get_reg_user")
                .addParams("cplaceid", "cplaceid")
                .addParams("appid", XxBaseInfo.gAppId)
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .build()
                .execute(new CallBackAdapter<FastRegResult>(FastRegResult.class) {
                    @Override
                    protected void onNext(FastRegResult fastRegResult) {

                        // The loading dialog is closed in both callbacks, so it does not stay up
                        // after a reply.
                        XxLoadingDialog.cancelDialogForLoading();
                        // Filling these fields is what lets registration proceed, since
                        // initRegister refuses empty fields.
                        mEtaccount_login_account.setText(fastRegResult.getUname());
                        mEtAccountLoginPassword.setText(fastRegResult.getPwd());
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        // The fields keep their previous contents, so an earlier pair stays
                        // usable; after a failed first load they stay empty and registering stops
                        // at the account check.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mActivity, message);
                    }
                });
    }

    /**
     * Resolves each child id from a type and a name through XxUtils.addRInfo; every lookup must
     * find its view before a listener is attached to it.
     */
    private void initView() {

        mEtaccount_login_account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mEtAccountLoginPassword = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));
        mBtnAccountLoginRe = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_reg"));
        mBtnAccountLoginRe.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                initRegister();
            }
        });

        // Underlines the agreement text through its Paint flags, with anti-aliasing, so it reads
        // as a link.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvAgreement.getPaint().setAntiAlias(true);
        tvAgreement.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                // Uses the fragment manager of the global XxBaseInfo.gContext rather than
                // mActivity, so that context must be an Activity or the cast throws.
                noticeBeforeLoginDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });

        iv_login_refurbish = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "iv_login_refurbish"));
        iv_login_refurbish.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports interval event "50" and then reruns initData, which shows the loading
                // dialog again and requests a new pair.
                DataReportUtils.getDefault().onIntervalReport("50");
                initData();
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
        xinxin_cb_account_login_hide_show = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_account_login_hide_show"));
        xinxin_cb_account_login_hide_show.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if (isChecked) {
                    mEtAccountLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    mEtAccountLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the switch.
                mEtAccountLoginPassword.setSelection(mEtAccountLoginPassword.length());
            }
        });

        mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_account_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login"));
        // Both icons share this class's onClick, which tells them apart by reference.
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_login.setOnClickListener(this);
    }


    /**
     * The checks run in order (account, then password, then agreement), and the first one that
     * fails shows its toast and returns without sending a request. For example, with a generated
     * pair present but the box unticked, only the agreement toast appears.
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
        // Reporting happens only after every check passes, so refused clicks are not counted.
        DataReportUtils.getDefault().onIntervalReport("60");
        PointUtils.getBurialPonit("Register_click", "");
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("reg")
                .addParams("uname", mEtaccount_login_account.getText().toString().trim())
                .addParams("pwd", mEtAccountLoginPassword.getText().toString().trim())
                .addParams("cplaceid", "")
                .addParams("adid", "")
                .addParams("server_id", "1")
                .addParams("reg_type", "1")
                .isShowprogressDia(true, mActivity)
                .build()
                .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {
                        // Both preference flags are stored before ControlCenter is told of the new
                        // account.
                        SPUtils.put(mActivity, "isautologin", true);
                        SPUtils.put(mActivity, "savepsd", true);
                        LogReportUtils.getDefault().onRegisterSuccReport(lr);
                        // Reads the fields again at reply time and passes the trimmed name and
                        // password, the returned session id and the flag true.
                        ControlCenter.getInstance().registerSuccess(mActivity,
                                mEtaccount_login_account.getText().toString().trim(),
                                mEtAccountLoginPassword.getText().toString().trim(),
                                lr.getSessionid(), true);
                        PointUtils.getBurialPonit("Register_success", "");
                    }

                    @Override
                    protected void onError(int errorCode, String message) {
                        // Only error code -100 with exactly this message triggers an automatic
                        // fetch of a new pair; any other error just shows the server message. Both
                        // paths then report the error and record the error point.
                        if (errorCode == -100 && "账号已被注册".equals(message)){
                            ToastUtils.toastShow(getContext(), "账号已被注册,请重新注册");
                            getRegUser();
                        } else {
                            ToastUtils.toastShow(getContext(), message);
                        }
                        LogReportUtils.getDefault().onRegisterErrorReport(errorCode, message);
                        PointUtils.getBurialPonit("Register_error", "");
                    }

                    @Override
                    public void onFailWithTip(int errorCode, String message) {
                        // Lets the base class handle the failure first, then records the error
                        // point. No dialog is shown if the activity is null or finishing.
                        super.onFailWithTip(errorCode, message);
                        PointUtils.getBurialPonit("Register_error", "");
                        if (null == mActivity || mActivity.isFinishing()) {
                            return;
                        }
                        // The tip combines a fixed text with the numeric error code and the server
                        // message on separate lines.
                        String tip = "亲爱的玩家，您好！注册异常，如有需要请联系客服\n错误码：" + errorCode + "\n" + message;
                        final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                        // Both buttons only dismiss the dialog; it can also be cancelled by back
                        // or an outside touch, since setCancelable is true.
                        xxCommomDialog.setConfig("登录提示", tip, true, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xxCommomDialog.dismiss();
                            }
                        }, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                xxCommomDialog.dismiss();
                            }
                        });
                        xxCommomDialog.setCancelable(true);
                        // Adds the dialog under the tag "onRegisterTip". commitAllowingStateLoss
                        // lets it be added even after the activity has saved its state, where a
                        // plain commit would throw.
                        if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
                            FragmentTransaction fragmentTransaction = mActivity.getFragmentManager().beginTransaction();
                            fragmentTransaction.add(xxCommomDialog, "onRegisterTip");
                            fragmentTransaction.commitAllowingStateLoss();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the two login icons are routed here; clicks on any other view are ignored, and so
        // are all clicks when the view was built without a callback.
        if (miIClickCallback == null) {
            return;
        }
        if (v == mXinxin_phone_login) {
            miIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_login) {
            miIClickCallback.onClickAcountLogin();
        }
    }
}
