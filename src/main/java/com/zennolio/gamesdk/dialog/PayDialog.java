/*
 * Shows the in-game payment dialog for one order and carries the payment through to a result
 * reported back to the SDK. The order's parameters come from the fragment arguments or from the
 * connect SDK. A tap on a channel row starts one of three flows: a server-built web page in
 * XxWebReActivity, a QR code polled on a timer, or a native SDK decorator. Each flow ends in the
 * same places: payFailDeal, paySuccessDeal, an order query in getOrderResult, or a PayResultEvent
 * from EventBus. Each of those reports a result code to XXSDK and closes the dialog. The static
 * Constants flags and the pay parameters are shared state that these paths read and write.
 */
package com.zennolio.gamesdk.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.game.sdk.order.DisCount;
import com.zennolio.gamesdk.ControlCenter;
import com.zennolio.gamesdk.activity.XxWebReActivity;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.XxAppInfo;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.CommenHttpResult;
import com.zennolio.gamesdk.net.model.NoticeBean;
import com.zennolio.gamesdk.net.model.PayType;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.net.utilss.MD5;
import com.zennolio.gamesdk.statistics.util.ToastUtils;
import com.zennolio.gamesdk.third.AliSdkPAYDecorator;
import com.zennolio.gamesdk.third.UpmpPayDecorator;
import com.zennolio.gamesdk.third.XXPayCallback;
import com.zennolio.gamesdk.utils.Constants;
import com.zennolio.gamesdk.utils.IsFastClickUtils;
import com.zennolio.gamesdk.utils.LogUtil;
import com.zennolio.gamesdk.utils.QrUtils;
import com.zennolio.gamesdk.utils.StringHelper;
import com.zennolio.gamesdk.utils.XxUtils;
import com.zennolio.gamesdk.widget.XxLoadingDialog;
import com.zennolio.logreport.LogReportUtils;
import com.zennolio.logreport.PointUtils;
import com.zennolio.mobile.eventbus.PayResultEvent;
import de.greenrobot.event.EventBus;

/**
 * Acts as the click listener for its own views and as the PayOptionCallback that PayTipsDialog is
 * built with, so the close confirmation answers through onDisMiss and onNotDismiss.
 */
public class PayDialog extends BaseDialogFragment implements View.OnClickListener, PayOptionCallback {
    private ImageView xinxin_iv_close_dia, ivQr, xinxin_iv_pay_notify;
    private LinearLayout llPaySel, xinxin_ll_wxpay, xinxin_ll_zfbpay, xinxin_ll_notify, xinxin_ll_yhkpay;
    private TextView xinxin_tv_service_name, xinxin_tv_game_name, xinxin_tv_price, xinxin_tv_game_hint, xinxin_tv_wx,
            xinxin_tv_zfb, xinxin_tv_notify_paomadeng, xinxin_tv_price_discount, tvQrText;
    private AnimationDrawable mFrameAnim;

    private XXPayParams mPayParams;
    /**
     * Value "2" hides the Alipay row, "3" hides the WeChat row, and "4" blocks the Alipay QR
     * fallback. Any other value, including null when the arguments bundle lacks the key, restricts
     * nothing.
     */
    private String payPlatform = "1";
    /**
     * Created by startPoll and cancelled in both onDestroyView and onDestroy, so no order query
     * fires after the view is gone.
     */
    CountDownTimer countDownTimer;
    /**
     * Set true only in the timer's onFinish, so that only the last poll's query error counts as a
     * failure.
     */
    private boolean isPollEnd;
    /**
     * Set when a QR request starts and cleared only if that request fails. While it is true and
     * polling hasn't ended, order-query errors are ignored.
     */
    private boolean isQrPay;
    private String payChannel = "";//支付渠道 wx 微信 zfb 支付宝 yhk 银行卡

    @Override
    public String getLayoutId() {
        switch (XxBaseInfo.gXinxinLogo) {
            case "1":
                return "xinxin_dialog_pay_qudao";
            case "2":
                return "xinxin_dialog_pay_qudao_w";
            case "3":
                return "ss_xinxin_dialog_pay";
            default:
                return "xinxin_dialog_pay";
        }
    }

    @Override
    public void initView(View view) {
        Constants.ISPAYCALLBACK = false;
        // Back and close both open the confirmation dialog instead of closing directly. Matching
        // only ACTION_DOWN means one back press produces one confirmation, not a second one on
        // key-up.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    showPayTipsDialog();
                    return true;
                }
                if (keyCode == KeyEvent.KEYCODE_MENU) {
                    // 点击menu不做任何操作
                    return true;
                }
                return false;
            }
        });

        // Without an app id, the SDK is initialised through ControlCenter and this dialog closes
        // at once. It does not reopen afterwards, so the caller must show it again.
        if (StringHelper.isBlank(XxBaseInfo.gAppId)) {
            XxAppInfo xxAppInfo = new XxAppInfo();
            xxAppInfo.setCtx(getActivity());
            ControlCenter.getInstance().inital(xxAppInfo);
            dismissAllowingStateLoss();
            return;
        }

        // Arguments take precedence over the SDK's stored parameters. If the bundle exists but has
        // no payParams entry, mPayParams stays null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            payPlatform = arguments.getString("payPlatform");
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        // Needed for onEventMainThread to receive PayResultEvent. Paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        getDialog().setCanceledOnTouchOutside(false); // 点击空白区域不消失

        xinxin_ll_notify = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_notify"));
        // The notice bar stays hidden until setNotifyPaomadeng's request returns at least one
        // notice.
        xinxin_ll_notify.setVisibility(View.GONE);
        xinxin_tv_notify_paomadeng = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_notify"));
        xinxin_iv_pay_notify = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_pay_notify"));
        // Loaded before setNotifyPaomadeng because that request's callback starts this animation.
        mFrameAnim = (AnimationDrawable) getResources().getDrawable(XxUtils.addRInfo("drawable", "xinxin_pay_notify_anim"));
        setNotifyPaomadeng();
        xinxin_iv_close_dia = (ImageView) view.findViewById(XxUtils.addRInfo("id", "xinxin_iv_close_dia"));
        xinxin_iv_close_dia.setOnClickListener(this);

        xinxin_tv_service_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_service_name"));
        xinxin_tv_service_name.setOnClickListener(this);
        xinxin_tv_game_name = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_name"));
        xinxin_tv_price = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price"));
        xinxin_tv_game_hint = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_game_hint"));
        xinxin_ll_wxpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_wxpay"));
        xinxin_ll_wxpay.setOnClickListener(this);
        xinxin_ll_zfbpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_zfbpay"));
        xinxin_ll_zfbpay.setOnClickListener(this);
        xinxin_ll_yhkpay = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "xinxin_ll_yhkpay"));
        xinxin_ll_yhkpay.setOnClickListener(this);
        if (mPayParams != null) {
            // Only layout variant "2" has these text views. Elsewhere they stay null, which is why
            // onClick null-checks them before comparing.
            if ("2".equals(XxBaseInfo.gXinxinLogo)) {
                xinxin_tv_wx = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_wx"));
                xinxin_tv_zfb = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_zfb"));
                xinxin_tv_wx.setOnClickListener(this);
                xinxin_tv_zfb.setOnClickListener(this);
                xinxin_tv_price.setText(mPayParams.getPrice() + "元");
            } else {
                xinxin_tv_price.setText("金额：" + mPayParams.getPrice() + "元");
            }
            xinxin_tv_service_name.setText("【" + mPayParams.getServerName() + "】");
            xinxin_tv_game_hint.setText(mPayParams.getProductDesc());
            xinxin_tv_game_name.setText(mPayParams.getRoleName());
        }
        xinxin_tv_price_discount = (TextView) view.findViewById(XxUtils.addRInfo("id", "xinxin_tv_price_discount"));
        ivQr = (ImageView) view.findViewById(XxUtils.addRInfo("id", "iv_qr"));
        llPaySel = (LinearLayout) view.findViewById(XxUtils.addRInfo("id", "ll_sel_pay"));
        tvQrText = (TextView) view.findViewById(XxUtils.addRInfo("id", "tv_qr_pay_text"));
        // 显示优惠额度
        if (xinxin_tv_price_discount != null && mPayParams != null) {
            DisCount disCount = mPayParams.getDiscount();
            // With a discount flag of 1, the label is shown and the price text is replaced by the
            // discounted amount, without the "金额：" prefix or unit added above. Any other value
            // hides the label.
            if (disCount != null && disCount.getHas_discount() == 1) {
                LogUtil.i("mPayParams.getExtension:" + mPayParams.getDiscount().toString());
                xinxin_tv_price_discount.setVisibility(View.VISIBLE);
                xinxin_tv_price_discount.setText(disCount.getDiscount_label());
                xinxin_tv_price.setText(disCount.getAfter_discount_money());
            } else
                xinxin_tv_price_discount.setVisibility(View.GONE);
        }

        // Restricts the channels by payPlatform. Bank card is never hidden here.
        if ("2".equals(payPlatform))
            xinxin_ll_zfbpay.setVisibility(View.GONE);
        if ("3".equals(payPlatform))
            xinxin_ll_wxpay.setVisibility(View.GONE);

        PointUtils.getBurialPonit("payDialog_show", mPayParams.getOrderID());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sizes the dialog from the shorter screen side. For a 1080x2340 portrait screen with
        // default logo the width is 1080 * 0.8 = 864 px. Turned to landscape, the height of 1080
        // is used, so the width is again 864. Variants "2" and "3" give 972.
        DisplayMetrics d = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(d);
        if (getDialog() != null && getDialog().getWindow() != null) {
            double persent = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "2":
                case "3":
                    persent = 0.9;
                    break;
            }
            if (d.widthPixels > d.heightPixels) {
                getDialog().getWindow().setLayout((int) (d.heightPixels * persent), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (d.widthPixels * persent), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    /**
     * initView assigns mPayParams from the arguments or the SDK, so a value set before the view is
     * built is replaced. Only a call made after that affects later requests.
     */
    public void setPayParams(XXPayParams mPayParams) {
        this.mPayParams = mPayParams;
    }

    /**
     * 公告数据通讯接口
     **/
    private void setNotifyPaomadeng() {
        // Requests the notice list with the user's name and token. Any exception while building
        // the request is caught and printed, which leaves the notice bar hidden.
        try {
            XxHttpUtils.getInstance().postBASE_URL().
                    addDo("pmd").
                    addParams("uname", "" + XXSDK.getInstance().getUser().getUsername()).
                    addParams("phpsessid", XXSDK.getInstance().getUser().getToken()).
                    build().execute(new Callback<NoticeBean>(NoticeBean.class) {
                @Override
                protected void onError(int ret, String msg) {
                    LogUtil.e("Paomadeng error:" + msg);
                }

                @Override
                protected void onNext(NoticeBean noticeBean) {
                    // Only the first notice's title is shown. The text view is given focus so its
                    // marquee scrolls. The frame animation runs only for an empty or "0" logo
                    // variant.
                    if (noticeBean.getData().size() > 0) {
                        if (TextUtils.isEmpty(XxBaseInfo.gXinxinLogo) || "0".equals(XxBaseInfo.gXinxinLogo)) {
                            xinxin_iv_pay_notify.setBackground(mFrameAnim);
                            mFrameAnim.start();
                        }

                        xinxin_ll_notify.setVisibility(View.VISIBLE);
                        xinxin_tv_notify_paomadeng.setText(noticeBean.getData().get(0).getTitle());
                        xinxin_tv_notify_paomadeng.setFocusable(true);
                        xinxin_tv_notify_paomadeng.setFocusableInTouchMode(true);
                        xinxin_tv_notify_paomadeng.requestFocus();
                    } else {
                        xinxin_ll_notify.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss, used throughout this class, does not pass through this
        // override. onDestroyView clears the same flag for those paths.
        super.dismiss();
        Constants.XXPAYDIALOGSHOWING = false;
    }

    @Override
    public void onClick(View v) {
        // Set on every click, including the close button, before dispatching by view.
        Constants.XXPAYDIALOGSHOWING = true;
        if (v == xinxin_iv_close_dia) {
            showPayTipsDialog();
        } else if (v == xinxin_ll_wxpay || (xinxin_tv_wx != null && v == xinxin_tv_wx)) {
            // 点击微信支付
            payChannel = "wx";
            weChatPay();
            PointUtils.getBurialPonit("payDialog_click_wx", mPayParams.getOrderID());
        } else if (v == xinxin_ll_zfbpay || (xinxin_tv_zfb != null && v == xinxin_tv_zfb)) {
            payChannel = "zfb";
            alipay();
            // 点击支付宝支付
            PointUtils.getBurialPonit("payDialog_click_zfb", mPayParams.getOrderID());
        } else if (v == xinxin_ll_yhkpay) {
            payChannel = "yhk";
            // The bank card path goes straight to UpmpPayDecorator with the shared callback from
            // makePayPlun.
            upmpPay();
        }
    }

    /**
     * 适配微信支付
     */
    private void weChatPay() {
        // Repeated taps that the throttle reports within its 2000 ms window return early, so a
        // single order request goes out.
        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // Without the WeChat app installed, payment falls back to a WeChat QR code ("qr_htm").
        // Otherwise a web payment page is fetched.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.tencent.mm")) {
            getQrCodePay("qr_htm");
            return;
        }
        webWxPay();
    }


    /**
     * Asks the pay server for a WeChat web payment URL for this order. The page opens in
     * XxWebReActivity under request code 123. When that activity returns, onActivityResult queries
     * the order's status. A request error is handled as a payment failure.
     */
    private void webWxPay() {
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addParams("op", "w_htm").
        addParams("gmi", XxBaseInfo.gAppId).
                addParams("agi", CommonFunctionUtils.getAgentId(getActivity())).
                addParams("sti", CommonFunctionUtils.getSiteId(getActivity())).
                addParams("oiM", "" + mPayParams.getPrice()).
                addParams("uri", "" + XXSDK.getInstance().getUser().getUserID()).
                addParams("urN", XXSDK.getInstance().getUser().getUsername()).
                addParams("oi", mPayParams.getOrderID()).
                isShowprogressDia(true, getActivity()).
                build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "wei");
                intent.putExtra("pay_url", webPayUrlBean.getData());
                startActivityForResult(intent, 123);
                PointUtils.getBurialPonit("start_wx_success", mPayParams.getOrderID());
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
                PointUtils.getBurialPonit("start_wx_error", msg);
            }
        });
    }

    private void getQrCodePay(final String op) {
        // Only the Alipay QR ("qr_ym") is refused under payPlatform "4". The WeChat QR still works
        // there.
        if ("4".equals(payPlatform) && op.equals("qr_ym")) {
            ToastUtils.toastShow(getActivity(), "您的手机没有安装支付宝");
            return;
        }

        // Set before the request so that polling errors are ignored from the first tick. An empty
        // URL in the reply leaves it true.
        isQrPay = true;
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addParams("op", op).
        addParams("gmi", XxBaseInfo.gAppId).
                addParams("agi", CommonFunctionUtils.getAgentId(getActivity())).
                addParams("sti", CommonFunctionUtils.getSiteId(getActivity())).
                addParams("oiM", "" + mPayParams.getPrice()).
                addParams("uri", "" + XXSDK.getInstance().getUser().getUserID()).
                addParams("urN", XXSDK.getInstance().getUser().getUsername()).
                addParams("oi", mPayParams.getOrderID()).
                isShowprogressDia(true, getActivity()).
                build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                if (TextUtils.isEmpty(webPayUrlBean.getData())) {
                    PointUtils.getBurialPonit("qrcode_error", "");
                    ToastUtils.toastShow(getActivity(), "获取二维码失败，请重试");
                    return;
                }
                if (op.equals("qr_htm"))
                    tvQrText.setText("使用微信扫一扫，快速支付");
                else
                    tvQrText.setText("使用支付宝扫一扫，快速支付");
                tvQrText.setVisibility(View.VISIBLE);
                ivQr.setVisibility(View.VISIBLE);
                // Replaces the channel list with the QR image and its caption. There is no control
                // in this dialog to return to the list.
                llPaySel.setVisibility(View.GONE);

                // Polling starts only when a QR bitmap was produced. isPollEnd is reset so that a
                // new round suppresses errors again.
                Bitmap codeBitmap = QrUtils.createQRImage(webPayUrlBean.getData(), 300);
                if (codeBitmap != null) {
                    PointUtils.getBurialPonit("qrcode_success", "");
                    ivQr.setImageBitmap(codeBitmap);
                    isPollEnd = false;
                    startPoll();
                }
            }

            @Override
            protected void onError(int ret, String msg) {
                isQrPay = false;
                ToastUtils.toastShow(getActivity(), msg);
            }
        });
    }

    private void startPoll() {
        // Polls the order status for 120 s at 5 s intervals. CountDownTimer ticks once at start,
        // so this makes about 24 silent queries and then a final one from onFinish. A successful
        // query at any point closes the dialog.
        countDownTimer = new CountDownTimer(120 * 1000, 5 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getOrderResult(false);
            }

            @Override
            public void onFinish() {
                // Must be set before the last query so that its error reaches payFailDeal instead
                // of being ignored.
                isPollEnd = true;
                getOrderResult(false);
            }
        };
        countDownTimer.start();
    }

    /**
     * 发起本地支付的回调处理，如支付宝和银联
     */
    private XXPayCallback makePayPlun() {
        // Shared by AliSdkPAYDecorator and UpmpPayDecorator. Web-based steps return through
        // onActivityResult via code 123. Success, cancel and failure each report the result before
        // closing.
        XXPayCallback ykPayCallback = new XXPayCallback() {

            @Override
            public void payWebGetDataCallback(Intent intent) {
                startActivityForResult(intent, 123);
            }

            @Override
            public void paySDKSuccess(String paySdkResult) {
                paySuccessDeal(paySdkResult);
                setCheckout(true);
            }

            @Override
            public void paySDKCanecl(String paySdkResult) {
                // Cancel reports failure to the log report but sends result code 33 to the SDK,
                // and shows no failure tips.
                setCheckout(false);
                dismissAllowingStateLoss();
                XXSDK.getInstance().onResult(33, "pay cancel");
            }

            @Override
            public void paySDKFail(String paySdkResult) {
                payFailDeal(paySdkResult);
            }

            @Override
            public void payGetOrderInfoFailCallback(String channelResult) {
                payFailDeal(channelResult);
            }
        };
        return ykPayCallback;
    }

    /**
     * 支付失败处理
     *
     * @param channelResult 失败提示内容
     */
    private void payFailDeal(String channelResult) {
        // The failure tips dialog is shown before this one is dismissed, while getFragmentManager
        // is still available. The SDK receives code 11.
        setCheckout(false);
        XxLoadingDialog.cancelDialogForLoading();
        XXSDK.getInstance().onResult(11, "pay fail");
        showPayFailTipsDialog();
        dismissAllowingStateLoss();
    }


    /**
     * 支付成功处理
     *
     * @param channelResult 成功提示内容
     */
    private void paySuccessDeal(String channelResult) {
        // Does not report to the log itself. The SDK success callback calls setCheckout(true)
        // afterwards.
        XxLoadingDialog.cancelDialogForLoading();
        ToastUtils.toastShow(getActivity(), channelResult);
        XXSDK.getInstance().onResult(10, "pay success");
        dismissAllowingStateLoss();
    }

    /* ----------------------支付接口----------------------- */
    private void alipay() {

        if (IsFastClickUtils.isFastDoubleClick(2000)) {
            LogUtil.e("多次点击，返回...................");
            return;
        }

        // Channels outside isXinXin go straight to the web flow. webAlipay does its own install
        // check and QR fallback.
        if (!isXinXin()) {
            webAlipay();
            return;
        }

        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // For listed channels with the Alipay app installed, the server's ali_switch answer picks
        // the flow. "alipay_aop" uses the native SDK decorator and "ali_wap" uses the web page.
        // Any other pay_do leaves the dialog open with nothing started.
        XxHttpUtils.getInstance().post().
                url(BaseService.getInstance().P_CHANGE()).
                addDo("ali_switch").
                isShowprogressDia(true, getActivity()).
                addParams("json", "1").build().
                execute(new CallBackAdapter<PayType>(PayType.class) {
                    @Override
                    protected void onNext(PayType payType) {
                        XXPayCallback ykPayCallback = makePayPlun();
                        if (payType.getPay_do().equals("alipay_aop")) {
                            new AliSdkPAYDecorator(ykPayCallback).pay(getActivity(), mPayParams);
                        } else if (payType.getPay_do().equals("ali_wap")) {
                            webAlipay();
                        }
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        payFailDeal(msg);
                        PointUtils.getBurialPonit("ali_switch_error", msg);
                    }
                });
    }

    /**
     * 网页支付宝支付
     */
    private void webAlipay() {
        // Repeats the install check because the non-listed path in alipay skips it.
        if (!CommonFunctionUtils.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone")) {
            getQrCodePay("qr_ym");
            return;
        }
        // Same request as webWxPay, but with do and op set to "w_ym". The page opens with the
        // "alipay" background tag.
        XxHttpUtils.getInstance().postBASE_PAY_URL().
                addDo("w_ym").
                addParams("op", "w_ym").
        addParams("gmi", XxBaseInfo.gAppId).
                addParams("agi", CommonFunctionUtils.getAgentId(getActivity())).
                addParams("sti", CommonFunctionUtils.getSiteId(getActivity())).
                addParams("oiM", "" + mPayParams.getPrice()).
                addParams("uri", "" + XXSDK.getInstance().getUser().getUserID()).
                addParams("urN", XXSDK.getInstance().getUser().getUsername()).
                addParams("oi", mPayParams.getOrderID()).
                isShowprogressDia(true, getActivity()).
                build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                Intent intent = new Intent(getActivity(), XxWebReActivity.class);
                intent.putExtra("bg", "alipay");
                intent.putExtra("pay_url", webPayUrlBean.getData());
                startActivityForResult(intent, 123);
            }

            @Override
            protected void onError(int ret, String msg) {
                payFailDeal(msg);
            }
        });
    }

    private void upmpPay() {
        XXPayCallback ykPayCallback = makePayPlun();
        new UpmpPayDecorator(ykPayCallback).pay(getActivity(), mPayParams);
    }

    /**
     * Called on the main thread by EventBus's naming convention for methods named
     * onEventMainThread. Code 10 reports success, 11 reports failure with tips, 33 shows tips
     * without reporting, and 10033 toasts the event's own message. Any other code toasts an empty
     * string. Every path ends by dismissing.
     */
    public void onEventMainThread(PayResultEvent payResultEvent) {
        LogUtil.i("onEventMainThread - PayResultEvent=" + payResultEvent.getPayCode());
        String res = "";
        if (payResultEvent.getPayCode() == 10) {
            setCheckout(true);
            res = "支付成功";
            dismissAllowingStateLoss();
        } else if (payResultEvent.getPayCode() == 11) {
            setCheckout(false);
            res = "支付失败";
        } else if (payResultEvent.getPayCode() == 33) {
            res = "支付取消";
        }
        if (payResultEvent.getPayCode() == 10033) {
            res = payResultEvent.getMsg();
        }
        if (payResultEvent.getPayCode() == 11 || payResultEvent.getPayCode() == 33)
            showPayFailTipsDialog();
        ToastUtils.toastShow(getActivity(), res);
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getOrderResult(true);
    }

    /**
     * 获取订单支付结果，在支付完成后回调使用
     *
     * @param isProgress 是否显示加载框
     */
    private void getOrderResult(boolean isProgress) {
        // Any successful reply counts as paid and closes the dialog with code 10. Errors go to
        // payFailDeal only when polling has ended or this is not a QR payment. For example, a QR
        // poll tick that fails while isPollEnd is false is dropped and the next tick retries.
        if (isProgress) {
            XxLoadingDialog.showDialogForLoading(getActivity(), "支付结果查询中", true);
        }
        // Refilled from the SDK because this can run from a timer or an activity result after the
        // fields were last set.
        if (mPayParams == null) {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
        long time = System.currentTimeMillis();
        // The flag parameter is an MD5 of the MD5 of the current millisecond time followed by the
        // key string, with the key string appended again before the outer hash.
        XxHttpUtils.getInstance().
                post().
                url(BaseService.getInstance().BASE_PAY_URL()).
                addDo("Payquery").
                addParams("oi", mPayParams.getOrderID()).
                addParams("gmi", XxBaseInfo.gAppId).
                addParams("flag", MD5.getMD5String(MD5.getMD5String(time + "YOUR_PAY_QUERY_KEY") + "YOUR_PAY_QUERY_KEY")).
                addParams("key", "YOUR_PAY_QUERY_KEY").
                build().
                execute(new CallBackAdapter<CommenHttpResult>(CommenHttpResult.class) {
                    @Override
                    protected void onNext(CommenHttpResult commenHttpResult) {
                        XxLoadingDialog.cancelDialogForLoading();
                        ToastUtils.toastShow(getActivity(), commenHttpResult.getMsg());
                        XXSDK.getInstance().onResult(10, "pay success");
                        setCheckout(true);
                        dismissAllowingStateLoss();
                    }

                    @Override
                    protected void onError(int ret, String msg) {
                        if (isPollEnd || !isQrPay) {
                            LogUtil.e("Payquery ret:" + ret + ":" + msg);
                            payFailDeal(msg);
                            PointUtils.getBurialPonit("Payquery_failed", msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unregisters from EventBus and cancels polling here, so no event or timer callback
        // touches the released views.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        Constants.XXPAYDIALOGSHOWING = false;
    }

    /**
     * 上报支付结果
     *
     * @param isSuccess 支付结果
     */
    public void setCheckout(boolean isSuccess) {
        // Forwards the result to the log report. With no pay parameters it only logs and returns.
        if (mPayParams == null) {
            LogUtil.e("mPayParams is null");
            return;
        }
        LogReportUtils.getDefault().onPayReport(mPayParams, isSuccess);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Also cancelled here for the case where the view was never created. The null check makes
        // a second cancel a no-op.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private void showPayTipsDialog() {
        // The confirmation dialog receives this dialog as its callback and gets a copy of the pay
        // parameters in its arguments.
        PayTipsDialog payTipsDialog = new PayTipsDialog(this);
        Bundle arguments = new Bundle();
        arguments.putSerializable("payParams", mPayParams);
        payTipsDialog.setArguments(arguments);
        if (getFragmentManager() != null)
            payTipsDialog.show(getFragmentManager(), "PayTipsDialog");
    }

    private void showPayFailTipsDialog() {
        PayFailTipsDialog payFailTipsDialog = new PayFailTipsDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("payParams", mPayParams);
        payFailTipsDialog.setArguments(arguments);
        if (getFragmentManager() != null)
            payFailTipsDialog.show(getFragmentManager(), "PayFailTipsDialog");
    }

    @Override
    public void onNotDismiss() {

    }

    @Override
    public void onDisMiss() {
        dismissAllowingStateLoss();
        PointUtils.getBurialPonit("pay_dialog_cancel", mPayParams.getOrderID());
        XXSDK.getInstance().onResult(33, "pay cancel");
    }

    /**
     * Because && binds tighter than ||, channel "5005" qualifies only when isYsdk is false. Every
     * other listed id qualifies on its own.
     */
    private boolean isXinXin(){
        return XxBaseInfo.gChannelId.equals("1")
                || XxBaseInfo.gChannelId.equals("5005") && !XxBaseInfo.isYsdk
                || XxBaseInfo.gChannelId.equals("5014")
                || XxBaseInfo.gChannelId.equals("5072")
                || XxBaseInfo.gChannelId.equals("5074")
                || XxBaseInfo.gChannelId.equals("5076")
                || XxBaseInfo.gChannelId.equals("5162")
                || XxBaseInfo.gChannelId.equals("5164")
                || XxBaseInfo.gChannelId.equals("5166")
                || XxBaseInfo.gChannelId.equals("5168")
                || XxBaseInfo.gChannelId.equals("5170")
                || XxBaseInfo.gChannelId.equals("5172")
                || XxBaseInfo.gChannelId.equals("5186");
    }
}
