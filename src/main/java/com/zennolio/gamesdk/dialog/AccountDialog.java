/*
 * Runs the user-center dialog. It picks a layout by XxBaseInfo.gXinxinLogo, wires each entry view
 * to onClick, and shows or hides entries from session flags, config and the connection type.
 * Clicks open sub-dialogs, send a logout request, run a bind-phone check for the account upgrade,
 * or, after five taps on the title, a device report. The dialog registers with EventBus in
 * initView and unregisters in onDestroyView, and in between its onEvent handlers refresh entry
 * visibility or close it. Logout through XinxinUser skips the server request.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.XxSdkConfig;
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

/**
 * 用户中心
 */
public class AccountDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView xinxin_change_psd;
    private TextView xinxin_tv_top_title;

    private TextView xinxin_tv_binding_phone;

    private TextView xinxin_tv_registration;

    private TextView xinxin_tv_unsubscribe;

    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_account_upgrade;

    private TextView xinxin_tv_del_account;

    /**
     * Set only by the one-argument constructor; the no-argument one leaves it null.
     */
    private LogOutListern logOutListern;

    public AccountDialog(LogOutListern listern) {
        logOutListern = listern;
    }

    public AccountDialog() {
        super();
    }

    @Override
    public String getLayoutId() {
        // Only "3" selects the alternate layout name; any other value gets the default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "3":
                return "ss_xinxin_dialog_account";
            default:
                return "xinxin_dialog_account";
        }
    }

    @Override
    public void initView(View view) {
        //只有需要用到event才会这个注册
        EventBus.getDefault().register(this);
        xinxin_change_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);

        xinxin_tv_top_title = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);

        xinxin_tv_binding_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);

        xinxin_tv_registration = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);

        xinxin_tv_unsubscribe = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);

        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_account_upgrade = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_account_upgrade"));
        xinxin_tv_account_upgrade.setOnClickListener(this);

        xinxin_tv_del_account = view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);


        // The upgrade entry appears only when the flag is exactly 1.
        if (XxBaseInfo.isHaveAccountUpgrade == 1) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
        // The registration entry is hidden only when the session's fcm is "1"; with no session or
        // an empty fcm it stays visible.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1")) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_registration.setVisibility(View.VISIBLE);
        }

        // Same rule as above, driven by the session's bindPhone value.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getBindPhone())) {
            if (XxBaseInfo.gSessionObj.getBindPhone().equals("1")) {
                xinxin_tv_binding_phone.setVisibility(View.GONE);
            } else {
                xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
            }
        } else {
            xinxin_tv_binding_phone.setVisibility(View.VISIBLE);
        }

        // "1".equals also handles a null config value and then hides the entry.
        if ("1".equals(XxSdkConfig.DESTORY_WINDOW)) {
            xinxin_tv_del_account.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_del_account.setVisibility(View.GONE);
        }

        // Runs last, so for non-xinxin connections it overrides the earlier choices for these four
        // entries; delete account and logout are left as set.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }

        //渲染完成上报
        addViewInflateFinishReport(view, "200");

    }

    @Override
    public void onClick(View v) {

        // Each branch compares the clicked view by identity with the stored fields, and most send
        // their own interval code through DataReportUtils first.
        if (xinxin_change_psd == v) {
            DataReportUtils.getDefault().onIntervalReport("260");
            ChangePsdDialog changePsdDialog = new ChangePsdDialog();
            changePsdDialog.show(getFragmentManager(), "xxUserCenterDialog");
        } else if (xinxin_iv_close_dia == v) {
            dismiss();
        } else if (v == xinxin_tv_binding_phone) {
            DataReportUtils.getDefault().onIntervalReport("300");
            BindingPhoneDialog bindingPhoneDialog = new BindingPhoneDialog();
            bindingPhoneDialog.show(getFragmentManager(), "xxBindingPhoneDialog");
        } else if (v == xinxin_tv_registration) {//未成年人提醒
            DataReportUtils.getDefault().onIntervalReport("340");
            AuthenticationDialog infoDialog = new AuthenticationDialog();
            Bundle bundle = new Bundle();
            // AuthenticationDialog receives the "action" argument through its Bundle.
            bundle.putString("action", "350");
            infoDialog.setArguments(bundle);
            infoDialog.show(getFragmentManager(), "xxAuthenticationDialog");
        } else if (v == xinxin_tv_unsubscribe) {//登出
            // With no network the tap ends here with a toast, before any report or request.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("370");

            if (XxConnectSDK.getInstance().isXinxin()) {
                // onError cancels this loading dialog itself.
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                XxHttpUtils.getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build()
                        .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                            @Override
                            protected void onNext(LoginReturn loginReturn) {
                                // Result code 8 signals logout. logOutListern is null when the
                                // system rebuilt the dialog through the no-argument constructor.
                                XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                                if (logOutListern != null) {
                                    logOutListern.logOut();//注销
                                }
                                // Stores false under "isautologin" through SPUtils, then closes
                                // the dialog.
                                SPUtils.put(mContext, "isautologin", false);
                                dismiss();
                            }

                            @Override
                            protected void onError(int code, String errorMessage) {
                                XxLoadingDialog.cancelDialogForLoading();
                                ToastUtils.toastShow(mContext, errorMessage);
                            }
                        });
            } else {
                // This path logs out locally with no server call; dismissAllowingStateLoss still
                // closes the dialog after the state has been saved.
                XinxinUser.getInstance().logout();
                dismissAllowingStateLoss();
            }

        } else if (v == xinxin_tv_account_upgrade) {//去升级

            DataReportUtils.getDefault().onIntervalReport("210");
            chackAccountUpgrade();
        } else if (v == xinxin_tv_top_title) {
            // Counts title taps: taps one to four only count, and the fifth resets the count to 0
            // and runs simulatePayReport.
            downTime += 1;
            if (downTime >= 5) {
                downTime = 0;
                simulatePayReport();
            }

        } else if (v == xinxin_tv_del_account) {
            // The dialog is added by a transaction with commitAllowingStateLoss, then this one
            // closes.
            FragmentManager fm = getFragmentManager();
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            if (!delAccountDialog.isAdded() && !delAccountDialog.isVisible()
                    && !delAccountDialog.isRemoving()
                    && delAccountDialog.getTag() == null) {
                fm.beginTransaction().add(delAccountDialog, "DelAccountDialog")
                        .commitAllowingStateLoss();
            }
            dismissAllowingStateLoss();
        }
    }

    /*
    模拟上报
     */
    private int downTime;

    /**
     * Needs a device id (else a toast), a non-empty gImeis list (else a silent return) and a
     * positive integer from manifest metadata (else a toast). It then reports at the first list
     * entry found inside the device id, or shows a toast when none match.
     */
    private void simulatePayReport() {
        String deviceId = Util.getDeviceId(mContext);

        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }

        if (XxBaseInfo.gImeis == null || XxBaseInfo.gImeis.length <= 0) {
            return;
        }

        String toutiaoId = "";
        try {
            // An exception or a value of 0 or less leaves the id empty, which the next check turns
            // into a toast.
            int id = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
            if (id > 0) {
                toutiaoId = id + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (TextUtils.isEmpty(toutiaoId)) {
            ToastUtils.toastShow(mContext, "获取头条id失败");
            return;
        }


        // Substring match, not equality: a device id "abc123" matches an entry "c12".
        for (int i = 0; i < XxBaseInfo.gImeis.length; i++) {
            if (deviceId.contains(XxBaseInfo.gImeis[i])) {
                LogReportUtils.getDefault().onSimulatePayReport(deviceId, true);
                return;
            }
        }

        ToastUtils.toastShow(mContext, "没有匹配到设备id");

    }

    //检测更新布局
    private void chackAccountUpgrade() {
        // The upgrade check is the bind-phone request below.
        checkBindPhones();

    }

    /**
     * Reads the token from XXSDK's user and the uid from gSessionObj, so both must be present when
     * this runs; the loading dialog shown here is not cancelled in either callback.
     */
    private void checkBindPhones() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);

        String sessionId = XXSDK.getInstance().getUser().getToken();
        String uid = XxBaseInfo.gSessionObj.getUid();

        XxHttpUtils.getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", sessionId)
                .addParams("uid", uid)
                .build()
                .execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
                    @Override
                    protected void onError(int code, String errorMessage) {
                        // An error with code -16 leads to the same hint dialog that onNext shows
                        // for that code.
                        if (code == -16) {
                            AccountUpgradeHintDialog upgradeHintDialog = new AccountUpgradeHintDialog();
                            upgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), errorMessage);
                        }
                    }

                    @Override
                    protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                        // Code 1 opens the upgrade dialog; codes other than 1 and -16 show the
                        // server's message.
                        if (checkBindPhonesBean.getCode() == 1) {
                            AccountUpgradeDialog upgradeDialog = new AccountUpgradeDialog();
                            upgradeDialog.show(getFragmentManager(), "xxAccountUpgradeDialog");
                        } else if (checkBindPhonesBean.getCode() == -16) {
                            AccountUpgradeHintDialog upgradeHintDialog = new AccountUpgradeHintDialog();
                            upgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");
                        } else {
                            ToastUtils.toastShow(getActivity(), checkBindPhonesBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the registration made in initView, so events stop reaching views that are gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Unlike initView, this also requires a xinxin connection before showing the upgrade entry.
     */
    public void onEvent(AccountUpgradeEvent messageEvent) {
        if (XxBaseInfo.isHaveAccountUpgrade == 1 && XxConnectSDK.getInstance().isXinxin()) {
            xinxin_tv_account_upgrade.setVisibility(View.VISIBLE);
        } else {
            xinxin_tv_account_upgrade.setVisibility(View.GONE);
        }
    }

    public void onEvent(AuthenticationEvent messageEvent) {
        // With no session or an empty fcm the entry keeps its current visibility.
        if (XxBaseInfo.gSessionObj != null && !TextUtils.isEmpty(XxBaseInfo.gSessionObj.getFcm())) {
            if (XxBaseInfo.gSessionObj.getFcm().equals("1") || !XxConnectSDK.getInstance().isXinxin()) {
                xinxin_tv_registration.setVisibility(View.GONE);
            } else {
                xinxin_tv_registration.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * greenrobot EventBus delivers this handler on the main thread; any exception from dismiss is
     * printed and swallowed.
     */
    public void onEventMainThread(AccountChangeEvent messageEvent) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
