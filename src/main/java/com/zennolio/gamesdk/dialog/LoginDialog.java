/*
 * Login dialog that shows one page at a time in a LinearLayout container. Each switch through the
 * shared IClickCallback clears the container, sets the title and adds the new page. The first page
 * depends on the platform flag, a meta-data switch and the stored login history. onStart sizes the
 * window, and every dismissal sends report 40.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView;
import com.zennolio.gamesdk.login.LoginByPhoneNunView;
import com.zennolio.gamesdk.login.RegisterQuickView;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;

/**
 * 登录弹窗：一次显示一个页面（账号登录、手机登录、账号注册），由 IClickCallback 切换。
 * The page classes come from createAccountView/createPhoneView/createRegisterView, which the
 * other skins override.
 */
public class LoginDialog extends BaseDialogFragment {

    private TextView tvTitle;
    private LinearLayout mBaseChildView;
    /**
     * Protected so the subclass's page factories can pass it to their pages. It is set in initView
     * before the first page is created.
     */
    protected IClickCallback mIClickCallback;

    @Override
    public String getLayoutId() {
        return "xinxin_login_child";
    }

    @Override
    public void initView(View rootView) {
        tvTitle = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
        mBaseChildView = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
        // LoginControl shows this instance again after a logout; the pages' fields come from the history, not from
        // the view state the fragment kept of the last page.
        mBaseChildView.setSaveFromParentEnabled(false);
        // Each switch empties the container first, so only one page is ever shown. The phone and
        // account switches send their report codes before building the page.
        mIClickCallback = new IClickCallback() {

            @Override
            public void onClickRegister() {
                mBaseChildView.removeAllViews();
                showRegisterQuickView();
            }

            @Override
            public void onClickPhoneLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("70");
                showPhoneLoginView();
            }

            @Override
            public void onClickAcountLogin() {
                mBaseChildView.removeAllViews();
                DataReportUtils.getDefault().onIntervalReport("100");
                showAccountLoginView();
            }
        };
        showLoginView();
    }

    protected View createAccountView() {
        return new LoginByAccountView(mContext, mIClickCallback);
    }

    protected View createPhoneView() {
        return new LoginByPhoneNunView(mContext, mIClickCallback);
    }

    protected View createRegisterView() {
        return new RegisterQuickView(mContext, mIClickCallback);
    }

    private void showLoginView() {
        boolean xinxin_is_yyb_guide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
        // Account login is shown first when mLoginPlatformFlag is "1", when the meta-data switch
        // is on, or when at least one saved login exists. Otherwise the quick registration page is
        // shown.
        if ("1".equals(XxConnectSDK.getInstance().mLoginPlatformFlag) || xinxin_is_yyb_guide
                || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
            showAccountLoginView();
        } else {
            showRegisterQuickView();
        }
    }

    private void showAccountLoginView() {
        tvTitle.setText("账号登录");
        View view = createAccountView();
        // The account and register pages send inflate reports 30 and 20; the phone page sends
        // none.
        addViewInflateFinishReport(view, "30");
        mBaseChildView.addView(view, getChildViewParams());
    }

    private void showPhoneLoginView() {
        tvTitle.setText("手机登录");
        mBaseChildView.addView(createPhoneView(), getChildViewParams());
    }

    private void showRegisterQuickView() {
        tvTitle.setText("账号注册");
        View view = createRegisterView();
        addViewInflateFinishReport(view, "20");
        mBaseChildView.addView(view, getChildViewParams());
    }

    private LinearLayout.LayoutParams getChildViewParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The shorter side gives the same width in portrait and landscape. For example, on a
            // 1080x2340 screen the width is 1080 × 0.9 = 972 pixels.
            int shortSide = Math.min(dm.widthPixels, dm.heightPixels);
            getDialog().getWindow().setLayout((int) (shortSide * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
            // Touches outside never close the dialog. The XINXIN_LOGINDIALOG switch also blocks
            // the back key.
            getDialog().setCanceledOnTouchOutside(false);
            if (XXHttpUtils.getBooleanFromMateData(getActivity(), "XINXIN_LOGINDIALOG")) {
                getDialog().setCancelable(false);
            }
        }
    }

    @Override
    public void dismiss() {
        // Every dismiss goes through the state-loss variant, so a dismiss after the Activity saved
        // its state does not throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Sent on every dismissal, whether by the back key or a dismiss call.
        DataReportUtils.getDefault().onIntervalReport("40");
    }

    /**
     * The pages are built in code and hold no state worth restoring.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }
}
