/*
 * Subclass of RegisterQuickDialog whose only change is returning a different layout name from
 * getLayoutId.
 */
package com.zennolio.gamesdk.ss.dialog;

import com.zennolio.gamesdk.dialog.RegisterQuickDialog;

/**
 * 快速注册成功后的账号密码提示框（XINXIN_LOGO 3）
 */
public class RegisterQuickDialog_qudao_ss extends RegisterQuickDialog {

    @Override
    public String getLayoutId() {
        return "ss_xinxin_dialog_register_quick";
    }
}
