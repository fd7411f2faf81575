/*
 * Real-name verification form. initView wires the inputs and applies the optional arguments, and
 * onClick checks both fields before posting the realname request. On success the session's fcm
 * becomes "1", the connect layer is told, an AuthenticationEvent is posted and the dialog closes.
 * On failure the server message is shown, the connect layer is told and the dialog stays open.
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
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.mobile.eventbus.AuthenticationEvent;
import de.greenrobot.event.EventBus;

/**
 * 实名认证：姓名和身份证号提交到服务器。
 * Optional arguments: "action" (report code sent once the dialog is laid out) and "type"
 * (XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE hides the close icon and the back key).
 */
public class AuthenticationDialog extends BaseDialogFragment implements View.OnClickListener {

    private CustomEditText xinxin_et_input_name;
    private CustomEditText xinxin_et_input_id;
    private Button xinxin_btn_submit;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_authentication";
    }

    @Override
    public void initView(View view) {
        xinxin_et_input_name = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_name"));
        xinxin_et_input_id = (CustomEditText) view.findViewById(XxUtils.addRInfo("id", "xinxin_et_input_id"));
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        // Without arguments the dialog keeps its close icon and stays cancelable.
        if (getArguments() != null) {
            String action = getArguments().getString("action");
            if (!TextUtils.isEmpty(action)) {
                addViewInflateFinishReport(view, action);
            }
            // getInt yields 0 for a missing key, so only an explicit force type hides the close
            // icon. In that case a successful submit is the only path in this class that dismisses
            // the dialog.
            if (getArguments().getInt("type") == XxPreventIndulgenceTipsDialog.TYPE_AUTHENTICATION_FORCE) {
                xinxin_iv_close_dia.setVisibility(View.GONE);
                setCancelable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon dismisses without a request; any other click is handled as the submit.
        if (v == xinxin_iv_close_dia) {
            dismissAllowingStateLoss();
            return;
        }
        // Both values are trimmed, so input of only spaces counts as empty. idCard is final
        // because the success callback reads it.
        String name = xinxin_et_input_name.getText().toString().trim();
        final String idCard = xinxin_et_input_id.getText().toString().trim();
        // Each field's hint text doubles as its empty-input toast. The name is checked first, so
        // with both fields empty only the name hint shows.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.toastShow(mContext, xinxin_et_input_name.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.toastShow(mContext, xinxin_et_input_id.getHint().toString());
            return;
        }
        // uname and phpsessid fall back to empty strings when there is no session or user, so the
        // request is still sent in that case.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("realname")
                .addParams("uname", XxBaseInfo.gSessionObj == null ? "" : XxBaseInfo.gSessionObj.getUname())
                .addParams("phpsessid", XXSDK.getInstance().getUser() == null ? "" : XXSDK.getInstance().getUser().getToken())
                .addParams("realname", name)
                .addParams("idcard", idCard)
                .isShowprogressDia(true, mContext, "正在认证...")
                .build()
                .execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        // The session may have been cleared while the request ran, so it is
                        // checked before fcm is set.
                        if (XxBaseInfo.gSessionObj != null) {
                            XxBaseInfo.gSessionObj.setFcm("1");
                        }
                        ToastUtils.toastShow(mContext, "实名认证成功");
                        // The server's ret, which is 1 on this path per Callback, goes to the
                        // connect layer with the submitted ID number.
                        XxConnectSDK.getInstance().setAuthenticationSucc(data.getRet(), idCard);
                        EventBus.getDefault().post(new AuthenticationEvent());
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        // The inputs are kept so the user can correct them and submit again.
                        ToastUtils.toastShow(mContext, msg);
                        XxConnectSDK.getInstance().setAuthenticationFail(ret, msg);
                    }
                });
    }
}
