/*
 * Requests a transaction number from the pay server with op "upmp_tn" and starts the UPPayAssistEx
 * payment control with it. Unlike the PayTask flow, this class reports only order-request failures
 * through XXPayCallback. The payment outcome never passes through this class.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.unionpay.UPPayAssistEx;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

/**
 * 银联支付：从服务器取得交易流水号(tn)，启动银联控件。支付结果由银联返回给 Activity.onActivityResult
 * （extra "pay_result"），经 XxAPI.onActivityResult 交给 XxConnectSDK。
 */
public class UpmpPayDecorator {

    /** "00" 正式环境 */
    private static final String MODE = "00";

    private XXPayCallback mCallback;

    public UpmpPayDecorator(XXPayCallback callback) {
        this.mCallback = callback;
    }

    public void pay(final Activity activity, XXPayParams payParams) {
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "upmp_tn")
                .addParams("gmi", XxBaseInfo.gAppId)
                .addParams("agi", CommonFunctionUtils.getAgentId(activity))
                .addParams("sti", CommonFunctionUtils.getSiteId(activity))
                .addParams("oiM", "" + payParams.getPrice())
                .addParams("uri", "" + XXSDK.getInstance().getUser().getUserID())
                .addParams("urN", XXSDK.getInstance().getUser().getUsername())
                .addParams("oi", payParams.getOrderID())
                .isShowprogressDia(true, activity)
                .build().execute(new CallBackAdapter<WebPayUrlBean>(WebPayUrlBean.class) {
            @Override
            protected void onNext(WebPayUrlBean webPayUrlBean) {
                // The activity given here later receives the payment result, so callers must pass
                // the activity whose onActivityResult forwards it.
                UPPayAssistEx.startPay(activity, null, null, webPayUrlBean.getData(), MODE);
            }

            @Override
            protected void onError(int ret, String msg) {
                // This is the only callback this class makes; success, cancel and payment failure
                // arrive elsewhere.
                mCallback.payGetOrderInfoFailCallback(msg);
            }
        });
    }
}
