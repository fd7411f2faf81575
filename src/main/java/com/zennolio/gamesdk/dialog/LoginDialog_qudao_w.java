/*
 * Runs the SDK's login flow in a dialog whose one content container switches between
 * account-login, phone-login and quick-register pages. initView finds the title and container,
 * builds one IClickCallback that every page receives, and then lets showLoginView choose the first
 * page. Each callback clears the container before it adds the next page, so only one page is shown
 * at a time. onStart sizes the window and decides whether the dialog can be cancelled. Dismissing
 * sends a report and unregisters from EventBus.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.login.LoginByAccountView_qudao_w;
import com.zennolio.gamesdk.login.LoginByPhoneNunView_qudao_w;
import com.zennolio.gamesdk.login.RegisterQuickView_qudao_w;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

public class LoginDialog_qudao_w extends BaseDialogFragment {

	private TextView tvTitle;
	private LinearLayout mBaseChildView;
	private IClickCallback mIClickCallback;
	private final String MSGLOGIN = "短信登录";
	private final String CDEOLOGIN = "手机登录";
	private ImageView xinxin_iv_title;

	/**
	 * 设置弹窗尺寸
	 */
	@Override
	public void onStart() {
		super.onStart();
		// The width is 90% of the shorter screen side. On a 1920x1080 screen in either
		// orientation, (int)(1080 * 0.9) gives 972 px, and the height wraps the content.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (getDialog() != null && getDialog().getWindow() != null) {
			if (dm.widthPixels > dm.heightPixels) {
				getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		// Touching outside never closes the dialog. When the XINXIN_LOGINDIALOG metadata flag is
		// true, the back key cannot cancel it either. Errors here are only printed, so the sizing
		// above still applies.
		try {
			if (getDialog() != null) {
				getDialog().setCanceledOnTouchOutside(false);
				if(mContext!=null){
					boolean forceLogin=XXHttpUtils.getBooleanFromMateData(mContext, "XINXIN_LOGINDIALOG");
					if(forceLogin){
						getDialog().setCancelable(false);
					}
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 显示账号登录页面
	 */
	private void showAccountLoginView() {
		tvTitle.setText("账号登录");
		LoginByAccountView_qudao_w mLoginByAccountView = new LoginByAccountView_qudao_w(mContext, mIClickCallback);
		// The page and code "30" go to the inherited report helper; the phone page passes no such
		// code.
		addViewInflateFinishReport(mLoginByAccountView, "30");
		mBaseChildView.addView(mLoginByAccountView, getChildViewParams());
	}

	private void showLoginView() {
		boolean xinxin_is_yyb_guide = XXHttpUtils.getBooleanFromMateData(mContext, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + xinxin_is_yyb_guide);
		// Account login is chosen when mLoginPlatformFlag is "1", when the XINXIN_IS_YYB_GUIDE
		// metadata is true, or when saved login info is present. A device with none of these
		// starts at registration.
		if (XxConnectSDK.getInstance().mLoginPlatformFlag.equals("1") || xinxin_is_yyb_guide || (LoginInfoUtils.getLoginInfoFormSDCard() != null && LoginInfoUtils.getLoginInfoFormSDCard().size() > 0)) {
			showAccountLoginView();
		} else {
			showRegisterQuickView();
		}
	}

	/**
	 * 显示手机号登录页面
	 */
	private void showPhoneLoginView() {
		tvTitle.setText("手机登录");
		LoginByPhoneNunView_qudao_w mLoginByPhoneNunView = new LoginByPhoneNunView_qudao_w(mContext, mIClickCallback);
		mBaseChildView.addView(mLoginByPhoneNunView, getChildViewParams());
	}

	/**
	 * 显示账号注册页面
	 */
	private void showRegisterQuickView() {
		tvTitle.setText("账号注册");
		RegisterQuickView_qudao_w mRegisterQuickView = new RegisterQuickView_qudao_w(mContext, mIClickCallback);
		addViewInflateFinishReport(mRegisterQuickView, "20");
		mBaseChildView.addView(mRegisterQuickView, getChildViewParams());
	}

	/**
	 * 填充布局大小
	 */
	private LinearLayout.LayoutParams getChildViewParams() {
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * dialog消失
	 */
	@Override
	public void dismiss() {
		// dismissAllowingStateLoss lets the dialog close after the activity has saved its state
		// without throwing.
		super.dismissAllowingStateLoss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Report code "40" is sent on every dismissal, whatever closed the dialog.
		DataReportUtils.getDefault().onIntervalReport("40");
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 关闭页面
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * This override is empty and does not call super, so this fragment writes nothing to outState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void initView(View rootView) {
		tvTitle = (TextView) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_tv_title"));
		mBaseChildView = (LinearLayout) rootView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_logincontrol"));
		// The phone and account handlers send report codes "70" and "100" before switching pages;
		// the register handler sends none here.
		mIClickCallback = new IClickCallback() {

			/**
			 * 点击注册按钮的回调
			 */
			@Override
			public void onClickRegister() {
				mBaseChildView.removeAllViews();
				showRegisterQuickView();
			}

			/**
			 * 点击手机短信登录按钮的回调
			 */
			@Override
			public void onClickPhoneLogin() {
				mBaseChildView.removeAllViews();
				DataReportUtils.getDefault().onIntervalReport("70");
				showPhoneLoginView();
			}

			/**
			 * 点击账号登录页面的回调
			 */
			@Override
			public void onClickAcountLogin() {
				mBaseChildView.removeAllViews();
				DataReportUtils.getDefault().onIntervalReport("100");
				showAccountLoginView();
			}
		};
		showLoginView();
	}

	public int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 3 dp at density
		// 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
		return (int) (dpValue * scale + 0.5f);
	}
	
	@Override
	public String getLayoutId() {
		return "xinxin_login_child_w";
	}
}
