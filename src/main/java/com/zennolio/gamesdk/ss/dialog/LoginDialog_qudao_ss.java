package com.zennolio.gamesdk.ss.dialog;

import com.zennolio.gamesdk.dialog.LoginDialog;

/**
 * 登录弹窗（XINXIN_LOGO 3）: the default pages, which load their ss_ layouts for this skin.
 */
public class LoginDialog_qudao_ss extends LoginDialog {

    @Override
    public String getLayoutId() {
        return "ss_xinxin_login_child";
    }
}
