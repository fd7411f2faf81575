/*
 * Changes the logged-in user's password. The confirm button checks that the old, new and repeated
 * fields are filled and that the two new entries match, then sends the old and new passwords with
 * the session name and token. On success it turns off auto login, stores the new password through
 * LoginInfoUtils, logs out through XxAPI, posts an AccountChangeEvent on EventBus and closes. On
 * failure it only toasts the server message.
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
import com.zennolio.gamesdk.statistics.util.Util;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.AccountChangeEvent;
import de.greenrobot.event.EventBus;

/**
 * 1.旧密码输入框 2.新密码输入框 3.再次输入新密码输入框 4.确认按钮
 */

public class ChangePsdDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private CustomEditText xinxin_old_psd;// 旧密码输入框
    private CustomEditText xinxin_new_psd;// 新密码输入框
    private CustomEditText xinxin_again_new_psd;// 再次输入新密码输入框
    private Button xinxin_btn_login_account;// 确认按钮

    @Override
    public String getLayoutId() {
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_changepsd_qudao";
            case "2":
                return "xinxin_dialog_changepsd_qudao_w";
            case "3":
                return "ss_xinxin_dialog_changepsd";
            default:
                return "xinxin_dialog_changepsd";
        }
    }

    @Override
    public void initView(View view) {
        xinxin_old_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_old_psd"));
        xinxin_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_new_psd"));
        xinxin_again_new_psd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_again_new_psd"));

        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_btn_login_account = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        xinxin_btn_login_account.setOnClickListener(this);
        // Sends event code 280 once the view is laid out while visible.
        addViewInflateFinishReport(view, "280");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_login_account) {
            // Fields are checked in screen order, and the first empty one toasts its hint and
            // stops the click.
            if (TextUtils.isEmpty(xinxin_old_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_old_psd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_new_psd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_again_new_psd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_again_new_psd.getHint().toString());
                return;
            }
            // oldPwd and newpwd are final because both the request and the success callback read
            // them.
            final String oldPwd = xinxin_old_psd.getText().toString().trim();
            final String newpwd = xinxin_new_psd.getText().toString().trim();
            String again_newpwd = xinxin_again_new_psd.getText().toString()
                    .trim();
            // The comparison is on trimmed text, so "abc " and "abc" count as the same new
            // password, and the trimmed value is what is sent and stored.
            if (!newpwd.equals(again_newpwd)) {
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }
            // A true result from Util.isFastDoubleClick(300) drops the click after validation,
            // before the 290 report and the request.
            if(Util.isFastDoubleClick(300)){//防按钮连续点击
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("290");
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("password")
                    .isShowprogressDia(true, getActivity(), "密码修改中...")
                    .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                    .addParams("pwd", oldPwd)
                    .addParams("newpwd", newpwd)
                    .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onNext(BaseData data) {
                            ToastUtils.toastShow(getActivity(), "修改密码成功,请重新登录");
                            //修改为未自动登录
                            SPUtils.put(ChangePsdDialog.this.mContext, "isautologin", false);
                            //还要修改密码
                            LoginInfoUtils.addLoginInfoToSDCard(ChangePsdDialog.this.mContext, XxBaseInfo.gSessionObj.getUname(), newpwd, true);

                            // XxBaseInfo.gContext must hold an Activity here or the cast throws;
                            // auto login was switched off and the new password saved before this
                            // call.
                            XxAPI.getInstance().logout((Activity) XxBaseInfo.gContext);

                            // The event is built after logout, and the null check sends an empty
                            // name if gSessionObj is null by then.
                            AccountChangeEvent changeEvent = new AccountChangeEvent(XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname());
                            EventBus.getDefault().post(changeEvent);
                            dismissAllowingStateLoss();//关闭本页面
                        }

                        @Override
                        protected void onError(int ret, String msg) {
                            ToastUtils.toastShow(getActivity(), msg);
                        }
                    });
        }else if(xinxin_iv_close_dia == v){
            ChangePsdDialog.this.dismiss();
        }
    }


}
