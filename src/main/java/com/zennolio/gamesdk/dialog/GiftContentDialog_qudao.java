/*
 * Same gift dialog with a different layout; that layout needs every view id that initView looks
 * up.
 */
package com.zennolio.gamesdk.dialog;

import com.zennolio.gamesdk.net.model.GiftDatas;

/**
 * 礼包详情（渠道版，XINXIN_LOGO 1）
 */
public class GiftContentDialog_qudao extends GiftContentDialog {

    public GiftContentDialog_qudao() {
    }

    public GiftContentDialog_qudao(GiftDatas giftDatas) {
        super(giftDatas);
    }

    @Override
    public String getLayoutId() {
        return "xinxin_dialog_gift_content_qudao";
    }
}
