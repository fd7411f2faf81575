/*
 * Shows a real-name prompt driven by a HeartArrivedBean from the arguments. Its sm_message fills
 * the tip text and its sm_buttons array decides the button layout. initView turns the button codes
 * into type, which chooses the submit action, and btnCancelType, which chooses the cancel action.
 * onClick runs that action: logout through XxAPI, or an AuthenticationDialog with action "130" and
 * the type, and then dismisses. onStart sizes the window and makes it non-cancelable.
 */
package com.zennolio.gamesdk.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.XxAPI;
import com.zennolio.gamesdk.net.model.HeartArrivedBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.CustomEditText;

public class XxPreventIndulgenceTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * 关闭弹窗（切账号）
     */
    private final int TYPE_CLOSE_DIALOG = 32;
    /**
     * 退出
     */
    private final int TYPE_LOGOUT = 33;
    /**
     * 实名
     */
    public static final int TYPE_AUTHENTICATION = 34;
    /**
     * 强制实名
     */
    public static final int TYPE_AUTHENTICATION_FORCE = 35;
    public static final int MODEL_REG = 0;
    public static final int MODEL_PAY = 1;
    private Button xinxin_btn_cancel,xinxin_btn_submit;
    private TextView tvTips;
    private CustomEditText xinxin_et_input_id;
    private String msg;
    private HeartArrivedBean heartArrivedBean;
    /**
     * It stays 0 when sm_buttons is missing, has a length other than 1 or 2, or holds an unknown
     * code; submit then falls to the default case and just dismisses.
     */
    private int type=0;
    private String[] smBtns;

    private ImageView xinxin_iv_close_dia;
    /**
     * Holds a type constant minus an offset: TYPE_LOGOUT-32 is 1 and TYPE_AUTHENTICATION-34 is 0.
     * The default of 0 therefore means cancel only dismisses.
     */
    private int btnCancelType = 0;

    @Override
    public String getLayoutId() {
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_authenticationtips_qudao";
            case "2":
                return "xinxin_dialog_authenticationtips_qudao_w";
            case "3":
                return "ss_xinxin_dialog_authenticationtips";
        }
        return "xinxin_dialog_authenticationtips";
    }

    @Override
    public void initView(View view) {
        xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);
        tvTips = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        xinxin_btn_submit.setText("立即实名");
        // For any other logo, xinxin_iv_close_dia stays null, so the close-icon branch in onClick
        // never matches a clicked view.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setVisibility(View.GONE);
        }
        if (null != getArguments()) {
            // When arguments exist, they must carry a HeartArrivedBean with non-null info, since
            // both are dereferenced without checks.
            heartArrivedBean = (HeartArrivedBean) getArguments().getSerializable("HeartArrivedBean");
            smBtns = heartArrivedBean.getInfo().getSm_buttons();
            msg = heartArrivedBean.getInfo().getSm_message();
            // Concatenating with an empty string turns a null message into the text "null".
            tvTips.setText(msg + "");
        }
        if (null != smBtns) {
            switch (smBtns.length) {
                /**
                 * 单个按钮时按钮的操作类型
                 1  btn_submit_close_dialog  关闭弹窗（切账号）
                 2  btn_submit_logout  退出
                 3  btn_autonym  实名
                 * */
                case 1:
                    // With a single button, cancel is hidden. An unrecognised code leaves the
                    // "立即实名" label set above and type at 0.
                    xinxin_btn_cancel.setVisibility(View.GONE);
                    switch (smBtns[0]) {
                        case "btn_submit_close_dialog":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_CLOSE_DIALOG;
                            break;
                        case "btn_submit_logout":
                            xinxin_btn_submit.setText("确认");
                            type = TYPE_LOGOUT;
                            break;
                        case "btn_autonym":
                            xinxin_btn_submit.setText("立即实名");
                            type = TYPE_AUTHENTICATION_FORCE;
                            break;
                    }
                    break;
                case 2:
                    xinxin_btn_cancel.setVisibility(View.VISIBLE);
                    xinxin_btn_submit.setVisibility(View.VISIBLE);
                    /**
                     * 取消按钮的类型
                     btn_submit_logout  退出游戏
                     btn_wait_autonym  稍后实名
                     type 保存实名的类型
                     * */
                    type = TYPE_AUTHENTICATION;
                    for (String smBtn : smBtns) {
                        switch (smBtn) {
                            case "btn_submit_logout":
                                type = TYPE_AUTHENTICATION_FORCE;
                                xinxin_btn_cancel.setText("退出游戏");
                                btnCancelType = TYPE_LOGOUT-32;
                                break;
                            case "btn_wait_autonym":
                                xinxin_btn_cancel.setText("稍后实名");
                                btnCancelType = TYPE_AUTHENTICATION-34;
                                break;
                        }
                    }
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_cancel) {
            // 1 here means the cancel button was set up as "exit game".
            if(btnCancelType==TYPE_LOGOUT-32){
                // When the fragment is detached, this falls back to XxBaseInfo.gContext, which
                // must then be an Activity for the cast to succeed.
                Activity context = getActivity()==null?(Activity)XxBaseInfo.gContext:getActivity();
                XxAPI.getInstance().logout(context);
            }
            dismiss();
        } else if (v == xinxin_btn_submit) {
           // Every branch, TYPE_CLOSE_DIALOG included, ends in the dismiss below, so closing is
           // the shared final step.
           switch (type) {
               case TYPE_CLOSE_DIALOG:
                   break;
               case TYPE_LOGOUT:
                   Activity context = getActivity()==null?(Activity)XxBaseInfo.gContext:getActivity();
                   XxAPI.getInstance().logout(context);
                   break;
               case TYPE_AUTHENTICATION:
               case TYPE_AUTHENTICATION_FORCE:
                   AuthenticationDialog dialog = new AuthenticationDialog();
                   Bundle bundleAuthent = new Bundle();
                   bundleAuthent.putString("action", "130");
                   // The next dialog receives the value 34 or 35 as chosen in initView.
                   bundleAuthent.putInt("type", type);
                   dialog.setArguments(bundleAuthent);
                   // The new dialog is shown through the same fragment manager before this one
                   // dismisses.
                   dialog.show(getFragmentManager(), "AuthenticationDialog");
                   break;
               default:break;
           }
            dismiss();
        }else if (v==xinxin_iv_close_dia){
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置窗口大小
        //取得窗口属性
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The width uses 0.8 of the shorter side, or 0.9 for logos "2" and "3", and the height
        // wraps the content. For example, a 1920x1080 landscape screen with logo "3" gives a width
        // of 972.
        double scale = 0.8;
        if (getDialog() != null) {
            if (getDialog().getWindow() != null) {
                switch (XxBaseInfo.gXinxinLogo) {
                    case "2":
                    case "3":
                        scale = 0.9;
                        break;
                }
                //横屏
                if (metric.widthPixels > metric.heightPixels) {
                    getDialog().getWindow().setLayout((int) (metric.heightPixels * scale), WindowManager.LayoutParams.WRAP_CONTENT);
                } else {//竖屏
                    getDialog().getWindow().setLayout((int) (metric.widthPixels * scale), WindowManager.LayoutParams.WRAP_CONTENT);
                }
                // Both outside taps and the back key are disabled, so the user has to use one of
                // the dialog's buttons. These flags are set again on every onStart.
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        }

    }
}
