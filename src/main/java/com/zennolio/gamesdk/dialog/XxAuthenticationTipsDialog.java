/*
 * Shows a notice that real-name verification is required, with text chosen by setTips for
 * registration or payment, and a submit button that opens AuthenticationDialog. The mode must be
 * set before the dialog resumes, because onResume writes the text from it each time. The window
 * width is a fraction of the screen's shorter side, and brand code "2" gets a wider fraction.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

public class XxAuthenticationTipsDialog extends BaseDialogFragment implements View.OnClickListener {


    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;
    /**
     * Holds MODEL_REG or MODEL_PAY; it defaults to 0, which is MODEL_REG.
     */
    private int model;
    private TextView tvTips;
    public static final int MODEL_REG = 0;
    public static final int MODEL_PAY = 1;
    private ImageView xinxin_iv_close_dia;

    @Override
    public String getLayoutId() {
        if ("1".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_authenticationtips_qudao";
        }else if("2".equals(XxBaseInfo.gXinxinLogo)){
            return "xinxin_dialog_authenticationtips_qudao_w";
        }
        return "xinxin_dialog_authenticationtips";

    }

    @Override
    public void initView(View v) {
        xinxin_btn_cancel = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setOnClickListener(this);
        tvTips = v.findViewById(XxUtils.addRInfo("id", "tvTips"));
        xinxin_btn_submit = v.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setOnClickListener(this);
        // Only the brand "2" layout's close icon is wired; for other brands the field stays null
        // and never matches a clicked view.
        if("2".equals(XxBaseInfo.gXinxinLogo)){
            xinxin_iv_close_dia = v.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
            xinxin_iv_close_dia.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == xinxin_btn_cancel) {  //取消
            dismiss();
        } else if (v == xinxin_btn_submit) {   //提交
            // Opens the verification dialog with action "130" in its arguments, then closes this
            // notice.
            AuthenticationDialog authenticationDialog = new AuthenticationDialog();
            Bundle bundle = new Bundle();
            bundle.putString("action", "130");
            authenticationDialog.setArguments(bundle);
            authenticationDialog.show(getFragmentManager(),"AuthenticationDialog");
            dismiss();
        }else if(v==xinxin_iv_close_dia){
            dismiss();
        }
    }

    @Override
    public void onResume() {
        // Any model other than the two constants leaves the layout's own text in place.
        switch (model){
            case MODEL_REG:
                tvTips.setText("尊敬的用户，您好：\n" +
                        "根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，游戏用户需完成实名认证，请您尽快完善相关信息。");
                break;
            case MODEL_PAY:
                tvTips.setText("尊敬的用户，您好：\n" +
                        "根据文化部《互联网文化管理暂行规定》和《网络游戏管理暂行办法》相关规定，未完成实名认证的用户将不能在游戏中进行充值，请完成实名认证后再进行相关的充值操作。");
                break;
        }
        super.onResume();
    }

    /**
     * 0 注册提示，1 充值提示
     */
    public void setTips(int model){
        this.model = model;
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog()!=null && getDialog().getWindow()!=null){
            double widthScale=0.8;
            if ("2".equals(XxBaseInfo.gXinxinLogo)){
                widthScale=0.9;
            }
            // Width uses the shorter screen side: 1920 by 1080 landscape with scale 0.8 gives 864
            // pixels, the same as 1080 by 1920 portrait. The height wraps the content.
            if (dm.widthPixels > dm.heightPixels) {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (dm.widthPixels * widthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }

    }
}
