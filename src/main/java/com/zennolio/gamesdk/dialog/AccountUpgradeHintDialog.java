/*
 * Hint shown before an account upgrade: a fixed tips text and two buttons. The submit button opens
 * BindingPhoneDialog, and both buttons then close this hint.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 账号升级前需先绑定手机：提示并可直接打开绑定手机弹窗。
 */
public class AccountUpgradeHintDialog extends BaseDialogFragment implements View.OnClickListener {

    private Button xinxin_btn_cancel;
    private Button xinxin_btn_submit;

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_account_upgrade_hint";
    }

    @Override
    public void initView(View view) {
        TextView tvTips = (TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"));
        tvTips.setText("为了您的账号安全，升级账号前请先绑定手机号。");
        xinxin_btn_cancel = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_cancel"));
        xinxin_btn_cancel.setText("取消");
        xinxin_btn_cancel.setOnClickListener(this);
        xinxin_btn_submit = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_btn_submit"));
        xinxin_btn_submit.setText("去绑定");
        xinxin_btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the submit button opens the phone binding dialog; the cancel button falls through
        // to the dismiss alone.
        if (v == xinxin_btn_submit) {
            new BindingPhoneDialog().show(getFragmentManager(), "xxBindingPhoneDialog");
        }
        // Runs for both buttons, after the binding dialog has been shown, so the hint does not
        // stay under it; the state-loss variant does not throw if the Activity has already saved
        // its state.
        dismissAllowingStateLoss();
    }
}
