/*
 * Shows a dialog where a logged-in user links a phone number: they ask for a verification code for
 * the number they typed, then submit that code to bind it. initView wires the close, get-code and
 * bind views to onClick. onClick checks that the needed fields are filled before it calls
 * getPhoneCode or bindPhone. Both requests send the current user's name and token from XXSDK. A
 * successful code request starts the button countdown. The bind result goes to XxConnectSDK, and
 * the dialog closes on success.
 */
package com.a.b.c.b.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.game.sdk.channel.third.bean.BindPhoneBean;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.dialog.BaseDialogFragment;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;

public class ThirdBindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private Button xinxin_btn_bind_phone;
    private CountDownTimerButton xinxin_btn_get_code;
    private CustomEditText xinxin_account_phone;
    private CustomEditText xinxin_et_input_code;


    @Override
    public void initView(View view) {
        // View ids are looked up by name through XxUtils.addRInfo, so these strings must match the
        // ids in the layout named by getLayoutId.
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_account_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));
        xinxin_et_input_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));
        xinxin_btn_get_code = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);
        xinxin_btn_bind_phone = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_get_code) {
            // An empty field stops the request and uses the field's own hint as the toast text, so
            // the hint doubles as the prompt.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            getPhoneCode();
        } else if (v == xinxin_btn_bind_phone) {
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            // The code field is only required for binding; requesting a code needs just the phone
            // field.
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
                return;
            }

            bindPhone();
        } else if (v == xinxin_iv_close_dia) {
            // dismissAllowingStateLoss lets the dialog close even if the host has already saved
            // its state.
            dismissAllowingStateLoss();
        }
    }

    private void bindPhone() {
        // An interval event is reported before the request goes out, whatever its outcome.
        DataReportUtils.getDefault().onIntervalReport("330");
        // The phone field is not sent here, only the user name, session token and trimmed code;
        // the progress dialog is shown while the request runs.
        XxHttpUtils.getInstance().postBASE_URL().addDo("bind_phone").
                addParams("uname", XXSDK.getInstance().getUser().getUsername()).
                isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).build()
                .execute(new Callback<BindPhoneBean>(BindPhoneBean.class) {
                    @Override
                    protected void onNext(BindPhoneBean bindPhoneBean) {
                        ToastUtils.toastShow(mContext, "手机绑定成功");
                        // The server's ret value and mobile number are passed on so XxConnectSDK
                        // can report the bind result, and only then does the dialog close.
                        XxConnectSDK.getInstance().setBindPhoneSucc(bindPhoneBean.getRet(),bindPhoneBean.getMobile());
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int rt_code, String mag) {
                        ToastUtils.toastShow(mContext, mag);
                        // On failure the server code and message are forwarded too, and the dialog
                        // stays open so the user can retry.
                        XxConnectSDK.getInstance().setBindPhoneFail(rt_code,mag);
                    }

                });
    }


    private void getPhoneCode() {
        DataReportUtils.getDefault().onIntervalReport("320");
        // The code request sends the trimmed phone text together with the same user name and token
        // used by bindPhone.
        XxHttpUtils.getInstance().postBASE_URL().addDo("bind_phone_code").addParams("uname", XXSDK.getInstance().getUser().getUsername())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData baseData) {
                        ToastUtils.toastShow(mContext, "验证码已发送");
                        // The countdown starts only after the server accepts, so a failed request
                        // leaves the button usable at once.
                        xinxin_btn_get_code.startTimer();
                    }

                    @Override
                    protected void onError(int rt_code, String mag) {
                        ToastUtils.toastShow(mContext, mag);
                    }

                });
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_bind_phone_third";
    }
}
