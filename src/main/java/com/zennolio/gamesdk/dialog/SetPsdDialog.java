/*
 * Shows a dialog where the user enters a new password twice and submits it to the server to reset
 * the password of a given account. setChangePsdCallBack has to supply the account name, session id
 * and callback before the submit button is pressed, since toChangePsd sends those values. On
 * success the callback is told and the dialog closes; on failure the server message is shown and
 * the dialog stays open.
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
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

public class SetPsdDialog extends BaseDialogFragment implements View.OnClickListener {

    private String uname;
    private String sessionid;
    private ImageView xinxin_iv_close_dia;
    private EditText xinxin_input_newpsd;
    private EditText xinxin_input_newpsd_again;
    private Button xinxin_btn_set_psd;
    private ChangePsdCallBack psdCallBack;

    /**
     * Stores the values sent with the reset request; the callback may be null, which only skips
     * the success notification.
     */
    public void setChangePsdCallBack(String uname, String sessionid, ChangePsdCallBack psdCallBack) {
        this.uname = uname;
        this.sessionid = sessionid;
        this.psdCallBack = psdCallBack;
    }

    @Override
    public String getLayoutId() {

        // Brand codes "1", "2" and "3" each pick their own layout name; any other value falls back
        // to the plain layout.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_set_psd_qudao";

            case "2":
                return "xinxin_dialog_set_psd_qudao_w";


            case "3":
                return "ss_xinxin_dialog_set_psd";

            default:
                return "xinxin_dialog_set_psd";
        }
    }

    @Override
    public void initView(View view) {
        xinxin_input_newpsd = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd"));
        xinxin_input_newpsd_again = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_input_newpsd_again"));

        xinxin_btn_set_psd = view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_set_psd"));
        xinxin_btn_set_psd.setOnClickListener(this);
        xinxin_iv_close_dia = view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Checks run in order and stop at the first failure: an empty first field shows its hint
        // as the toast, then an empty second field shows its hint, and last the trimmed texts must
        // match exactly.
        if (v == xinxin_btn_set_psd) {
            if (TextUtils.isEmpty(xinxin_input_newpsd.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd.getHint().toString());
                return;
            }
            if (TextUtils.isEmpty(xinxin_input_newpsd_again.getText())) {
                ToastUtils.toastShow(getActivity(), xinxin_input_newpsd_again.getHint().toString());
                return;
            }
            if (!xinxin_input_newpsd.getText().toString().trim().equals(xinxin_input_newpsd_again.getText().toString().trim())){
                ToastUtils.toastShow(getActivity(), "您两次输入的密码不一致!");
                return;
            }

            toChangePsd();


        } else if (v == xinxin_iv_close_dia) {  //关闭
            dismiss();
        }
    }

    /**
     * Posts the getpwd_mobile_reset action with the account name, the trimmed new password and the
     * session id, and shows a progress dialog while the request runs.
     */
    private void toChangePsd() {
        XxHttpUtils.getInstance()
                .postBASE_URL()
                .isShowprogressDia(true, getActivity())
                .addDo("getpwd_mobile_reset")
                .addParams("uname", uname)
                .addParams("newpwd", xinxin_input_newpsd.getText().toString().trim())
                .addParams("phpsessid", sessionid)
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {

                    @Override
                    protected void onNext(BaseData data) {
                        ToastUtils.toastShow(getActivity(), "密码重置成功");
                        if (psdCallBack != null) {
                            psdCallBack.changePsdSucceed();
                        }
                        dismiss();
                    }


                    @Override
                    protected void onError(int code, String msg) {
                        // The dialog stays open with the entered text, so the user can correct it
                        // and submit again.
                        ToastUtils.toastShow(getActivity(), msg);
                    }


                });
    }

}
