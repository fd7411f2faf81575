/*
 * Shows one gift code with a copy button. The code arrives in the argument bundle set by the
 * one-argument constructor and is displayed in initView. Copying puts the code on the system
 * clipboard as plain text, shows a toast and closes the dialog, while the close icon only closes
 * it.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog extends BaseDialogFragment implements View.OnClickListener {

    private String code;
    private TextView xinxin_tv_giftcode;
    private Button xinxin_getgiftcode_copy;
    private ImageView xinxin_iv_close_dia;

    /**
     * Android recreates fragments through a public no-argument constructor. A dialog built this
     * way has no arguments and shows no code.
     */
    public GetGiftCodeDialog() {
    }

    /**
     * The code is kept in the arguments, so a dialog the system rebuilds shows and copies it too,
     * exactly as passed.
     */
    public GetGiftCodeDialog(String code) {
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        setArguments(bundle);
    }

    @Override
    public String getLayoutId() {
        // Only "1" selects the qudao layout. Every other value, null included, uses the default,
        // since equals is called on the literal.
        if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
            return "xinxin_dialog_getgift_code";
        } else {
            return "xinxin_dialog_getgift_code_qudao";

        }

    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        // Without arguments, code stays null, and setText(null) shows empty text.
        if (getArguments() != null) {
            code = getArguments().getString("code");
        }
        xinxin_tv_giftcode.setText(code);
        xinxin_getgiftcode_copy = (Button) view.findViewById(XxUtils.addRInfo("id", "xinxin_getgiftcode_copy"));
        xinxin_getgiftcode_copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("kkk", code);
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtils.toastShow(getActivity(), "复制成功！");
                // The qualified this is needed inside the anonymous listener to reach the dialog.
                GetGiftCodeDialog.this.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        dismiss();

    }
}
