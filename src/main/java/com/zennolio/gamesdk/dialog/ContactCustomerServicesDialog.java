/*
 * Contact dialog whose text is built from the two manifest meta-data values; it closes on the
 * close icon.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 联系客服：显示 manifest meta-data XINXIN_KF_QQ、XINXIN_KF_PHONE 中的客服联系方式。
 */
public class ContactCustomerServicesDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_contact_customer_services";
    }

    @Override
    public void initView(View view) {
        ImageView xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        String qq = XXHttpUtils.getStringFromMateData(getActivity(), "XINXIN_KF_QQ");
        String phone = XXHttpUtils.getStringFromMateData(getActivity(), "XINXIN_KF_PHONE");
        StringBuilder content = new StringBuilder();
        // A value missing from the manifest leaves its line out; with both missing, the text view
        // gets an empty string.
        if (qq != null) {
            content.append("客服QQ：").append(qq);
        }
        if (phone != null) {
            // The newline is added only after an existing QQ line. For example, when only the
            // phone is set, the text is a single line with no leading line break.
            content.append(content.length() > 0 ? "\n" : "").append("客服电话：").append(phone);
        }
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "tvTips"))).setText(content);
    }

    @Override
    public void onClick(View v) {
        dismissAllowingStateLoss();
    }
}
