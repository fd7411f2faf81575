/*
 * A FrameLayout that logs the user in with an account name and password, prefilled from a saved
 * history list. At construction it moves any accounts kept under the "xinxin_info" preference into
 * local storage. It then fills mList either from local storage or from a "getuuid" server request,
 * depending on XxConnectSDK.isXinXin() and the metadata flag read into isYybGuide. The arrow
 * button shows mList in a PopupWindow through LoginHistoryAdapter, whose rows copy an account into
 * the fields or delete it, with pop and isShow together tracking whether that popup is up. The
 * login button posts a "login" request and on success stores the session and hands off to
 * LoginControl, while phone login and register go to the IClickCallback.
 */
package com.zennolio.gamesdk.login;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.zennolio.gamesdk.dialog.NoticeBeforeLoginDialog;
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

/**
 * Implements OnClickListener itself so that onClick can tell the buttons apart by comparing the
 * clicked view with the stored fields.
 */
public class LoginByAccountView_qudao_w extends FrameLayout implements View.OnClickListener {
    private Activity mActivity;
    private View mView;

    private EditText mET_Account;
    private EditText mET_PassWord;

    private ImageView mXinxin_phone_login, mXinxin_account_register;

    private Button mLogin;
    private ImageView mIV_AccountMore;

    private LinearLayout mLayout;
    private TextView xinxin_login_forget_password, tvAgreement;
    private CheckBox xinxin_cb_register_agreement;//注册协议复选框
    /**
     * Created lazily by clickLoginMore and set back to null by closePopWindow, so null means the
     * next click must build a new window.
     */
    private PopupWindow pop;
    private ListView mListView;
    private LoginHistoryAdapter mAdapter;
    /**
     * The one list that both prefills the fields and backs the popup. It is replaced wholesale by
     * getHistroyAccount or the server callback, and the adapter always reads this field, so a
     * reassignment shows up after notifyDataSetChanged.
     */
    private List<LoginInfo> mList;
    private List<LoginInfo> mLoginInfoList;
    /**
     * True while the popup is displayed; every dismiss or show path updates it together with pop.
     */
    private boolean isShow = false;
    private IClickCallback mIClickCallback;
    private GetUuidBean uuidBean;
    private boolean isYybGuide = false;            //是否是应用宝引导

    public LoginByAccountView_qudao_w(Activity context, IClickCallback iClickCallback) {
        super(context);
        this.mActivity = context;
        // Passing this as root attaches the layout, and the returned view is this FrameLayout, so
        // the lookups on mView search the inflated children.
        mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"), this);
        this.mIClickCallback = iClickCallback;
        initView();
    }

    public LoginByAccountView_qudao_w(Activity context, AttributeSet attrs) {
        super(context, attrs);
        this.mActivity = context;
        // The layout is inflated with a null root, so it is not added as a child here, and this
        // constructor does not run initView.
        mView = inflate(mActivity, XxUtils.addRInfo("layout", "xinxin_login_account_qudao_w"), null);
    }

    /**
     * Order matters: the old-preference accounts are migrated before local history is read, so
     * they appear in it, and views are looked up before any text is set on them.
     */
    private void initView() {
        isYybGuide = XXHttpUtils.getBooleanFromMateData(mActivity, XXCode.XINXIN_IS_YYB_GUIDE);
        LogUtil.i("XINXIN_IS_YYB_GUIDE:" + isYybGuide);
        getOldVersionAccount();//获取老版本的信息

        initFindId();
        // Three cases: local history when isXinXin and not isYybGuide, otherwise the server list,
        // both with and without isYybGuide.
        if (XxConnectSDK.getInstance().isXinXin()) {
            if (isYybGuide) {//应用宝引导 显示账号带应用宝图标
                initServerAccount();
            } else {//读取本地历史账号
                // Besides returning the entry to prefill, this call reassigns mList, which the
                // size check below relies on.
                LoginInfo loginInfo = initsetAccount();
                if (mList != null && mList.size() != 0) {
                    mET_Account.setText(loginInfo.getU());
                    mET_PassWord.setText(loginInfo.getP());
                }
            }
        } else {//统一获取服务器列表
            initServerAccount();
        }

        initListern();

        PointUtils.getBurialPonit("XxLoginByAccountView_show", "");
    }

    /**
     * 服务器账号列表
     */
    private void initServerAccount() {
        // The request is asynchronous, so the fields stay empty and mList keeps its old value
        // (null on first load) until onNext runs; clickLoginMore does nothing in the meantime.
        XxHttpUtils.getInstance().postBASE_URL()
                .addDo("getuuid")
                .build()
                .execute(new CallBackAdapter<GetUuidBean>(GetUuidBean.class) {
                    @Override
                    protected void onNext(GetUuidBean result) {
                        uuidBean = result;
                        // Reverses the list from getData() in place, before the last login is
                        // picked from it, so the popup shows the server order reversed unless
                        // isYybGuide is set.
                        if (!isYybGuide) {
                            Collections.reverse(uuidBean.getData());
                        }
                        LoginInfo lastLoginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, uuidBean.getData());
                        mList = result.getData();
                        // Fields are filled only when the server returned at least one account.
                        if (mList != null && mList.size() != 0) {
                            mET_Account.setText(lastLoginInfo.getU());
                            mET_PassWord.setText(lastLoginInfo.getP());
                        }
                    }
                });
    }

    private void initFindId() {
        mET_Account = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_account"));
        mET_PassWord = (EditText) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_password"));

        mXinxin_phone_login = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_phone_login"));
        mXinxin_phone_login.setOnClickListener(this);

        mXinxin_account_register = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_register"));
        mXinxin_account_register.setOnClickListener(this);

        mLayout = (LinearLayout) mView.findViewById(XxUtils.addRInfo("id", "xinxin_linearlayout_account"));

        mLogin = (Button) mView.findViewById(XxUtils.addRInfo("id", "xinxin_btn_login_account"));
        mIV_AccountMore = (ImageView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_account_login_more"));

        xinxin_login_forget_password = (TextView) mView.findViewById(XxUtils.addRInfo("id", "xinxin_login_forget_password"));
        tvAgreement = (TextView) mView.findViewById(XxUtils.addRInfo("id", "tvAgreement"));

        // setFlags replaces the whole flag set, which is why anti-aliasing is switched back on in
        // the next call.
        tvAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tvAgreement.getPaint().setAntiAlias(true);//抗锯齿
        tvAgreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeBeforeLoginDialog noticeBeforeLoginDialog = new NoticeBeforeLoginDialog();
                // Uses XxBaseInfo.gContext rather than mActivity, so gContext must be an Activity
                // here or the cast throws.
                noticeBeforeLoginDialog.show(((Activity) XxBaseInfo.gContext).getFragmentManager(), BaseService.USER_AGREEMENTURL);
            }
        });
        xinxin_cb_register_agreement = (CheckBox) mView.findViewById(XxUtils.addRInfo("id", "xinxin_cb_register_agreement"));
    }

    /**
     * Phone-login and register listeners are set in initFindId; this adds the remaining three.
     */
    private void initListern() {
        mLogin.setOnClickListener(this);
        mIV_AccountMore.setOnClickListener(this);
        xinxin_login_forget_password.setOnClickListener(this);
    }

    //我的信信账号、密码
    private LoginInfo initsetAccount() {
        return getHistroyAccount();
    }

    /**
     * Dropping pop after dismissing makes the next clickLoginMore build a new PopupWindow, which
     * reuses the existing mListView and adapter.
     */
    private void closePopWindow() {
        if (isShow && pop != null) {
            pop.dismiss();
            pop = null;
            isShow = false;
        }
    }

    /*判断老版本信信存储的账号信息*/
    private void getOldVersionAccount() {
        mLoginInfoList = new ArrayList<LoginInfo>();
        String loginStr = XxUtils.getStringKeyForValue(mActivity, "xinxin_info");
        LogUtil.i("getOldVersionAccount--" + loginStr);
        if (!TextUtils.isEmpty(loginStr)) {
            mLoginInfoList = XxUtils.getLoginInfo(mActivity, loginStr);
            if (mLoginInfoList != null && mLoginInfoList.size() > 0) {
                for (int i = 0; i < mLoginInfoList.size(); i++) {
                    LoginInfoUtils.addLoginInfoToSDCard(mActivity, mLoginInfoList.get(i).getU(), mLoginInfoList.get(i).getP(), true);
                }
            }
            XxUtils.setSharePreferences(mActivity, "xinxin_info", null);
        }
    }

    //获取本地账号最最后的一个账号
    private LoginInfo getHistroyAccount() {
        // The last-login entry is chosen before the reverse, from the stored order; the reverse
        // only changes what the popup shows, e.g. stored [a, b, c] is listed as c, b, a.
        mList = LoginInfoUtils.getLoginInfoFormSDCard();
        LoginInfo loginInfo = LoginInfoUtils.getLastLoginInfo(XxBaseInfo.gContext, mList);
        Collections.reverse(mList);
        return loginInfo;
    }

    /**
     * Reads the enclosing view's mList directly rather than holding its own copy, so it follows
     * every reload done by initsetAccount or the server callback.
     */
    class LoginHistoryAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public LoginHistoryAdapter() {
            mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // When the list has become empty, for example after deleting the last account, the
            // popup is dismissed as a side effect of the count query.
            if (mList.size() == 0) {
                if (pop != null) {
                    if (pop.isShowing()) {
                        pop.dismiss();
                    }
                }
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Captured as finals so the click listeners created below act on this row's account
            // even after the view is recycled.
            final String name = mList.get(position).getU();
            final String password = mList.get(position).getP();
            Holder holder = null;
            // Rows are recycled: a new row is inflated and its views cached in a Holder tag,
            // otherwise the cached Holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(XxUtils.addRInfo("layout", "xinxin_login_history_popup_qudao_w"), null);
                holder = new Holder();
                holder.accountTextView = (TextView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_history_account"));
                holder.image = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_account_is_select"));
                holder.iv_del_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_del_account"));
                holder.xinxin_iv_account = (ImageView) convertView.findViewById(XxUtils.addRInfo("id", "xinxin_iv_account"));
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            if (holder == null) {
                return convertView;
            }
            // The row and its child views all take the position as their id.
            convertView.setId(position);
            holder.setId(position);
            holder.accountTextView.setText(mList.get(position).getU());
            // The check mark shows on the row whose account equals the text currently in the
            // account field.
            if (name.equals(mET_Account.getText().toString())) {//选中
                holder.image.setVisibility(VISIBLE);
            } else {
                holder.image.setVisibility(GONE);
            }
            holder.accountTextView.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    pop.dismiss();
                    mET_Account.setText(name);
                    mET_PassWord.setText(password);

                    // In local-history mode, picking a row deletes and re-saves that account so it
                    // becomes the latest save, then reloads mList; in the other modes the list is
                    // left untouched.
                    if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                        LoginInfoUtils.delAccountFormSDCard(name);
                        LoginInfoUtils.addLoginInfoToSDCard(getContext(), name, password, true);
                        initsetAccount();
                    }
                    // The popup was dismissed above, so isShow must be cleared or the next arrow
                    // click would try to dismiss it again instead of showing it.
                    isShow = false;
                    mAdapter.notifyDataSetChanged();
                }

            });

            holder.iv_del_account.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    // Only local storage is changed, and only in isXinXin mode; the button is
                    // visible only in local-history mode anyway.
                    if (XxConnectSDK.getInstance().isXinXin()) {
                        LoginInfoUtils.delAccountFormSDCard(name);
                        initsetAccount();
                    }
                    String accountUname = mET_Account.getText().toString().trim();
                    // If the deleted account is the one entered, both fields are cleared so its
                    // password is not left behind.
                    if (name.equals(accountUname)) {
                        mET_Account.setText("");
                        mET_PassWord.setText("");
                    }
                    notifyDataSetChanged();
                }
            });

            // The icon is switched only in isYybGuide mode: getIs_yyb() equal to 1 picks the
            // special icon, any other value the plain user icon.
            if (isYybGuide && holder.xinxin_iv_account != null) {
                if (1 == mList.get(position).getIs_yyb()) {
                    holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_ic_account_yyb"));
                } else {
                    holder.xinxin_iv_account.setImageResource(XxUtils.addRInfo("drawable", "xinxin_user"));
                }
            }
            if (XxConnectSDK.getInstance().isXinXin() && !isYybGuide) {
                holder.iv_del_account.setVisibility(VISIBLE);
            } else {
                holder.iv_del_account.setVisibility(GONE);
            }
            return convertView;
        }

        class Holder {
            TextView accountTextView;
            ImageView image;
            ImageView iv_del_account, xinxin_iv_account;

            /**
             * Sets the position as id on three of the row's views; xinxin_iv_account keeps its own
             * id.
             */
            void setId(int id) {
                accountTextView.setId(id);
                image.setId(id);
                iv_del_account.setId(id);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (v == mLogin) {
            // The agreement box must be ticked; otherwise the login stops here with a toast and
            // nothing is sent.
            if (!xinxin_cb_register_agreement.isChecked()) {
                ToastUtils.toastShow(mActivity, "请先同意协议");
                return;
            }
            DataReportUtils.getDefault().onIntervalReport("90");
            PointUtils.getBurialPonit("Login_click","");
            XxLoadingDialog.showDialogForLoading(mActivity, "登陆中...", true);
            final String uname = mET_Account.getText().toString();
            final String psd = mET_PassWord.getText().toString();
            // 32位的密码按类型2提交，否则按类型1
            int type = (psd.length() == 32) ? 2 : 1;
            XxHttpUtils.getInstance().postBASE_URL()
                    .addDo("login")
                    .addParams("uname", uname)
                    .addParams("pwd", psd)
                    .addParams("type", type + "")
                    .build()
                    .execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                        @Override
                        protected void onNext(LoginReturn gSessionObj) {
                            //isautologin true
                            //savepsd true
                            XxBaseInfo.gSessionObj = gSessionObj;
                            // Both flags are stored as true on every successful account login.
                            SPUtils.put(mActivity, "isautologin", true);
                            SPUtils.put(mActivity, "savepsd", true);
                            // Hands the entered name and password on to LoginControl, which
                            // continues the logged-in flow.
                            LoginControl.getInstance().startFloatViewService(mActivity, uname, psd, true);
                            LogReportUtils.getDefault().onLoginReport(gSessionObj);
                            DataReportUtils.getDefault().onLoginReport(gSessionObj);
                        }

                        @Override
                        protected void onError(int code, String msg) {
                            // The loading dialog opened before the request is closed here, then
                            // the server message is shown.
                            XxLoadingDialog.cancelDialogForLoading();
                            ToastUtils.toastShow(getContext(), msg);
                        }

                        @Override
                        public void onFailWithTip(int code, String msg) {
                            super.onFailWithTip(code, msg);

                            // Committing a fragment to a finishing or already released activity
                            // would fail, so the tip is skipped in that case.
                            if (mActivity == null || mActivity.isFinishing()) {
                                return;
                            }
                            String tip = "亲爱的玩家，您好！登录异常，如有需要请联系客服\n错误码：" + code + "\n" + msg;

                            final XxCommomDialog xxCommomDialog = new XxCommomDialog();
                            // Both dialog buttons only dismiss it.
                            xxCommomDialog.setConfig("登录提示", tip, true, new OnClickListener() {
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
                            // The dialog is new, so these checks pass; commitAllowingStateLoss
                            // lets the tip be added even after the activity has saved its state,
                            // without an IllegalStateException.
                            if (!xxCommomDialog.isAdded() && !xxCommomDialog.isVisible() && !xxCommomDialog.isRemoving() && xxCommomDialog.getTag() == null) {
                                FragmentTransaction transaction = mActivity.getFragmentManager().beginTransaction();
                                transaction.add(xxCommomDialog, "onLoginTip");
                                transaction.commitAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onErrorBySm(LoginReturn loginReturn) {
                            // The anti-indulgence dialog is shown only when getIs_sm_pop() is 1.
                            if (loginReturn.getIs_sm_pop() == 1)
                                DialogUtils.getDefault().showPreventIndulgenceTipsDialog(mActivity, loginReturn.getSm_buttons(), loginReturn.getSm_message());
                        }

                    });

        } else if (v.equals(mIV_AccountMore)) {
            clickLoginMore();
        } else if (v == xinxin_login_forget_password) {
            DataReportUtils.getDefault().onIntervalReport("110");
            ForgetPsdDialog forgetPsdDialog = new ForgetPsdDialog();
            forgetPsdDialog.show(mActivity.getFragmentManager(), "xxForgetPsdDialog");
        } else if (v == mXinxin_phone_login) {
            mIClickCallback.onClickPhoneLogin();

        } else if (v == mXinxin_account_register) {
            mIClickCallback.onClickRegister();
        }
    }

    /**
     * 点击更多按钮弹出登录历史列表
     */
    protected void clickLoginMore() {
        // Nothing to list: mList is null while the server list has not arrived, or empty when no
        // account is saved.
        if (mList == null || mList.size() < 1) {
            return;
        }
        if (pop == null) {
            // The list view and adapter are built once and reused each time pop is recreated after
            // closePopWindow.
            if (mAdapter == null) {
                mAdapter = new LoginHistoryAdapter();
                mListView = new ListView(mActivity);
                mListView.setFooterDividersEnabled(true);
                mListView.setHeaderDividersEnabled(true);
                // Empty header and footer views, with their dividers enabled, draw divider lines
                // at the top and bottom of the list.
                mListView.addHeaderView(new View(mActivity));
                mListView.addFooterView(new View(mActivity));
                mListView.setBackgroundColor(Color.WHITE);
                mListView.setCacheColorHint(Color.WHITE);
                mListView.setVerticalFadingEdgeEnabled(false);
                mListView.setHorizontalFadingEdgeEnabled(false);
                mListView.setDivider(mActivity.getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_divider_qudao_w")));
                mListView.setDividerHeight(DisplayUtil.dip2px(mActivity, 0.5f));
                mListView.setAdapter(mAdapter);
            }
            // The popup matches the input row's width and is 3.5 rows tall, truncated to int: a 50
            // px row gives a 175 px popup.
            pop = new PopupWindow(mListView, mLayout.getWidth(), (int) (mLayout.getHeight() * 3.5));
            pop.setOutsideTouchable(true);
            pop.showAsDropDown(mLayout);
            isShow = true;
        } else {
            // With pop already built, a click toggles it: dismiss if showing, show again below
            // mLayout otherwise.
            if (isShow) {
                pop.dismiss();
                isShow = false;
            } else if (!isShow) {
                pop.showAsDropDown(mLayout);
                isShow = true;
            }
        }
    }
}
