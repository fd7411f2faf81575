/*
 * Builds an account-center dialog fragment whose entries either open other dialogs
 * (ChangePsdDialog, BindingPhoneDialog, AuthenticationDialog, the account-upgrade dialogs) or log
 * the user out. Which entries are shown depends on the static session state in XxBaseInfo and on
 * whether XxConnectSDK reports the xinxin channel. initView registers the fragment on the default
 * EventBus and onDestroyView unregisters it. Between those calls the onEvent handlers re-evaluate
 * the upgrade and registration entries, and an AccountChangeEvent closes the dialog. Logout sends
 * the "unlogin" request on the xinxin channel and calls XinxinUser otherwise. The upgrade entry
 * first asks the server with "checkBindPhones" which dialog to open.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CheckBindPhonesBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog_qudao extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_change_psd;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private ImageView xinxin_tv_top_title;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_account_upgrade;
    /**
     * Optional callback set only by the one-argument constructor; the successful logout path calls
     * it only when it is non-null.
     */
    private LogOutListern logOutListern;

    public AccountDialog_qudao() {
    }

    public AccountDialog_qudao(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_qudao";
    }

    @Override
    public void initView(View rootView) {

        // Paired with the unregister in onDestroyView, so the event handlers below, which touch
        // the views found here, receive events only while this view exists.
        EventBus.getDefault().register(this);
        xinxin_change_psd = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);

        xinxin_tv_binding_phone = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_account_upgrade = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);
        // Only the exact value 1 shows the upgrade entry; 0 or any other value hides it.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {//显示

            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        // The registration entry is hidden only when a session exists and its fcm is the string
        // "1". A null session, an empty fcm or any other value such as "0" keeps it visible.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            String fcm = XxBaseInfo.gSessionObj.getFcm();
            if (fcm.equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // Same rule for the bind-phone entry: only a bindPhone of "1" hides it, and a missing
        // session or empty value shows it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            String bindPhone = XxBaseInfo.gSessionObj.getBindPhone();
            if (bindPhone.equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }
        // Runs after the checks above, so outside the xinxin channel it overrides them and hides
        // four entries, leaving logout, close and the title tap.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        addViewInflateFinishReport(rootView, "200");
    }

    @Override
    public void onClick(View v) {
        // Views are compared by reference with the fields set in initView; a click from any other
        // view matches no branch and does nothing.
        if (xinxin_change_psd == v) {//修改密码
            ChangePsdDialog fragment = new ChangePsdDialog();
            fragment.show(getFragmentManager(), "xxUserCenterDialog");

        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {//绑定手机
            BindingPhoneDialog fragment = new BindingPhoneDialog();
            fragment.show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {//实名注册
            AuthenticationDialog authentication = new AuthenticationDialog();
            authentication.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {//注销账号
            // Checked before either logout path, so without a network neither the request nor the
            // XinxinUser logout runs.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {//判断是否有网络
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            // The xinxin channel logs out on the server first; any other channel calls
            // XinxinUser.logout and closes at once without a request.
            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                XxHttpUtils
                        .getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // On success it reports CODE_LOGOUT_SUCCESS to the SDK, calls the listener
                        // if set, stores isautologin as false, and only then dismisses.
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }

                    @Override
                    protected void onError(int code, String errorString) {
                        // On failure the dialog stays open; only the loading indicator closes and
                        // the server's message is toasted.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, errorString);
                    }
                });
            } else {
                XinxinUser.getInstance().logout();
                // dismissAllowingStateLoss does not throw when the activity state has already been
                // saved, which a plain dismiss would.
                dismissAllowingStateLoss();
            }
        } else if (v == xinxin_tv_account_upgrade) {//帐号升级
            // Interval report "210" is sent before the server check starts, whatever its outcome.
            DataReportUtils.getDefault().onIntervalReport("210");
            chackAccountUpgrade();
        } else if (v == xinxin_tv_top_title) {//模拟充值上报
            // Hidden trigger: each title tap increments downTime, and the fifth resets it to 0 and
            // runs simulatePayReport. Taps 1–4 only count, and tap 10 fires again.
            downTime++;
            if (downTime >= 5) {
                downTime = 0;
                simulatePayReport();
            }
        }
    }

    /**
     * Tap counter for the title image, kept for the life of this fragment instance; nothing resets
     * it except reaching 5.
     */
    private int downTime;

    /**
     * 模拟充值上报
     */
    private void simulatePayReport() {

        // Without a device id the method stops with a toast before any other check.
        String deviceId = Util.getDeviceId(mContext);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }

        // With a null or empty gImeis array the method returns silently, with no toast and no
        // report.
        if (XxBaseInfo.gImeis != null && XxBaseInfo.gImeis.length > 0) {
            String toutiaoId = "";
            try {
                // The TOUTIAO_ID metadata must be a positive int. Zero, a negative value or an
                // exception from the lookup leaves toutiaoId empty, and the method stops with a
                // toast.
                int TOUTIAO_ID = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
                if (TOUTIAO_ID > 0) toutiaoId = TOUTIAO_ID + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(toutiaoId)) {
                ToastUtils.toastShow(mContext, "获取头条id失败");
                return;
            }
            // Substring match: the first gImeis entry contained anywhere in the device id triggers
            // the report and returns. For example, entry "1234" matches "ab1234cd". If no entry
            // matches, a toast is shown.
            for (int p = 0; p < XxBaseInfo.gImeis.length; p++) {
                if (deviceId.contains(XxBaseInfo.gImeis[p])) {

                    LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);

                    return;
                }
            }
            ToastUtils.toastShow(mContext, "没有匹配到设备id");
        }
    }

    /**
     * 帐号升级
     */
    private void chackAccountUpgrade() {
        // Only forwards to checkBindPhones; the upgrade dialog is chosen from its response.
        checkBindPhones();
    }

    /**
     * 帐号升级 先判断一下是否绑定手机
     */
    private void checkBindPhones() {
        // The loading dialog is shown before the request, using mContext rather than getActivity
        // as the logout path does.
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
            @Override
            protected void onError(int code, String errorString) {

                // Code -16 leads to the hint dialog whether it arrives here as an error or in
                // onNext as the body's code.
                if (code == -16) {//未验证手机号
                    AccountUpgradeHintDialog upgradeHintDialog = new AccountUpgradeHintDialog();
                    upgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");

                } else {//其他错误信息提示
                    ToastUtils.toastShow(getActivity(), errorString);
                }

            }

            @Override
            protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                // Code 1 opens AccountUpgradeDialog, -16 opens the hint dialog, and any other code
                // toasts the body's message.
                if (checkBindPhonesBean.getCode() == 1) {//成功
                    AccountUpgradeDialog fragment = new AccountUpgradeDialog();
                    fragment.show(getFragmentManager(), "xxAccountUpgradeDialog");
                } else if (checkBindPhonesBean.getCode() == -16) {//未验证手机号
                    AccountUpgradeHintDialog upgradeHintDialog = new AccountUpgradeHintDialog();
                    upgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                } else {//其他错误信息提示
                    ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering in onDestroyView matches registering in initView, so no handler runs
        // against views that no longer exist.
        EventBus.getDefault().unregister(this);
    }


    /**
     * EventBus calls onEvent on the posting thread, unlike onEventMainThread below, so these
     * visibility changes rely on the event being posted from the UI thread.
     */
    public void onEvent(AccountUpgradeEvent event) {
        // The upgrade flag is re-read here; outside the xinxin channel the entry stays hidden.
        if (XxBaseInfo.isHaveAccountUpgrade == 1 && XxConnectSDK.getInstance().isXinxin()) {//显示

            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }

    public void onEvent(AuthenticationEvent event) {
        // Unlike initView, a null session or empty fcm leaves the entry's current visibility
        // unchanged. Otherwise "1", or a non-xinxin channel, hides it.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            String fcm = XxBaseInfo.gSessionObj.getFcm();
            if (fcm.equals("1") || !XxConnectSDK.getInstance().isXinxin()) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Delivered on the main thread. dismiss can throw, for example after the activity state is
     * saved, so the exception is printed and ignored.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
