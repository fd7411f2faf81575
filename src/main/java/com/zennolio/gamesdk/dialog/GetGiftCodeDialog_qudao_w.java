/*
 * Shows a gift code together with the gift's name and usage text, all read from the argument keys
 * "code", "gift_name" and "usage". The copy button puts the code on the clipboard as plain text
 * and closes the dialog, and the close icon just closes it. onStart sizes the window to 90 percent
 * of the screen's shorter side, with the height wrapping the content.
 */
package com.zennolio.gamesdk.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.XxUtils;

public class GetGiftCodeDialog_qudao_w extends BaseDialogFragment implements View.OnClickListener {

    /**
     * The empty defaults hold only when there are no arguments at all. Bundle.getString returns
     * null for a missing key, so a bundle lacking "usage" sets usage to null.
     */
    private String code = "";
    private String gift_name = "";
    private String usage = "";

    private TextView xinxin_tv_giftcode, tv_gift_text, xinxin_giftname_detail;
    private Button xinxin_getgiftcode_copy;
    private ImageView xinxin_iv_close_dia;


    @Override
    public String getLayoutId() {

        return "xinxin_dialog_getgift_code_qudao_w";

    }

    @Override
    public void initView(View view) {
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        xinxin_tv_giftcode = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_giftcode"));
        tv_gift_text = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"));
        xinxin_giftname_detail = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_giftname_detail"));

        // No constructor here fills the arguments, so the caller must set a bundle with these keys
        // before showing the dialog.
        if (getArguments() != null) {
            code = getArguments().getString("code");
            gift_name = getArguments().getString("gift_name");
            usage = getArguments().getString("usage");

        }
        xinxin_tv_giftcode.setText(code);
        xinxin_giftname_detail.setText(gift_name);
        tv_gift_text.setText(usage);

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
                ToastUtils.toastShow(getActivity(), "复制成功!");
                GetGiftCodeDialog_qudao_w.this.dismiss();
            }
        });


    }

    @Override
    public void onClick(View v) {
        dismiss();

    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        // For example, a 1080 by 2340 pixel screen gives a width of (int)(1080 * 0.9) = 972. The
        // same screen in landscape, 2340 by 1080, also gives 972, so the dialog keeps one width
        // across rotation.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The size is set in onStart because the dialog window exists by then. The null checks
        // skip sizing when there is no dialog or no window.
        if (getDialog() != null && getDialog().getWindow() != null) {
            // 宽度取屏幕短边的 90%
            if (dm.widthPixels > dm.heightPixels)
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
            else
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), WindowManager.LayoutParams.WRAP_CONTENT);
        }


    }
}
