/*
 * Lets a logged-in user bind a phone number in two steps. A tap on the get-code button checks the
 * phone field and requests a code, starting the button's countdown on success. A tap on the bind
 * button checks both fields and submits the code. A successful bind marks the session as bound,
 * passes the result and number to XxConnectSDK, posts a BindPhoneEvent on EventBus and closes the
 * dialog. Both requests read the user name from XxBaseInfo.gSessionObj and the token from XXSDK,
 * so a session must exist before either button is used.
 */
package com.zennolio.gamesdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CountDownTimerButton;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.mobile.eventbus.BindPhoneEvent;
import de.greenrobot.event.EventBus;

/**
 * 绑定手机号弹窗
 */

public class BindingPhoneDialog extends BaseDialogFragment implements View.OnClickListener {
    private ImageView xinxin_iv_close_dia;
    private CustomEditText xinxin_account_phone;
    private CustomEditText xinxin_et_input_code;
    private CountDownTimerButton xinxin_btn_get_code;
    private Button xinxin_btn_bind_phone;

    @Override
    public String getLayoutId() {
        // The layout name follows XxBaseInfo.gXinxinLogo, the same value that sets the window
        // scale in the base onStart; any value other than "1", "2" or "3" uses the plain layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_binding_phone_qudao";
            case "2":
                return "xinxin_dialog_binding_phone_qudao_w";
            case "3":
                return "ss_xinxin_dialog_binding_phone";
            default:
                return "xinxin_dialog_binding_phone";
        }
    }

    @Override
    public void initView(View view) {
        // Only the close, get-code and bind views get this as click listener; the two input fields
        // are read when a button is tapped.
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_account_phone = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_account_phone"));

        xinxin_et_input_code = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_code"));

        xinxin_btn_get_code = (CountDownTimerButton) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_get_code"));
        xinxin_btn_get_code.setOnClickListener(this);

        xinxin_btn_bind_phone = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_bind_phone"));
        xinxin_btn_bind_phone.setOnClickListener(this);

        // Sends event code 310 once the inflated view has been laid out while visible.
        addViewInflateFinishReport(view, "310");
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_get_code) {
            // An empty field is reported by toasting its own hint text, so the hint doubles as the
            // error message.
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            getPhoneCode();
        } else if (v == xinxin_btn_bind_phone) {//绑定手机
            if (TextUtils.isEmpty(xinxin_account_phone.getText())) {
                ToastUtils.toastShow(mContext, xinxin_account_phone.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_et_input_code.getText())) {
                ToastUtils.toastShow(mContext, xinxin_et_input_code.getHint().toString());
                return;
            }
            bindPhone();
        }else if(v == xinxin_iv_close_dia){
            dismissAllowingStateLoss();
        }
    }

    //绑定手机
    private void bindPhone() {
        // Reports 330 before the request, which shows a progress dialog while it runs. It carries
        // the trimmed code but not the phone number, which went with the code request.
        DataReportUtils.getDefault().onIntervalReport("330");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在绑定手机...")
                .addParams("code", xinxin_et_input_code.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        XxBaseInfo.gSessionObj.setBindPhone("1");
                        ToastUtils.toastShow(BindingPhoneDialog.this.mContext, "手机绑定成功");

                        // The number passed here is read from the field at success time, so an
                        // edit made after the code was sent is what gets reported.
                        XxConnectSDK.getInstance().setBindPhoneSucc(data.getRet(), xinxin_account_phone.getText().toString().trim());

                        //通知绑定成功
                        BindPhoneEvent event = new BindPhoneEvent(true);
                        EventBus.getDefault().post(event);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(BindingPhoneDialog.this.mContext, msg);
                        // Failure is forwarded to XxConnectSDK with the server's ret and message,
                        // and the dialog stays open for another try.
                        XxConnectSDK.getInstance().setBindPhoneFail(ret, msg);
                    }
                });
    }

    //获取手机验证码
    private void getPhoneCode() {
        // Reports 320, then sends the trimmed phone number; only on success does the button's
        // countdown start, so a failed request starts no countdown.
        DataReportUtils.getDefault().onIntervalReport("320");
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("bind_phone_code")
                .addParams("uname", XxBaseInfo.gSessionObj.getUname())
                .isShowprogressDia(true, mContext, "正在获取验证码...")
                .addParams("phone", xinxin_account_phone.getText().toString().trim())
                .addParams("phpsessid", XXSDK.getInstance().getUser().getToken())
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(BindingPhoneDialog.this.mContext, "验证码已发送");
                        xinxin_btn_get_code.startTimer();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        ToastUtils.toastShow(BindingPhoneDialog.this.mContext, msg);
                    }
                });
    }

}
