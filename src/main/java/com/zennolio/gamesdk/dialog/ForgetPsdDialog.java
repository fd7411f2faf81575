/*
 * Runs password recovery in two requests: getpwd_mobile_code sends a verification code for a user
 * name and phone, and getpwd_mobile_check checks the code the user typed. The session id returned
 * by the first request is kept in sessionid. It is sent as phpsessid with the check and handed on
 * to SetPsdDialog, so a code must be requested before the check can use it. After a successful
 * check, SetPsdDialog collects the new password, and its success callback closes this dialog. The
 * layout is chosen from XxBaseInfo.gXinxinLogo.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zennolio.gamesdk.dialog.callback.ChangePsdCallBack;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;

public class ForgetPsdDialog extends BaseDialogFragment implements View.OnClickListener {


    private EditText xinxin_input_account, xinxin_input_phone,xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;
    private ImageView xinxin_iv_close_dia;

    /**
     * Null until a code request succeeds. The check sends whatever value is here, and each
     * successful code request replaces it with the newest one.
     */
    private String sessionid;

    @Override
    public String getLayoutId() {
        // A switch on a String throws NullPointerException if gXinxinLogo is null, so it must be
        // set first. An unlisted value such as "5" falls to the default layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_forget_psd_qudao";
            case "2":
                return "xinxin_dialog_forget_psd_qudao_w";
            case "3":
                return "ss_xinxin_dialog_forget_psd";
            default:
                return "xinxin_dialog_forget_psd";
        }
    }

    @Override
    public void initView(View view) {
        xinxin_input_account = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_account"));
        xinxin_input_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_phone"));
        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Fields are checked in screen order, and only the first empty one is reported. Getting a
        // code needs the account and phone, and submitting also needs the code.
        if (xinxin_btn_get_code == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            } else {
                toGetCode(xinxin_input_account.getText().toString().trim(), xinxin_input_phone.getText().toString().trim());
            }

        } else if (xinxin_btn_bind_phone == v) {
            if (TextUtils.isEmpty(xinxin_input_account.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入用户名");
            } else if (TextUtils.isEmpty(xinxin_input_phone.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入手机号");
            } else if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(getActivity(), "请输入验证码");
            } else {
                toChangePsd();
            }

        } else if (v == xinxin_iv_close_dia) {
            dismiss();
        }
    }

    /**
     * 验证手机号和验证码
     */
    private void toChangePsd() {
        // The report is sent before the request, so it counts attempts whether or not the check
        // passes.
        DataReportUtils.getDefault().onIntervalReport("120");
        XxHttpUtils.getInstance()
                .postBASE_URL().addDo("getpwd_mobile_check")
                .addParams("uname", xinxin_input_account.getText().toString().trim())
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phone", xinxin_input_phone.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .isShowprogressDia(true, mContext)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        // Any successful reply moves on; the BaseData content is not inspected.
                        actChangePsd();
                    }

                    @Override
                    protected void onError(int errorCode, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }
                });
    }

    /**
     * 启动设置密码的窗口
     */
    private void actChangePsd() {
        SetPsdDialog setPsdDialog = new SetPsdDialog();
        // This dialog stays open under SetPsdDialog and is dismissed only from changePsdSucceed.
        setPsdDialog.setChangePsdCallBack(xinxin_input_account.getText().toString().trim(), sessionid, new ChangePsdCallBack() {
            @Override
            public void changePsdSucceed() {
                dismiss();
            }
        });
        // Shown from this dialog's own fragment manager, not its child manager, so the two dialogs
        // sit side by side.
        setPsdDialog.show(getFragmentManager(), "xxSetPsdDialog");
    }

    /**
     * 获取验证码
     */
    private void toGetCode(String uname, String phone) {
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getpwd_mobile_code")
                .addParams("uname", uname)
                .addParams("phone", phone)
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .build()
                .execute(new Callback<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onError(int errorCode, String msg) {
                        ToastUtils.toastShow(getActivity(), msg);
                    }

                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        ToastUtils.toastShow(getActivity(), "验证码发送成功");
                        // The countdown starts only after a successful send. A failed request
                        // shows the server message and starts no countdown.
                        xinxin_btn_get_code.startTimer();
                        sessionid = commenHttpResult.getSessionid();
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
