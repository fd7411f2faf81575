/*
 * Variant of LoginDialog with the same page switching and window setup but its own container
 * layout and the three _qudao page classes. The layout must keep the title and container ids that
 * initView looks up.
 */
package com.zennolio.gamesdk.dialog;

import android.view.View;

import com.zennolio.gamesdk.login.LoginByAccountView_qudao;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao;

/**
 * 登录弹窗（渠道版，XINXIN_LOGO 1）
 */
public class LoginDialog_qudao extends LoginDialog {

    @Override
    public String getLayoutId() {
        return "xinxin_login_child_qudao";
    }

    @Override
    protected View createAccountView() {
        return new LoginByAccountView_qudao(mContext, mIClickCallback);
    }

    @Override
    protected View createPhoneView() {
        return new LoginByPhoneNunView_qudao(mContext, mIClickCallback);
    }

    @Override
    protected View createRegisterView() {
        return new RegisterQuickView_qudao(mContext, mIClickCallback);
    }
}
