/*
 * Gift detail dialog that shows the name, content, usage and end date of the GiftDatas passed to
 * the constructor, and closes on the close icon.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennolio.gamesdk.net.model.GiftDatas;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 礼包详情
 */
public class GiftContentDialog extends BaseDialogFragment implements View.OnClickListener {

    private GiftDatas giftDatas;

    /**
     * This is the constructor the framework uses when it recreates the fragment, so a dialog built
     * this way has no gift data.
     */
    public GiftContentDialog() {
    }

    public GiftContentDialog(GiftDatas giftDatas) {
        this.giftDatas = giftDatas;
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content";
    }

    @Override
    public void initView(View view) {
        ImageView xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);
        // Without data, such as after recreation, the layout keeps its own texts and only the
        // close icon is wired.
        if (giftDatas == null) {
            return;
        }
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_name"))).setText(giftDatas.getName());
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_main_text_content"))).setText(giftDatas.getContent());
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "tv_gift_text"))).setText(giftDatas.getUsage());
        ((TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_gift_deadline"))).setText("截止日期:" + giftDatas.getE_date());
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
