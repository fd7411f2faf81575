/*
 * Builds the right-hand variant of the floating button's pop-up menu, with the same entries and
 * behaviour as MenuLeft but its own "_right" layouts and view ids. The constructor inflates a
 * layout chosen by XxBaseInfo.gXinxinLogo, binds the entries to onClick, and shows or hides the
 * red dot and web entry from the login config. Each click opens a dialog, an activity or a logout,
 * and then dismisses the menu. Dismissal reports message 10025 to the caller's Handler. EventBus
 * registration ties this menu's red dot to "redStatus" events posted by either menu.
 */
package com.zennolio.gamesdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zennolio.game.sdk.XXCode;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.plugin.XinxinUser;
import com.zennolio.gamesdk.activity.XxCommonWebActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.AccountDialog;
import com.zennolio.gamesdk.dialog.AccountDialog_qudao;
import com.zennolio.gamesdk.dialog.ContactCustomerServicesDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog;
import com.zennolio.gamesdk.dialog.GiftBagDialog_qudao;
import com.zennolio.gamesdk.dialog.callback.LogOutListern;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.LoginConfigBean;
import com.zennolio.gamesdk.net.model.LoginReturn;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.DataReportUtils;
import de.greenrobot.event.EventBus;

/**
 * One instance handles clicks for all entries and touches on the radio group, telling them apart
 * by comparing views with its fields.
 */
public class MenuRight extends PopupWindow implements View.OnClickListener, View.OnTouchListener {

    private View mMeunView;
    private RadioGroup mRGroup;
    /**
     * Read only in onTouch, where its left edge sets the threshold for closing the menu.
     */
    private ImageButton mFloatView;
    private RadioButton mRbtnHomepage;
    private RadioButton mRbtnService;
    private RadioButton mRbtnGif;
    private RadioButton mRbtnWeb;
    /**
     * Non-null only when gXinxinLogo is "3"; for other logos the logout branch in onClick cannot
     * match.
     */
    private RadioButton mRblogout;
    private Handler mHandler;
    /**
     * Cast to Activity in onClick for dialogs and the loading dialog, so callers must pass an
     * Activity.
     */
    private Context mContext;
    /**
     * Null hides the red dot and web entry and makes the web URL an empty string.
     */
    private LoginConfigBean.DataBean loginConfigBean;

    private ImageView ivRedDot;
    /**
     * Fields are set before initMenu, which needs mContext for inflation and loginConfigBean for
     * visibility.
     */
    public MenuRight(Context mContext, Handler mHandler, ImageButton mFloatView, LoginConfigBean.DataBean loginConfigBean) {
        super();
        this.mContext = mContext;
        this.mHandler = mHandler;
        this.mFloatView = mFloatView;
        this.loginConfigBean = loginConfigBean;
        initMenu();
    }

    private void initMenu() {
        // Runs first so that the findViewById calls below have a view to search.
        initLayout();
        mRGroup = (RadioGroup) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rg_float_radiogroup_right"));
        mRbtnHomepage = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_account_right"));
        mRbtnService = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_service_right"));
        mRbtnGif = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_gif_right"));
        ivRedDot = (ImageView) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_red_dot_right"));
        mRbtnWeb = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_web_right"));
        // The logout entry exists only for logo "3"; other logos leave mRblogout null and never
        // bind it.
        if ("3".equals(XxBaseInfo.gXinxinLogo)) {
            mRblogout = (RadioButton) mMeunView.findViewById(XxUtils.addRInfo("id", "xinxin_rbtn_float_logout_right"));
            mRblogout.setOnClickListener(this);
        }
        setContentView(mMeunView);
        // Touches on the radio group reach onTouch, which decides whether to close the menu.
        mRGroup.setOnTouchListener(this);
        mRbtnHomepage.setOnClickListener(this);
        mRbtnService.setOnClickListener(this);
        mRbtnGif.setOnClickListener(this);
        mRbtnWeb.setOnClickListener(this);
        // The window takes the size of its content instead of filling the screen.
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //隐藏菜单的监听
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                // The Handler belongs to the caller; this only posts what 10025 with obj false for
                // it to act on.
                Message message = mHandler.obtainMessage();
                message.what = 10025;
                message.obj = false;
                mHandler.sendMessage(message);
            }
        });

        // After this, every String posted on the default EventBus, including this menu's own
        // "redStatus", reaches onEventMainThread.
        EventBus.getDefault().register(this);
        if (loginConfigBean != null) {
            // Exactly 1 shows the dot and anything else hides it; the web entry uses the same test
            // on switch_official.
            if (loginConfigBean.getRed_tip() == 1) {
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                ivRedDot.setVisibility(View.GONE);
            }
            if (loginConfigBean.getSwitch_official() == 1) {
                mRbtnWeb.setVisibility(View.VISIBLE);
            } else {
                mRbtnWeb.setVisibility(View.GONE);
            }

        } else {
            ivRedDot.setVisibility(View.GONE);
            mRbtnWeb.setVisibility(View.GONE);
        }
        //数据上报
        DataReportUtils.getDefault().onIntervalReport("160");
    }
    /**
     * Delivered on the main thread. Only "redStatus" has an effect, hiding this menu's dot so it
     * stays in step with a gift click in either menu. Null and other text do nothing.
     */
    public void onEventMainThread(String msg) {
        if (msg != null) {
            if (msg.equals("redStatus")) {
                if (ivRedDot != null) {
                    ivRedDot.setVisibility(View.GONE);
                }

            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // Compares x in radio-group coordinates with the button's left in its parent's
        // coordinates. With a left of 40, x 55 closes the menu and x 30 leaves it open. Returns
        // false so the touch is not consumed.
        if (motionEvent.getX() > mFloatView.getLeft()) {
            dismiss();
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        // Branches are tried in order by identity. All of them except the no-network return end at
        // the dismiss and isFloatHint(false, 10024) calls below.
        if (view == mRbtnHomepage) {
            /*个人中心*/
            //数据上报 ：我的点击
            DataReportUtils.getDefault().onIntervalReport("190");
            // Logo "1" opens AccountDialog_qudao and all other logos open AccountDialog. Both
            // close this menu through the LogOutListern callback.
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                new AccountDialog(new LogOutListern() {
                    @Override
                    public void logOut() {
                        MenuRight.this.dismiss();
                    }
                }).show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            } else {
                AccountDialog_qudao accountDialog = new AccountDialog_qudao(new LogOutListern() {
                    @Override
                    public void logOut() {
                        MenuRight.this.dismiss();
                    }
                });
                accountDialog.show(((Activity) mContext).getFragmentManager(), "xxUserCenterDialog");
            }

        } else if (mRbtnService == view) {
            /*联系客服*/
            //数据上报 ： 联系客服
            DataReportUtils.getDefault().onIntervalReport("530");
            new ContactCustomerServicesDialog().show(((Activity) mContext).getFragmentManager(), "xxContactCustomerServicesDialog");

        } else if (mRbtnGif == view) {
            /*礼包兑换*/
            //数据上报 ：礼包点击
            DataReportUtils.getDefault().onIntervalReport("400");
            // Logo "1" gets GiftBagDialog_qudao and others get GiftBagDialog, both under tag
            // "xxGiftBagDialog".
            if (!"1".equals(XxBaseInfo.gXinxinLogo)) {
                new GiftBagDialog().show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            } else {
                GiftBagDialog_qudao giftBagDialog_qudao = new GiftBagDialog_qudao();
                giftBagDialog_qudao.show(((Activity) mContext).getFragmentManager(), "xxGiftBagDialog");
            }
            // The dot is hidden locally, on the floating button, and in every registered menu
            // through the posted event.
            ivRedDot.setVisibility(View.GONE);
            FloatView.getInstance().hideRedDot();
            EventBus.getDefault().post("redStatus");
        } else if (mRbtnWeb == view) {
            // The web entry is hidden when the config is null; the empty-string fallback still
            // avoids calling through a null config.
            startWeb(loginConfigBean == null ? "" : loginConfigBean.getOfficial_url());
        }else if (mRblogout == view) {
            //注销登录
            if (!CommonFunctionUtils.isNetWorkAvailable(mContext)) {
                // Returning here skips the final dismiss, so after the toast the menu remains
                // visible.
                ToastUtils.toastShow(mContext, "网络错误");
                return;
            }
            /*退出登录*/
            //数据上报 ：切换帐号
            DataReportUtils.getDefault().onIntervalReport("370");
            // When isXinxin is false, logout goes to XinxinUser with no loading dialog and no
            // request.
            if (XxConnectSDK.getInstance().isXinxin()) {
                XxLoadingDialog.showDialogForLoading(((Activity) mContext), "正在注销", true);
                // The call does not block: the menu is dismissed by the code below right away, and
                // onNext's dismiss runs later on an already closed window.
                XxHttpUtils.getInstance().postBASE_URL().addDo("unlogin").build().execute(new CallBackAdapter<LoginReturn>(LoginReturn.class) {
                    @Override
                    protected void onNext(LoginReturn lr) {

                        //返回注销结果
                        XXSDK.getInstance().onResult(XXCode.CODE_LOGOUT_SUCCESS, "logout success");
                        // Writes false for "isautologin" through SPUtils once the logout result
                        // has been reported.
                        SPUtils.put(MenuRight.this.mContext, "isautologin", false);
                        MenuRight.this.dismiss();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        // Failure closes the loading dialog and shows the callback's message.
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(MenuRight.this.mContext, msg);
                    }
                });

            } else {
                XinxinUser.getInstance().logout();
            }
        }
        // Also runs when the clicked view matches no field, so any handled click closes the menu.
        dismiss();
        FloatViewOntouch.getInstance().isFloatHint(false, 10024);
    }

    /**
     * 开启自定义的WebView
     */
    private void startWeb(String url) {
        //数据上报 ：Web打开
        DataReportUtils.getDefault().onIntervalReport("380");
        // Extras "url" and "action" ("390") are read by XxCommonWebActivity. No new-task flag is
        // added, which relies on mContext being an Activity.
        mContext.startActivity(new Intent(mContext, XxCommonWebActivity.class).putExtra("url",url).putExtra("action","390"));
    }

    /**
     * 适配渠道
     */
    private void initLayout() {
        // A null gXinxinLogo makes this String switch throw NullPointerException. "1" and "3" have
        // dedicated layouts and all other values fall to the default. Each layout must define the
        // right-side ids used in initMenu.
        switch (XxBaseInfo.gXinxinLogo) {
            case "1"://适配渠道一
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_right_bg_qudao"), null, false);
                break;
            case "3"://适配渠道三
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "ss_xinxin_floatview_right_bg"), null, false);
                break;
            default:
                mMeunView = LayoutInflater.from(mContext).inflate(XxUtils.addRInfo("layout", "xinxin_floatview_right_bg"), null, false);

                break;
        }
    }
}
