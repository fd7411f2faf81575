/*
 * Shows a set of choices after a payment is left unfinished and reports the user's choice to the
 * server. initView wires the four options and loads the order's pay parameters. It reads them from
 * the fragment arguments under "payParams" or, when there are no arguments, from XxConnectSDK.
 * onClick maps the tapped view to a close type from 1 to 4 and posts that type with the order
 * details and a click time in seconds through closePayLog. It then tells the PayOptionCallback and
 * dismisses. onStart sizes the window from the shorter screen side and makes the dialog
 * non-cancelable, so one of the four options must close it.
 */
package com.zennolio.gamesdk.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.dialog.callback.PayOptionCallback;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 支付错误提示
 */
public class PayTipsDialog extends BaseDialogFragment implements View.OnClickListener {
    private TextView tv_no_normal;
    private TextView tv_place_order;
    private TextView tv_no_recharge;
    private TextView tv_return;
    /**
     * Set in initView. While it is null, closePayLog sends no report and only dismisses.
     */
    private XXPayParams mPayParams;
    /**
     * Stays null after the no-argument constructor. A fragment recreated by the system also goes
     * through that constructor, and onClick then skips the callback.
     */
    private PayOptionCallback payOptionCallback;

    public PayTipsDialog() {
    }

    public PayTipsDialog(PayOptionCallback payOptionCallback) {
        this.payOptionCallback = payOptionCallback;
    }

    /**
     * 关闭方式
     *
     * @param type 1-无法正常充值，联系客服；2-重新下单；3-暂不充值；4-返回游戏界面
     */
    private void closePayLog(int type, long clickTime) {
        // With no logged-in user, both values are sent as empty strings rather than left out.
        String username = "";
        String uid = "";
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();
            uid = XXSDK.getInstance().getUser().getUserID() + "";
        }
        // Without order data there is nothing to report. The dialog is dismissed here, and onClick
        // still runs its own dismiss afterwards.
        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }

        // The request does not block the dialog. onNext ignores the reply, and onClick dismisses
        // right after the request starts, so the server's answer never changes what the user sees.
        XxHttpUtils.getInstance().post().url(BaseService.getInstance().PAY_CLOSE_LOG())
                .addParams("game_id", XxBaseInfo.gAppId)
                .addParams("site_id", CommonFunctionUtils.getSiteId(getActivity()))
                .addParams("order_id", mPayParams.getOrderID())
                .addParams("money", mPayParams.getPrice() + "")
                .addParams("user_name", username)
                .addParams("server_id", mPayParams.getServerId())
                .addParams("server_name", mPayParams.getServerName())
                .addParams("role_name", mPayParams.getRoleName())
                .addParams("role_id", mPayParams.getRoleId())
                .addParams("close_type_id", type + "")
                .addParams("uid", uid)
                .addParams("product_id", mPayParams.getProductId())
                .addParams("product_name", mPayParams.getProductName())
                .addParams("click_time", clickTime + "")
                .addParams("ext", mPayParams.getExtension())
                .build().execute(new CallBackAdapter<BaseData>(BaseData.class) {
            @Override
            protected void onNext(BaseData basedata) {

            }
        });
    }

    @Override
    public String getLayoutId() {
        // The layout name depends on gXinxinLogo: "2" and "3" pick variants and any other value
        // picks the default. A switch on a null String throws NullPointerException, so the value
        // must be set before the dialog is shown.
        switch (XxBaseInfo.gXinxinLogo) {
            case "2":
                return "xinxin_dialog_pay_tip_qudao_w";
            case "3":
                return "ss_xinxin_dialog_pay_tip";
            default:
                return "xinxin_dialog_pay_tip";
        }
    }

    @Override
    public void initView(View view) {
        // Views are looked up by resource name. Each of the three layouts must contain all four
        // ids, or the setOnClickListener calls below throw NullPointerException.
        tv_no_normal = view.findViewById(XxUtils.addRInfo("id", "tv_no_normal"));
        tv_place_order = view.findViewById(XxUtils.addRInfo("id", "tv_place_order"));
        tv_no_recharge = view.findViewById(XxUtils.addRInfo("id", "tv_no_recharge"));
        tv_return = view.findViewById(XxUtils.addRInfo("id", "tv_return"));
        tv_no_normal.setOnClickListener(this);
        tv_place_order.setOnClickListener(this);
        tv_no_recharge.setOnClickListener(this);
        tv_return.setOnClickListener(this);
        // Arguments take priority, so a caller can pass a specific order. Without them, the order
        // held by XxConnectSDK is used.
        if (getArguments() != null) {
            mPayParams = (XXPayParams) getArguments().getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }
    }


    @Override
    public void onClick(View v) {
        // Starts at 3 ("not now"), so a click from any view other than the four listed is reported
        // as type 3.
        int closeType = 3;
        if (v == tv_no_normal) {
            //联系客服
            ContactCustomerServicesDialog dialog = new ContactCustomerServicesDialog();
            // Opens the customer service dialog on the same fragment manager before this one
            // closes. commitAllowingStateLoss lets it open even after the state has been saved.
            if (!dialog.isAdded() && !dialog.isVisible() && !dialog.isRemoving() && dialog.getTag() == null) {
                getFragmentManager().beginTransaction().add(dialog, "xxContactCustomerServicesDialog").commitAllowingStateLoss();
            }
            closeType = 1;
        } else if (v == tv_place_order) {
            //重新下单
            closeType = 2;
        } else if (v == tv_no_recharge) {
            //暂不充值
            closeType = 3;
        } else if (v == tv_return) {
            //返回重新打开
            closeType = 4;

        }

        // The time is sent in whole seconds; for example, 1234567 ms becomes 1234.
        closePayLog(closeType, System.currentTimeMillis() / 1000);
        
        // Types 1 to 3 report onDisMiss. Type 4, the return option, reports onNotDismiss instead.
        if (closeType == 1 || closeType == 2 || closeType == 3) {
            //暂不充值、联系客服、重新下单返回结果
            if (payOptionCallback != null) {
                payOptionCallback.onDisMiss();
            }
        } else {
            if (payOptionCallback != null) {
                payOptionCallback.onNotDismiss();
            }
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The width is this share of the shorter screen side. In landscape with a height of
            // 1080 px, the dialog is 864 px wide, or 972 px when gXinxinLogo is "3".
            double ratio = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "3":
                    ratio = 0.9;
                    break;
            }
            if (metrics.widthPixels > metrics.heightPixels) {
                getDialog().getWindow().setLayout((int) (metrics.heightPixels * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                getDialog().getWindow().setLayout((int) (metrics.widthPixels * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            // Neither the back key nor an outside touch closes the dialog, so every exit goes
            // through onClick and gets reported.
            if (getDialog() != null) {
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
