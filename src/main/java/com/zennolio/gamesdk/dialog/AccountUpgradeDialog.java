/*
 * Dialog that asks for a new account name and password and sends them, with the current session,
 * to the accountUp request. On success it clears the pending-upgrade flag, turns off auto-login,
 * saves the new credentials, logs out and announces the account change. On failure it only shows
 * the server message and stays open.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import com.zennolio.mobile.eventbus.AccountUpgradeEvent;
import de.greenrobot.event.EventBus;

/**
 * 账号升级：为当前账号设置新的账号名和密码（需已绑定手机），成功后重新登录。
 */
public class AccountUpgradeDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_input_account;
    private CustomEditText xinxin_input_newpsd;
    private Button xinxin_btn_account_upgrade;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade";
    }

    @Override
    public void initView(View view) {
        // Views are found by resource name through XxUtils.addRInfo, so the layout must keep these
        // exact id names.
        xinxin_input_account = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        xinxin_input_newpsd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        xinxin_btn_account_upgrade = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_account_upgrade"));
        xinxin_btn_account_upgrade.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon and the upgrade button have this listener, so any click that is not
        // the close icon is treated as the upgrade button.
        if (v == xinxin_iv_close_dia) {
            dismissAllowingStateLoss();
            return;
        }
        final String account = xinxin_input_account.getText().toString().trim();
        final String newpwd = xinxin_input_newpsd.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            // After trimming, text of only spaces counts as empty, and the field's hint is reused
            // as the toast message.
            ToastUtils.toastShow(mContext, xinxin_input_account.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(newpwd)) {
            ToastUtils.toastShow(mContext, xinxin_input_newpsd.getHint().toString());
            return;
        }
        // Needs a logged-in state: gSessionObj and XXSDK's current user are dereferenced here, so
        // either being null throws before any request is sent.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("accountUp")
                .addParams("type", "2")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .addParams("uid", XxBaseInfo.gSessionObj.getUid())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .addParams("new_uname", account)
                .addParams("newpwd", newpwd)
                .isShowprogressDia(true, mContext, "账号升级中...")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        XxBaseInfo.isHaveAccountUpgrade = 0;
                        EventBus.getDefault().post(new AccountUpgradeEvent());
                        ToastUtils.toastShow(mContext, "账号升级成功,请重新登录");
                        // Sets the isautologin preference to false before saving the new account
                        // and password through LoginInfoUtils.
                        SPUtils.put(mContext, "isautologin", false);
                        LoginInfoUtils.addLoginInfoToSDCard(mContext, account, newpwd, true);
                        // XxBaseInfo.gContext must be an Activity or this cast throws;
                        // AccountChangeEvent is posted only after logout has been called.
                        XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);
                        EventBus.getDefault().post(new AccountChangeEvent(account));
                        // dismissAllowingStateLoss avoids the IllegalStateException a normal
                        // dismiss raises after the host has saved its state.
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(mContext, msg);
                    }
                });
    }
}
