/*
 * Keeps all of the parent dialog's behaviour and swaps only the layout, returning the ss_ layout
 * name instead.
 */
package com.zennolio.gamesdk.ss.dialog;

import com.zennolio.gamesdk.dialog.GetGiftCodeDialog_qudao_w;

/**
 * 礼包码弹窗（XINXIN_LOGO 3）: arguments "code", "gift_name", "usage".
 */
public class GetGiftCodeDialog_qudao_ss extends GetGiftCodeDialog_qudao_w {

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_getgift_code";
    }
}
