/*
 * Builds a variant of the account-center dialog fragment that has a delete-account entry and no
 * account-upgrade entry, and whose title is a TextView. Entries either open other dialogs or log
 * the user out. Their visibility follows the static session state in XxBaseInfo and whether
 * XxConnectSDK reports the xinxin channel. initView registers the fragment on the default EventBus
 * and onDestroyView unregisters it. In between, an AuthenticationEvent re-evaluates the
 * registration entry and an AccountChangeEvent closes the dialog. Five taps on the title run the
 * device-matched pay report.
 */
package com.zennolio.gamesdk.dialog;

import android.app.FragmentManager;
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
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

public class AccountDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {
    private TextView xinxin_change_psd;
    private ImageView xinxin_iv_close_dia;
    private TextView xinxin_tv_binding_phone;
    private TextView xinxin_tv_registration;
    private TextView xinxin_tv_top_title;
    private TextView xinxin_tv_unsubscribe;
    private TextView xinxin_tv_del_account;
    /**
     * Optional callback set only by the one-argument constructor and called after a successful
     * server logout when non-null.
     */
    private LogOutListern logOutListern;

    public AccountDialog_qudao_w() {
    }

    public AccountDialog_qudao_w(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_qudao_w";
    }

    @Override
    public void initView(View rootView) {

        // Registration must be paired with the unregister in onDestroyView; the handlers below use
        // views assigned in this method.
        EventBus.getDefault().register(this);
        xinxin_change_psd = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_change_psd"));
        xinxin_change_psd.setOnClickListener(this);
        xinxin_tv_top_title = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_top_title"));
        xinxin_tv_top_title.setOnClickListener(this);

        xinxin_tv_binding_phone = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_binding_phone"));
        xinxin_tv_binding_phone.setOnClickListener(this);
        xinxin_tv_registration = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_registration"));
        xinxin_tv_registration.setOnClickListener(this);
        xinxin_tv_unsubscribe = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_unsubscribe"));
        xinxin_tv_unsubscribe.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        // The delete-account entry is always left visible, including outside the xinxin channel.
        xinxin_tv_del_account = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_del_account"));
        xinxin_tv_del_account.setOnClickListener(this);
        // Only an fcm of "1" in an existing session hides registration. A null session, an empty
        // value or anything else, such as "0", shows it.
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

        // Same rule for binding: a bindPhone of "1" hides the entry, and a missing session or
        // empty value shows it.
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
        // Applied last, so outside the xinxin channel it overrides the checks above and hides
        // three entries.
        if (!XxConnectSDK.getInstance().isXinxin()) {
            xinxin_change_psd.setVisibility(View.GONE);
            xinxin_tv_binding_phone.setVisibility(View.GONE);
            xinxin_tv_registration.setVisibility(View.GONE);

        }
        addViewInflateFinishReport(rootView, "200");
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference with the fields from initView; an unmatched view does
        // nothing.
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
            // The network check comes first, so neither logout path runs offline.
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {//判断是否有网络
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            // The xinxin channel logs out through the "unlogin" request; other channels call
            // XinxinUser.logout and close immediately.
            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading(getActivity(), "正在注销", true);
                XxHttpUtils
                        .getInstance()
                        .postBASE_URL()
                        .addDo("unlogin")
                        .build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn loginReturn) {
                        // Success reports CODE_LOGOUT_SUCCESS, calls the optional listener and
                        // stores isautologin as false before dismissing.
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        if (logOutListern != null) {
                            logOutListern.logOut();
                        }
                        SPUtils.put(mContext, "isautologin", false);
                        dismiss();
                    }

                    @Override
                    protected void onError(int code, String errorString) {
                        // On failure only the loading indicator closes; the dialog stays open and
                        // the server message is toasted.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(mContext, errorString);
                    }
                });
            } else {
                XinxinUser.getInstance().logout();
                dismissAllowingStateLoss();
            }
        } else if (v == xinxin_tv_top_title) {//模拟充值上报
            // The fifth title tap resets downTime to 0 and runs simulatePayReport; taps 1–4 only
            // increment the counter.
            downTime++;
            if (downTime >= 5) {
                downTime = 0;
                simulatePayReport();
            }
        } else if (v == xinxin_tv_del_account) {//删除账号
            // The manager is fetched before dismissAllowingStateLoss below, while this fragment is
            // still attached.
            FragmentManager fragmentManager = getFragmentManager();
            DelAccountDialog delAccountDialog = new DelAccountDialog();
            // For a freshly created instance none of these flags is set and its tag is null, so it
            // is added under "DelAccountDialog". commitAllowingStateLoss does not throw after the
            // state is saved.
            if (!(delAccountDialog.isAdded() || delAccountDialog.isVisible() || delAccountDialog.isRemoving()) && delAccountDialog.getTag() == null) {
                fragmentManager.beginTransaction().add(delAccountDialog, "DelAccountDialog").commitAllowingStateLoss();
            }
            // This dialog closes right after queuing the delete dialog, so only the new one
            // remains.
            dismissAllowingStateLoss();

        }
    }

    /**
     * Tap counter for the title, kept for this fragment instance and reset only on reaching 5.
     */
    private int downTime;

    /**
     * 模拟充值上报
     */
    private void simulatePayReport() {

        // A missing device id ends the method with a toast.
        String deviceId = Util.getDeviceId(mContext);
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils.toastShow(mContext, "获取设备id失败");
            return;
        }

        // A null or empty gImeis array makes the method return without a toast or report.
        if (XxBaseInfo.gImeis != null && XxBaseInfo.gImeis.length > 0) {
            String toutiaoId = "";
            try {
                // Only a positive int from the TOUTIAO_ID metadata counts. Zero, a negative value
                // or a lookup exception stops the method with a toast.
                int TOUTIAO_ID = XXHttpUtils.getIntFromMateData(mContext, "TOUTIAO_ID");
                if (TOUTIAO_ID > 0) toutiaoId = TOUTIAO_ID + "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(toutiaoId)) {
                ToastUtils.toastShow(mContext, "获取头条id失败");
                return;
            }
            // The report fires for the first gImeis entry found as a substring of the device id;
            // "1234" matches "ab1234cd". Otherwise a toast says nothing matched.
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
        // Delegates directly to checkBindPhones.
        checkBindPhones();
    }

    /**
     * 帐号升级 先判断一下是否绑定手机
     */
    private void checkBindPhones() {
        XxLoadingDialog.showDialogForLoading(mContext, "正在加载", false);
        // The request carries the user token as phpsessid and the session uid, so both the SDK
        // user and gSessionObj must be non-null.
        XxHttpUtils
                .getInstance()
                .postBASE_URL()
                .addDo("checkBindPhones")
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .build().execute(new Callback<CheckBindPhonesBean>(CheckBindPhonesBean.class) {
            @Override
            protected void onError(int code, String errorString) {

                // -16 leads to the same hint dialog whether it comes as an error code here or as
                // the body code in onNext.
                if (code == -16) {//未验证手机号
                    AccountUpgradeHintDialog upgradeHintDialog = new AccountUpgradeHintDialog();
                    upgradeHintDialog.show(getFragmentManager(), "xxAccountUpgradeHintDialog");

                } else {//其他错误信息提示
                    ToastUtils.toastShow(getActivity(), errorString);
                }

            }

            @Override
            protected void onNext(CheckBindPhonesBean checkBindPhonesBean) {
                // Code 1 opens AccountUpgradeDialog, -16 the hint dialog, and any other code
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
        // Unregistering here mirrors the registration in initView, so events stop once the views
        // are destroyed.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the posting thread. A null session or empty fcm leaves the entry as it is; otherwise
     * "1" or a non-xinxin channel hides it.
     */
    public void onEvent(AuthenticationEvent event) {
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
     * Runs on the main thread. A dismiss that throws, for example after the state is saved, is
     * printed and ignored.
     */
    public void onEventMainThread(AccountChangeEvent event) {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
