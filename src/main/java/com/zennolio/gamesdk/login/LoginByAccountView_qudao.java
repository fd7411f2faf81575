/*
 * Provides the account-and-password login panel as a FrameLayout: it inflates its layout, fills
 * the fields with a remembered account and sends a login request when the button is clicked. Saved
 * accounts come either from local storage (getHistroyAccount, after getOldVersionAccount copies
 * preference entries there) or from a getuuid server call, chosen by isXinXin() and the isYybGuide
 * metadata flag. Both sources fill mList, which the inner LoginHistoryAdapter shows in a dropdown
 * PopupWindow anchored under mLayout; picking a row copies its credentials into the fields, and
 * deleting one updates storage. Login results go to the shared session field, preferences,
 * LoginControl and the report utilities, while phone-login and register clicks are passed to the
 * IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.TextUtils;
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
import com.zennolio.gamesdk.dialog.DialogUtils;
import com.zennolio.gamesdk.dialog.ForgetPsdDialog;
import com.zennolio.gamesdk.dialog.XxCommomDialog;
import com.zennolio.gamesdk.login.inter.IClickCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.GetUuidBean;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.DisplayUtil;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.LoginInfoUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import com.zennolio.logreport.LogReportUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Every click on its child views is routed to the single onClick below, which tells the source
 * apart by comparing view identity.
 */
public class LoginByAccountView_qudao extends FrameLayout implements View.OnClickListener {
    private EditText mET_Account, mET_PassWord;
    private ImageView mXinxin_phone_login, mXinxin_account_register;
    private ImageView mIV_AccountMore, mIV_DeleteAccount, mIV_DeletePassWord;
    private CheckBox xinxin_cb_remember_psd, xinxin_cb_auto_login;
    private LinearLayout mLayout;
    private Button mLogin;
    private TextView xinxin_login_forget_password;

    /**
     * mActivity is used for inflation, preferences, the popup and fragment transactions, so it
     * must be an Activity rather than any Context.
     */
    private Activity mActivity;
    private IClickCallback mIClickCallback;
    /**
     * pop and isShow together track the dropdown: pop is null until the first clickLoginMore
     * builds it, and isShow says whether it is on screen; closePopWindow discards pop so it is
     * rebuilt next time.
     */
    private PopupWindow pop;
    private ListView mListView;
    private boolean isShow = false;
    /**
     * mList holds the accounts shown in the dropdown and read by the adapter; it is replaced by
     * getHistroyAccount or by the getuuid response, and stays null until one of them runs.
     */
    private List<LoginInfo> mList;
    private LoginHistoryAdapter mAdapter;
    /**
     * mLoginInfoList only holds the entries read from the "xinxin_info" preference during
     * getOldVersionAccount.
     */
    private List<LoginInfo> mLoginInfoList;
    private GetUuidBean uuidBean;
    private View mView;
    /**
     * isYybGuide is read once from manifest metadata in initView and then decides the account
     * source, list order, row icons and whether rows can be deleted.
     */
    private boolean isYybGuide = false;

    /**
     * Inflates the layout with no parent and does not call initView, so only mActivity and mView
     * are set by this constructor.
     */
    public LoginByAccountView_qudao(Activity context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = context;
        mView = inflate(context, XxUtils.addRInfo("layout", "xinxin_login_account_qudao"), null);
    }

    /**
     * Inflates the layout directly into this view and then wires everything through initView;
     * mIClickCallback must be set here because onClick uses it for phone login and register.
     */
    public LoginByAccountView_qudao(Activity context, IClickCallback clickCallback) {
        super(context);
        mActivity = context;
        mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_login_account_qudao"), this);
        mIClickCallback = clickCallback;
        initView();
    }

    /**
     * Order matters: stored preference accounts are copied into storage first so getHistroyAccount
     * can read them, and views are looked up before either account source writes into the
     * EditTexts or listeners are attached.
     */
    private void initView() {
        isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        getOldVersionAccount();
        initFindId();
        // When isXinXin() is false the server list is used; when true, the server is used only
        // with the guide flag, otherwise local storage.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {
                initServerAccount();
            } else {
                LoginInfo loginInfo = initsetAccount();
                // With no saved accounts the fields stay empty; otherwise they get the last-login
                // entry, which was picked before the list was reversed.
                if (mList == null || mList.size() == 0) {
                } else {
                    mET_Account.setText(loginInfo.getU());
                    mET_PassWord.setText(loginInfo.getP());
                }
            }
        } else {
            initServerAccount();
        }
        initListern();
    }

    /**
     * Requests the getuuid action and, when the response reaches onNext, makes its data the
     * dropdown list and fills the fields with the last-login entry; until then the fields keep
     * whatever they held.
     */
    private void initServerAccount() {
        //服务器缓存多账号
        XxHttpUtils.getInstance().postBASE_URL().addDo("getuuid").build().execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
            @Override
            protected void onNext(GetUuidBean result) {
                uuidBean = result;

                // 非应用宝引导时反转数据顺序
                if (!isYybGuide) {
                    // The reversal happens before the last-login lookup, so that lookup sees the
                    // new order; e.g. server data [A, B, C] becomes [C, B, A].
                    Collections.reverse(uuidBean.getData());
                }

                //记住的多账号
                LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, uuidBean.getData());
                mList = result.getData();
                if (mList == null || mList.size() == 0) {
                } else {
                    mET_Account.setText(lastLoginInfo.getU());
                    mET_PassWord.setText(lastLoginInfo.getP());
                }
            }
        });
    }

    /**
     * Looks up every child view by resource name through XxUtils.addRInfo; the phone and register
     * icons get their click listener here, the rest in initListern.
     */
    private void initFindId() {
        mET_Account = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));
        mXinxin_phone_login = mView.findViewById(XxUtils.addRInfo("id", "iv_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);
        mXinxin_account_register = mView.findViewById(XxUtils.addRInfo("id", "iv_register"));
        mXinxin_account_register.setOnClickListener(this);
        xinxin_cb_remember_psd = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_remember_pad"));
        xinxin_cb_auto_login = mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_auto_login"));
        // Restores the auto-login box from the "isautologin" preference that a successful login
        // writes, defaulting to unchecked.
        xinxin_cb_auto_login.setChecked((Boolean) SPUtils.get(mActivity, "isautologin", false));
        mLayout = mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));
        mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_DeleteAccount = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_account"));
        mIV_DeletePassWord = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_del_password"));
        mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));
        xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));

    }

    private void initListern() {
        mLogin.setOnClickListener(this);
        //删除当前帐号
        mIV_DeleteAccount.setOnClickListener(this);
        mIV_DeletePassWord.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);

        // Focus changes on either field close the dropdown and show that field's clear icon only
        // while it has focus and non-empty text; e.g. focusing an empty account field leaves its
        // icon hidden.
        mET_Account.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String account = mET_Account.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    //得到焦点
                    if (account == null || account.equals("")) {

                    } else {
                        mIV_DeleteAccount.setVisibility(View.VISIBLE);
                    }
                } else {
                    //失去焦点
                    mIV_DeleteAccount.setVisibility(View.GONE);
                }
            }
        });

        mET_PassWord.setOnFocusChangeListener(new OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String psd = mET_PassWord.getText().toString();
                closePopWindow();
                if (hasFocus) {
                    //得到焦点
                    if (psd == null || psd.equals("")) {
                    } else {
                        mIV_DeletePassWord.setVisibility(View.VISIBLE);

                    }
                } else {
                    //失去焦点
                    mIV_DeletePassWord.setVisibility(View.GONE);

                }
            }
        });

    }

    private LoginInfo initsetAccount() {
        return getHistroyAccount();
    }

    /**
     * Dismisses and discards the popup only when it is showing, so a later clickLoginMore inflates
     * a fresh one.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /**
     * Copies accounts kept under the "xinxin_info" preference into storage through
     * addLoginInfoToSDCard, one call per entry, then clears that preference so later runs find it
     * empty and skip the copy.
     */
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<>();
        String oldAccount = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
        LogUtil.i("getOldVersionAccount--" + oldAccount);
        if (!TextUtils.isEmpty(oldAccount)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, oldAccount);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }
    }

    /**
     * Reloads mList from storage and picks the last-login entry before reversing the list, so the
     * reversal only changes the dropdown order, not which account is returned.
     */
    private LoginInfo getHistroyAccount() {
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
        Collections.reverse(mList);
        return loginInfo;
    }

    @Override
    public void onClick(View v) {
        // Login reads both fields as typed, shows the loading dialog first and then sends them to
        // the login action.
        if (v == mLogin) {
            // 账号密码登陆 -------
            DataReportUtils.getDefault().onIntervalReport("90");
            //动画
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String account = mET_Account.getText().toString();//用户名
            final String passwod = mET_PassWord.getText().toString();//密码
            int type = 1;//登陆类型，32位密码为2
            // A password of exactly 32 characters is sent with type 2 and any other length with
            // type 1; e.g. a typed 8-character password gives type 1.
            if (passwod.length() == 32) {
                type = 2;
            }
            XxHttpUtils.getInstance()
                    .postBASE_URL()
                    .addDo("login")
                    .addParams("uname", account)
                    .addParams("pwd", passwod)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            //数据返回处理
                            XxBaseInfo.gSessionObj = gSessionObj;
                            // Saves both checkbox states; "isautologin" is read back by initFindId
                            // the next time this view is built.
                            SPUtils.put(mActivity, "isautologin", xinxin_cb_auto_login.isChecked());
                            SPUtils.put(mActivity, "savepsd", xinxin_cb_remember_psd.isChecked());
                            // Passes the credentials and the remember-password choice on to
                            // LoginControl after the response has been stored in the shared static
                            // session field.
                            LoginControl.getInstance().startFloatViewService(mActivity, account, passwod, xinxin_cb_remember_psd.isChecked());
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                            DataReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        protected void onError(int error, String errorInfo) {
                            // On error the loading dialog is closed and the server's message is
                            // shown as a toast.
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), errorInfo);
                        }

                        @Override
                        public void onFailWithTip(int error, String errorInfo) {
                            super.onFailWithTip(error, errorInfo);
                            // Returns early when the activity is gone or finishing, because the
                            // dialog is added through its FragmentManager.
                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }
                            String message = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n" +
                                    "错误码：" + error + "\n" + errorInfo;
                            //提示  ----- 异常处理
                            final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                            // Both dialog buttons do the same thing: they only dismiss it.
                            xxCommomDialog.setConfig("登录提示", message, true, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    xxCommomDialog.dismiss();
                                }
                            }, new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    xxCommomDialog.dismiss();
                                }
                            });
                            xxCommomDialog.setCancelable(true);
                            if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog
                                    .isRemoving() && xxCommomDialog.getTag() == null) {
                                FragmentTransaction ft = mActivity.getFragmentManager().beginTransaction();
                                ft.add(xxCommomDialog, "onLoginTip");
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity has saved its state, where a plain commit would throw.
                                ft.commitAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onErrorBySm(LoginReturn gSessionObj) {
                            //防沉迷处理 -- 需要进行弹窗提示用户
                            if (gSessionObj.getIs_sm_pop() == 1) {
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, gSessionObj
                                        .getSm_buttons(), gSessionObj.getSm_message());
                            }
                        }
                    });

        } else if (v == mIV_DeleteAccount) {
            //清空当前帐户和密码
            mET_Account.setText("");
            mET_PassWord.setText("");
            mIV_DeleteAccount.setVisibility(View.GONE);
        } else if (v == mIV_AccountMore) {
            //切换到更多帐号  popwindow
            clickLoginMore();
        } else if (v == mIV_DeletePassWord) {
            //删除密码
            mET_PassWord.setText("");
            mIV_DeletePassWord.setVisibility(View.GONE);
        } else if (v == xinxin_login_forget_password) {
            // 忘记密码
            DataReportUtils.getDefault().onIntervalReport("110");
            // The forget-password dialog is shown through the activity's FragmentManager under the
            // tag "xxForgetPsdDialog".
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
        } else if (v == mXinxin_phone_login) {
            //手机号登陆
            mIClickCallback.onClickPhoneLogin();
        } else if (v == mXinxin_account_register) {
            //注册
            mIClickCallback.onClickRegister();
        }
    }

    /**
     * 更多登陆  如果下拉框是不可见的 设定他进行可见  可见->不可见
     */
    protected void clickLoginMore() {

        // Nothing happens when there are no saved accounts, so the popup is never built for an
        // empty or missing list.
        if (mList == null || mList.size() < 1)
            return;
        // The first call builds the popup; later calls toggle that same instance until
        // closePopWindow discards it.
        if (pop == null) {
            View popwindow = LayoutInflater.from(mActivity).inflate(

                    XxUtils.addRInfo("layout", "xinxin_account_pop_bg"), null, false);

            mListView = (ListView) popwindow.findViewById(XxUtils.
                    addRInfo("id", "lv_account"));
            // The adapter is kept across rebuilt popups and reads mList directly, so it follows
            // whichever list is current.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
            }
            mListView.setFooterDividersEnabled(true);
            // A cache colour hint of -1 is opaque white as an ARGB int.
            mListView.setCacheColorHint(-1);
            mListView.setVerticalFadingEdgeEnabled(false);
            mListView.setHorizontalFadingEdgeEnabled(false);
            mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo
                    ("drawable", "xinxin_divider_qudao")));
            // The divider is 1 dp converted to pixels by DisplayUtil.
            int dividerHeight = DisplayUtil.dip2px(mActivity, 1.0f);
            mListView.setDividerHeight(dividerHeight);
            mListView.setAdapter(mAdapter);

            // The popup matches the input row's width and is three rows tall; e.g. a 600x120 px
            // mLayout gives a 600x360 px popup shown just below it.
            pop = new PopupWindow(popwindow, mLayout.getWidth(),
                    mLayout.getHeight() * 3);
            pop.setContentView(popwindow);
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            //隐藏和显示
            if (isShow) {
                if (pop != null) {
                    pop.dismiss();
                    isShow = false;
                }
            } else {
                // isShow is false on this branch, so the existing popup is shown again under the
                // input row.
                if (!isShow) {
                    if (pop != null) {
                        pop.showAsDropDown(mLayout);
                        isShow = true;
                    }
                }
            }

        }
    }

    /**
     * adapter
     */
    class LoginHistoryAdapter extends BaseAdapter {
        /**
         * The adapter keeps no copy of the accounts; every call reads the outer mList as it is at
         * that moment.
         */
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            this.mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Besides counting, closes a showing popup once the list is empty, e.g. after the last row
         * is deleted and notifyDataSetChanged asks for the count again.
         */
        @Override
        public int getCount() {
            // 列表为空时关闭下拉框
            if (mList.size() == 0 && pop != null) {
                if (pop.isShowing()) {
                    pop.dismiss();
                }
            }
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are never looked up by item; getView reads mList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Holder holder;
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            // New rows are inflated and their child views cached in a Holder stored as the view
            // tag; recycled rows reuse that Holder.
            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup_qudao"),
                        null);
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_history_account"));
                holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id",
                        "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder != null) {
                // The row view and its children take the list position as their id.
                convertView.setId(position);
                holder.setId(position);
                holder.accountTextView.setText(mList.get(position).getU());
                // The check mark appears only on the row whose account equals the account field
                // text exactly; e.g. a field holding "abc " does not mark row "abc", though the
                // delete comparison below trims it.
                if (name.equals(mET_Account.getText().toString())) {
                    holder.image.setVisibility(VISIBLE);
                } else {
                    holder.image.setVisibility(GONE);
                }

                holder.accountTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed directly but kept, so isShow is reset below and
                        // the next clickLoginMore shows it again.
                        pop.dismiss();
                        // 设定账号密码
                        mET_Account.setText(name);
                        mET_PassWord.setText(password);
                        // Only in local-storage mode is the chosen account removed and re-added to
                        // storage, after which mList is reloaded from it.
                        if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                            LoginInfoUtils.delAccountFormSDCard(name);
                            LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);

                            //回调更新函数
                            initsetAccount();
                        }

                        isShow = false;
                        // Redraws the rows so the check mark moves to the chosen account.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                holder.iv_del_account.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //不是信信游戏，不进行账号相关操作
                        if (XxConnectSDK.getInstance().isXinXin()) {
                            // The storage delete and reload only happen for isXinXin(); otherwise
                            // mList still holds the row.
                            LoginInfoUtils.delAccountFormSDCard(name);
                            //回调更新函数
                            initsetAccount();
                        }

                        // If the deleted account is the one in the field, both fields are emptied.
                        if (name.equals(mET_Account.getText().toString().trim())) {
                            mET_Account.setText("");
                            mET_PassWord.setText("");
                        }

                        // notifyDataSetChanged makes getCount run again, which closes the popup
                        // once the list is empty.
                        notifyDataSetChanged();
                    }
                });

                // With the guide flag, rows whose entry has is_yyb equal to 1 get their own icon
                // and all other rows a shared one.
                if (isYybGuide) {
                    //设置icon
                    if (null != holder.xinxin_iv_account) {
                        if (1 == mList.get(position).getIs_yyb()) {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                        } else {
                            holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user_qudao"));
                        }
                    }
                }

                // Delete buttons are shown only in local-storage mode, the same mode in which the
                // select handler rewrites storage.
                if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                    //没有引导，正常显示
                    holder.iv_del_account.setVisibility(VISIBLE);
                } else {
                    //引导的不显示
                    holder.iv_del_account.setVisibility(GONE);
                }

            }
            return convertView;
        }

        /**
         * setId renumbers three of the four cached views; xinxin_iv_account keeps its own id.
         */
        class Holder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account;
            ImageView xinxin_iv_account;

            public void setId(int id) {
                this.accountTextView.setId(id);
                this.image.setId(id);
                this.iv_del_account.setId(id);
            }
        }
    }

}
