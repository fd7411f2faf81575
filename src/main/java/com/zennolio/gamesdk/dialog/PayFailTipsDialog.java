/*
 * Tells the user a payment has not arrived and offers two ways out, each logged before the dialog
 * closes. initView binds the customer-service link tv_tip and the OK button tv_ok. It takes the
 * payment parameters from the "payParams" argument or, when there are no arguments, from
 * XxConnectSDK. A click calls closePayLog with close type 5 for the link or 6 for OK, plus the
 * click time in seconds; this posts order, role and user fields to the pay-close log endpoint, and
 * the dialog is then dismissed. onStart sizes the window from the screen and makes it
 * non-cancelable, so only these buttons close it.
 */
package com.zennolio.gamesdk.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.game.sdk.connect.XxConnectSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.net.status.XxBaseInfo;
import com.zennolio.gamesdk.utils.XxUtils;

/**
 * 充值种种原因导致充值未到账
 */
public class PayFailTipsDialog extends BaseDialogFragment implements View.OnClickListener {

    private TextView tv_tip;
    private TextView tv_ok;
    private XXPayParams mPayParams;

    /**
     * Returns a layout name, not a resource id: "2" picks the qudao layout, "3" the ss layout, and
     * anything else the default.
     */
    @Override
    public String getLayoutId() {
        String layoutId;
        switch (XxBaseInfo.gXinxinLogo) {
            case "2":
                //渠道包
                layoutId = "xinxin_dialog_pay_fail_tip_qudao_w";
                break;
            case "3":
                layoutId = "ss_xinxin_dialog_pay_fail_tip";
                break;
            default:
                layoutId = "xinxin_dialog_pay_fail_tip";
                break;
        }
        return layoutId;
    }

    @Override
    public void initView(View mainView) {
        tv_tip = (TextView) mainView.findViewById(XxUtils.addRInfo("id", "tv_tip"));
        tv_ok = (TextView) mainView.findViewById(XxUtils.addRInfo("id", "tv_ok"));
        tv_tip.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // setFlags replaces all paint flags with underline alone, which is why anti-aliasing is
        // switched back on in the next line.
        tv_tip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);   //下划线
        tv_tip.getPaint().setAntiAlias(true);//抗锯齿

        Bundle arguments = getArguments();
        if (arguments != null) {
            // When arguments exist but hold no "payParams", this is null and closePayLog sends
            // nothing.
            mPayParams = (XXPayParams) arguments.getSerializable("payParams");
        } else {
            mPayParams = XxConnectSDK.getInstance().getPayParams();
        }


    }


    @Override
    public void onClick(View view) {
        if (view == tv_tip) {
            ContactCustomerServicesDialog customerDialog = new ContactCustomerServicesDialog();
            if (!customerDialog.isAdded()
                    && !customerDialog.isVisible()
                    && !customerDialog.isRemoving()
                    && customerDialog.getTag() == null) {
                // commitAllowingStateLoss lets the add go through even after the Activity's state
                // has been saved, at the cost of losing the transaction on restore.
                getFragmentManager()
                        .beginTransaction()
                        .add(customerDialog, "xxContactCustomerServicesDialog")
                        .commitAllowingStateLoss();
            }
            // Close type 5 marks leaving through customer service and 6 leaving through OK. The
            // time is in whole seconds; for example, 12345 ms becomes 12.
            closePayLog(5, System.currentTimeMillis() / 1000);
            dismissAllowingStateLoss();
        } else if (view == tv_ok) {
            closePayLog(6, System.currentTimeMillis() / 1000);
            dismissAllowingStateLoss();
        }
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
            // The width is a fraction of the shorter screen side: 0.8, or 0.9 for "3". On a
            // 1920×1080 screen in either orientation, 1080 × 0.8 gives 864 px.
            double scale = 0.8;
            switch (XxBaseInfo.gXinxinLogo) {
                case "3":
                    scale = 0.9;

                    break;
                default:
                    break;
            }
            if (metrics.widthPixels > metrics.heightPixels) {
                //横屏
                getDialog().getWindow()
                        .setLayout((int) (metrics.heightPixels * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                //竖屏
                getDialog().getWindow()
                        .setLayout((int) (metrics.widthPixels * scale), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        try {
            if (getDialog() != null) {
                // Outside touches and the back key no longer close the dialog, leaving tv_tip and
                // tv_ok as the only exits.
                getDialog().setCanceledOnTouchOutside(false);
                getDialog().setCancelable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The user name and id stay empty when no user is signed in. With no payment parameters the
     * method only dismisses and returns, so no log is sent.
     */
    private void closePayLog(int type, long clickTime) {
        String username = "";
        String userId = "";
        if (XXSDK.getInstance().getUser() != null) {
            username = XXSDK.getInstance().getUser().getUsername();

            // The string concatenation turns the user id into text.
            userId = "" + XXSDK.getInstance().getUser().getUserID();
        }

        if (mPayParams == null) {
            dismissAllowingStateLoss();
            return;
        }
        XxHttpUtils.getInstance().
                post().
                url(BaseService.getInstance().PAY_CLOSE_LOG()).
                addParams("game_id", XxBaseInfo.gAppId).
                addParams("site_id", CommonFunctionUtils.getSiteId(getActivity())).
                addParams("order_id", mPayParams.getOrderID()).
                addParams("money", mPayParams.getPrice() + "").
                addParams("user_name", username).
                addParams("server_id", mPayParams.getServerId()).
                addParams("server_name", mPayParams.getServerName()).
                addParams("role_name", mPayParams.getRoleName()).
                addParams("role_id", mPayParams.getRoleId()).
                addParams("close_type_id", type + "").
                addParams("uid", userId).
                addParams("product_id", mPayParams.getProductId()).
                addParams("product_name", mPayParams.getProductName()).
                addParams("click_time", clickTime + "").
                addParams("ext", mPayParams.getExtension()).
                build().
                execute(new CallBackAdapter<BaseData>(BaseData.class) {
                    // The reply is ignored, so the log's success or failure does not affect the
                    // dialog, which onClick dismisses right after this call.
                    @Override
                    protected void onNext(BaseData baseData) {

                    }
                });
    }

}
