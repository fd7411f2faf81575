/*
 * Shows the account-and-password login panel: it inflates one of two layouts depending on whether
 * XxBaseInfo.gXinxinLogo is "3", binds its views, and prefills the fields from saved accounts.
 * Saved accounts come from SD card history or, for non-XinXin connections and the YYB guide mode,
 * from an asynchronous "getuuid" request. The field mList is shared by these loaders, the history
 * popup and its adapter, while pop and isShow track the dropdown. Clicking login posts the
 * credentials. On success, the checkbox choices are saved and the session is handed to
 * LoginControl.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.utils.XXHttpUtils;
import com.zennolio.gamesdk.LoginControl;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.widget.CustomEditText;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginByAccountView extends FrameLayout implements View.OnClickListener {
	private Activity mActivity;
	private List<LoginInfo> mList;
	private LoginHistoryAdapter mAdapter;
	private EditText mET_Account;
	private EditText mET_PassWord;
	private Button mLogin;
	private ImageView mIV_DeleteAccount;
	private ImageView mIV_DeletePassWord;
	private ImageView mIV_AccountMore;
	private TextView xinxin_login_forget_password;
	private LinearLayout mLayout;
	private ListView mListView;
	private PopupWindow pop;
	private boolean isShow = false;
	private LinearLayout mXinxin_phone_login;
	private LinearLayout mXinxin_account_register;
	private CheckBox xinxin_cb_remember_psd;
	private CheckBox xinxin_cb_auto_login;
	private List<LoginInfo> mLoginInfoList;
	private CheckBox xinxin_cb_register_agreement;
	private View mView;
	private IClickCallback mIClickCallback;
	private TextView tvAgreement;
	private GetUuidBean uuidBean;
	private boolean isYybGuide = false;

	/**
	 * Inflates the layout without attaching it to this view and does not run initView, so no views
	 * are bound or listeners set up by this constructor.
	 */
	public LoginByAccountView(Activity pActivity,AttributeSet attrs){
		super(pActivity,attrs);
		this.mActivity = pActivity;
		switch(XxBaseInfo.gXinxinLogo) {
			case "3" :
				mView = inflate(mActivity, XxUtils.addRInfo("layout","ss_xinxin_login_account"), null);
				break;
			default:
				mView = inflate(mActivity, XxUtils.addRInfo("layout","xinxin_login_account"), null);
				break;
		}
	}
	
	/**
	 * Inflates the layout as a child of this view. It then runs initView, which needs mActivity
	 * and mView to be set first.
	 */
	public LoginByAccountView(Activity mActivity,IClickCallback iClickCallback) {
        super(mActivity);
		this.mActivity = mActivity;
		switch(XxBaseInfo.gXinxinLogo) {
			case "3" :
				mView = inflate(mActivity, XxUtils.addRInfo("layout","ss_xinxin_login_account"), this);
				break;
			default:
				mView = inflate(mActivity, XxUtils.addRInfo("layout","xinxin_login_account"), this);
				break;
		}
        // Only set through this constructor. The phone-login and register clicks call it.
        this.mIClickCallback=iClickCallback;
        initView();
    }
	
	private void initView(){
		// Read once. It decides whether accounts come from the server, which list order is used,
		// and whether history rows can be deleted or show the YYB icon.
		isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
		LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
		// Runs before any history is read, so accounts migrated out of the old preference key
		// already appear in the SD card list loaded below.
		getOldVersionAccount();
		// Views must be bound before any branch below writes into mET_Account and mET_PassWord.
		initFindId();
		if(XxConnectSDK.getInstance().isXinXin()){
			if(isYybGuide){
				initServerAccount();
			}else{
				// Loads mList from the SD card and returns the last-login entry. The fields are
				// filled only when that history is non-empty.
				LoginInfo loginInfo = initsetAccount();
				if (mList != null && mList.size() != 0) {
					mET_Account.setText(loginInfo.getU());
					mET_PassWord.setText(loginInfo.getP());
				}
			}
		}else{
			initServerAccount();
		}
		// Listeners are attached after the synchronous prefill, so the text watchers do not react
		// to it. The server response arrives later, though, and its setText calls do trigger them.
		initListern();
		PointUtils.getBurialPonit("XxLoginByAccountView_show", "");
	}

	/**
	 * Asynchronous: the fields stay as they are until onNext runs. If the request fails, mList is
	 * not set by this path.
	 */
	private void initServerAccount(){
		XxHttpUtils.getInstance().postBASE_URL()
				.addDo("getuuid")
				.build()
				.execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
					@Override
					protected void onNext(GetUuidBean uuidBean) {
						LoginByAccountView.this.uuidBean = uuidBean;
						if (!isYybGuide) {
							// Reverses the server list in place, except in YYB guide mode. The
							// last-login lookup and the popup therefore both see the reversed
							// order.
							Collections.reverse(LoginByAccountView.this.uuidBean.getData());
						}
						LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, LoginByAccountView.this.uuidBean.getData());
						// mList becomes the same list object held by uuidBean, not a copy, so
						// later changes to either are shared.
						mList = uuidBean.getData();
						if (mList != null && mList.size() != 0) {
							mET_Account.setText(loginInfo.getU());
							mET_PassWord.setText(loginInfo.getP());
						}
					}
				});
	}

	private void initFindId() {


		mET_Account = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_account"));
		mET_PassWord = (CustomEditText) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_password"));
		mXinxin_phone_login = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id","xinxin_phone_login"));
		mXinxin_phone_login.setOnClickListener(this);
		mXinxin_account_register = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_register"));
		mXinxin_account_register.setOnClickListener(this);
		xinxin_cb_remember_psd = (CheckBox) mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_remember_pad"));
		xinxin_cb_auto_login = (CheckBox) mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_auto_login"));
		// Restores the auto-login choice saved under "isautologin" by a previous successful login.
		// It is unchecked when nothing was stored.
		xinxin_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
		mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id","xinxin_linearlayout_account"));
		mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id","xinxin_btn_login_account"));
		mIV_DeleteAccount = (ImageView) mView.findViewById(XxUtils.addRInfo("id","xinxin_login_del_account"));
		mIV_DeletePassWord = (ImageView) mView.findViewById(XxUtils.addRInfo("id","xinxin_login_del_password"));
		mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id","xinxin_account_login_more"));
		xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id","xinxin_login_forget_password"));
		// The agreement link and checkbox exist only in the "3" layout. Elsewhere
		// xinxin_cb_register_agreement stays null, and onClick then skips the agreement check.
		if ("3".equals(XxBaseInfo.gXinxinLogo)) {
			tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id","tvAgreement"));
			tvAgreement.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					mActivity.startActivity(new Intent(mActivity, XxCommonWebActivity.class).putExtra("url", BaseService.USER_AGREEMENTURL));
				}
			});
			xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id","xinxin_cb_register_agreement"));
		}
	}
	
	private void initListern(){
		mLogin.setOnClickListener(this);
		mIV_DeleteAccount.setOnClickListener(this);
		mIV_DeletePassWord.setOnClickListener(this);
		mIV_AccountMore.setOnClickListener(this);
		xinxin_login_forget_password.setOnClickListener(this);
		// Any focus change closes the history popup. The clear icon is shown only when the field
		// gains focus while holding text, and it is hidden whenever focus leaves.
		mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String edString=mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    if (edString == null || edString.equals("")) {

                    }else{
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }

                }else {
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        } );
		mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String edString=mET_PassWord.getText().toString();
				closePopWindow();
				if (hasFocus) {
					if (edString == null || edString.equals("")) {

					}else{
						mIV_DeletePassWord.setVisibility(View.VISIBLE);
					}

				}else {
					mIV_DeletePassWord.setVisibility(View.GONE);
				}
            }
        } );
		// Keeps the clear icon in step with the text on every edit, whatever the focus. Clearing
		// the field programmatically also hides it this way.
		mET_Account.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mIV_DeleteAccount.setVisibility(GONE);
				} else {
					mIV_DeleteAccount.setVisibility(VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mET_PassWord.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (TextUtils.isEmpty(s)) {
					mIV_DeletePassWord.setVisibility(GONE);
				} else {
					mIV_DeletePassWord.setVisibility(VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}
	
	/**
	 * 设置默认选择的账号信息
	 */
	private LoginInfo initsetAccount() {
		return getHistroyAccount();
	}
	
	/**
	 * Sets pop to null after dismissing, so the next clickLoginMore builds a fresh PopupWindow
	 * while reusing the existing mListView and mAdapter. It does nothing unless isShow is true.
	 */
	private void closePopWindow(){
		if (isShow&&pop!=null){
			pop.dismiss();
			pop=null;
			isShow=false;
		}
		
	}

	/**
	 * 将原来保存在sp中的账号添加到新的文件中
	 */
	private void getOldVersionAccount() {
		// Starts from an empty list, so mLoginInfoList is non-null even when no old data exists.
		mLoginInfoList = new ArrayList<LoginInfo>();
		String xinxinInfo = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
		LogUtil.i("getOldVersionAccount--" + !TextUtils.isEmpty(xinxinInfo));
		if (!TextUtils.isEmpty(xinxinInfo)){
			mLoginInfoList = XxUtils.getLoginInfo(mActivity, xinxinInfo);
			if(mLoginInfoList != null && mLoginInfoList.size() > 0) {
				for (int i = 0; i < mLoginInfoList.size(); i++) {
					LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(),mLoginInfoList.get(i).getP(),true);
				}
			}
			// Clears the old key after copying, so this migration runs at most once per stored
			// value.
			XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
		}
	}
	
	/**
	 * 从SD卡中获取历史数据
	 */
	private LoginInfo getHistroyAccount() {
		// The last-login entry is picked before the reverse; the reversed order is what the popup
		// shows. For example, stored [a, b, c] is displayed as c, b, a.
		mList = LoginInfoUtils.getLoginInfoFormSDCard();
		LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
		Collections.reverse(mList);
		return lastLoginInfo;
	}

	@Override
	public void onClick(View v) {
		if (v == mLogin) {
			// The agreement must be ticked only when the checkbox exists, that is, in the "3"
			// layout.
			if (xinxin_cb_register_agreement != null) {
				if (!xinxin_cb_register_agreement.isChecked()) {
					ToastUtils.toastShow(mActivity, "请先同意协议");
					return;
				}
			}
			DataReportUtils.getDefault().onIntervalReport("90");
			PointUtils.getBurialPonit("Login_click", "");
			XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
			final String uname = mET_Account.getText().toString();
			final String psd = mET_PassWord.getText().toString();
			// The type depends only on password length. A password of exactly 32 characters is
			// sent as type 2, and any other length, such as "abc123", as type 1.
			int type = 1;
			if (psd.length() == 32) {
				type = 2;
			}
			XxHttpUtils.getInstance().postBASE_URL().addDo("login")
					.addParams("uname", uname)
					.addParams("pwd", psd)
					.addParams("type", type +"")
					.build()
					.execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {


						@Override
						protected void onNext(LoginReturn gSessionObj) {
							// Stores the session globally, then persists both checkbox states so
							// that initFindId can restore auto-login next time.
							XxBaseInfo.gSessionObj = gSessionObj;
							SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
							SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());
							// Hands over the typed credentials and the remember-password choice.
							// Whether the password is kept is decided by LoginControl.
							LoginControl.getInstance().startFloatViewService(mActivity,uname,psd,xinxin_cb_remember_psd.isChecked());
							LogReportUtils.getDefault().onLoginReport(gSessionObj);
							DataReportUtils.getDefault().onLoginReport(gSessionObj);
						}

						@Override
						protected void onError(int code, String message) {
							// Cancels the loading dialog opened before the request so the user can
							// retry, then shows the server message.
							XxLoadingDialog.cancelDialogForLoading();
							ToastUtils.toastShow(getContext(), message);
						}

						@Override
						public void onFailWithTip(int code,String message) {
							// Runs the base handling first. The dialog is shown only while the
							// activity is alive, since adding a fragment to a finishing activity
							// is pointless.
							super.onFailWithTip(code,message);
							if (mActivity != null && !mActivity.isFinishing()) {
								String content = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n" +
										"错误码："+code +"\n"+message;
								final XxCommomDialog xxCommomDialog = new XxCommomDialog();
								xxCommomDialog.setConfig("登录提示", content, true, new OnClickListener() {
									@Override
									public void onClick(View view) {
										xxCommomDialog.dismiss();
									}
								}, new OnClickListener() {
									@Override
									public void onClick(View view) {
										xxCommomDialog.dismiss();
									}
								});
								xxCommomDialog.setCancelable(true);
								// Adds the dialog through a transaction with the tag "onLoginTip".
								// commitAllowingStateLoss avoids the IllegalStateException a plain
								// commit throws after the activity state is saved.
								if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
									FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
									ft.add(xxCommomDialog, "onLoginTip");
									ft.commitAllowingStateLoss();
								}
							}
                        }

						@Override
						public void onErrorBySm(LoginReturn lr) {
							// The anti-addiction dialog appears only when the response flag equals
							// 1. It uses the buttons and message from the server response.
							if (lr.getIs_sm_pop()==1){
								DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, lr.getSm_buttons(), lr.getSm_message());
							}
						}
					});
		}
		else if (v == mIV_DeleteAccount) {
			// Clears both fields, because a password without its account is useless. The password
			// watcher hides its own clear icon as a result.
			mET_Account.setText("");
			mET_PassWord.setText("");
			mIV_DeleteAccount.setVisibility(View.GONE);
		}
		else if (v == mIV_AccountMore) {
			clickLoginMore();
		}else if(v == mIV_DeletePassWord){
			mET_PassWord.setText("");
			mIV_DeletePassWord.setVisibility(View.GONE);
		}else if(v == xinxin_login_forget_password){
			// Reports interval code "110" before opening the forgot-password dialog.
			DataReportUtils.getDefault().onIntervalReport("110");
				ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
				forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
		}else if(v == mXinxin_phone_login){
			// Needs mIClickCallback, which only the callback constructor sets.
			mIClickCallback.onClickPhoneLogin();
		}else if(v == mXinxin_account_register){
			mIClickCallback.onClickRegister();
		}
	}
	
	/**
	 * 曾经登录过的帐号
	 */
	protected void clickLoginMore() {
		// Without saved accounts there is nothing to show, so the click is ignored.
		if (mList == null || mList.size() < 1){
			return;
		}
		
		if (pop == null) {
			// The list view and adapter are built once and survive later popup rebuilds. The empty
			// header and footer views, together with the enabled header and footer dividers, draw
			// a divider above the first row and below the last.
			if (mAdapter == null) {
				mAdapter = new LoginHistoryAdapter();
				mListView = new ListView(mActivity);
				mListView.setFooterDividersEnabled(true);
				mListView.setHeaderDividersEnabled(true);
				mListView.addHeaderView(new View(mActivity));
				mListView.addFooterView(new View(mActivity));
				mListView.setVerticalFadingEdgeEnabled(false);
				mListView.setHorizontalFadingEdgeEnabled(false);
				mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable","xinxin_divider")));
				mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
				mListView.setAdapter(mAdapter);
			}
			// The popup is as wide as the account row and 3.5 times its height. For example, a 120
			// px row gives a 420 px popup, with the cast truncating any fraction.
			pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
			pop.setOutsideTouchable(true);
			pop.showAsDropDown(mLayout);
			isShow = true;
		} else {
			// When a popup already exists, a click toggles it between dismissed and shown below
			// mLayout.
			if (isShow) {
				pop.dismiss();
				isShow = false;
			} else {
				if (!isShow) {
					pop.showAsDropDown(mLayout);
					isShow = true;
				}
			}
		}
	}
	
	/**
	 * Reads the outer mList on every call, so replacing that field, for example through
	 * initsetAccount, is picked up by the next notifyDataSetChanged.
	 */
	class LoginHistoryAdapter extends BaseAdapter {
		private LayoutInflater mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			// Dismisses the popup once the last saved account has been deleted, because an empty
			// dropdown would remain open otherwise.
			if (mList.size() == 0 && pop != null && pop.isShowing()) {
				pop.dismiss();
			}
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public  View getView(final int position, View convertView, final ViewGroup parent) {
			// The row's name and password are captured here, so the click listeners below act on
			// this row's account even after the list changes.
			final String name = mList.get(position).getU();
			final String password = mList.get(position).getP();
			Holder holder = null;
			// New rows use the layout matching the gXinxinLogo variant. Recycled rows reuse the
			// Holder stored in their tag, so findViewById runs only once per row view.
			if (convertView == null) {
				if ("3".equals(XxBaseInfo.gXinxinLogo)) {
					convertView = mInflater.inflate(XxUtils.addRInfo("layout", "ss_xinxin_login_history_popup"), null);
				} else {
					convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup"), null);
				}
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(XxUtils.addRInfo("id","xinxin_history_account"));
                holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id","xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id","xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id","xinxin_iv_account"));
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			if (null == holder){
				return convertView;
			}
			
			// The row and its child views take the position as their id. This is refreshed on each
			// bind because recycled views move between positions.
			convertView.setId(position);
			holder.setId(position);
			holder.accountTextView.setText(mList.get(position).getU());
			// The check mark appears only on the row whose account equals the text currently in
			// the account field.
			if (name.equals(mET_Account.getText().toString())) {
				holder.image.setVisibility(VISIBLE);
			} else {
				holder.image.setVisibility(GONE);
			}

			holder.accountTextView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking a row fills both fields. For XinXin connections outside YYB guide
					// mode, it also deletes and re-adds the account on the SD card and reloads
					// mList, so the stored history order reflects this choice.
					pop.dismiss();
					mET_Account.setText(name);
					mET_PassWord.setText(password);
					if(XxConnectSDK.getInstance().isXinXin()&& ! isYybGuide){
						LoginInfoUtils.delAccountFormSDCard(name);
						LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
						initsetAccount();
					}
					// The popup was dismissed above, so the flag is reset to keep the next toggle
					// in clickLoginMore consistent.
					isShow = false;
					mAdapter.notifyDataSetChanged();
				}
			});

			holder.iv_del_account.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only XinXin connections remove the account from the SD card and reload
					// mList. The fields are cleared only if they show the deleted account,
					// compared after trimming the typed text.
					if(XxConnectSDK.getInstance().isXinXin()) {
						LoginInfoUtils.delAccountFormSDCard(name);
						initsetAccount();
					}
					if (name.equals(mET_Account.getText().toString().trim())) {
						mET_Account.setText("");
						mET_PassWord.setText("");
					}
					LoginHistoryAdapter.this.notifyDataSetChanged();
				}
			});

			// The account icon is set only in YYB guide mode and only when the layout has that
			// view. An is_yyb value of 1 selects the YYB drawable.
			if(isYybGuide && holder.xinxin_iv_account != null ){
				if (1 == mList.get(position).getIs_yyb()){
					holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
				}else{
					holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
				}
			}

			// The delete icon is visible only for XinXin connections outside YYB guide mode. Its
			// visibility is set on every bind because rows are recycled.
			if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide)
                holder.iv_del_account.setVisibility(VISIBLE);
            else
                holder.iv_del_account.setVisibility(GONE);

			
			return convertView;
		}

		/**
		 * Caches the row's child views so that recycled rows skip repeated lookups.
		 */
		class Holder {
			TextView accountTextView;
			ImageView image;
			ImageView iv_del_account;
			ImageView xinxin_iv_account;

			/**
			 * Gives the text, check mark and delete icon the row position as their id. The account
			 * icon keeps its own id.
			 */
			void setId(int id) {
				accountTextView.setId(id);
				image.setId(id);
                iv_del_account.setId(id);
			}
		}
	}
}
