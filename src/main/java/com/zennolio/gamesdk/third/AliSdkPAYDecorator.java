/*
 * Fetches a signed order string from the pay server and hands it to PayTask, then maps PayTask's
 * result onto XXPayCallback. pay posts the order and user fields with op "alipay_aop" while a
 * progress dialog shows. onNext runs payV2 on a worker thread, then switches back to the UI thread
 * to report. A failed order request goes only to payGetOrderInfoFailCallback, and PayTask is not
 * started on that path.
 */
package com.zennolio.gamesdk.third;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.net.http.CallBackAdapter;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.WebPayUrlBean;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.Map;

/**
 * 支付宝SDK支付：从服务器取得签好的订单串，交给支付宝SDK，结果回调给 XXPayCallback。
 */
public class AliSdkPAYDecorator {

    /**
     * The resultStatus values compared on the UI thread: 9000 reports success and 6001 cancel.
     * Every other value, including a missing one, reports failure with the memo appended.
     */
    private static final String SUCCESS = "9000";
    private static final String CANCEL = "6001";

    private XXPayCallback mCallback;

    public AliSdkPAYDecorator(XXPayCallback callback) {
        this.mCallback = callback;
    }

    public void pay(final Activity activity, XXPayParams payParams) {
        // The user id and price are turned into strings by concatenation; getUser() is
        // dereferenced twice, so a user must already be set when pay is called.
        XxHttpUtils.getInstance().postBASE_PAY_URL()
                .addParams("op", "alipay_aop")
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
            protected void onNext(final WebPayUrlBean webPayUrlBean) {
                // PayTask blocks until the user leaves the Alipay cashier, so it runs off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Map<String, String> result = new PayTask(activity).payV2(webPayUrlBean.getData(), true);
                        // Results are posted back to the main thread, which keeps the
                        // XXPayCallback promise that results arrive there.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String status = result.get("resultStatus");
                                if (SUCCESS.equals(status)) {
                                    mCallback.paySDKSuccess("支付成功");
                                } else if (CANCEL.equals(status)) {
                                    mCallback.paySDKCanecl("支付取消");
                                } else {
                                    mCallback.paySDKFail("支付失败：" + result.get("memo"));
                                }
                            }
                        });
                    }
                }).start();
            }

            @Override
            protected void onError(int ret, String msg) {
                // The HTTP or server message is passed through unchanged.
                mCallback.payGetOrderInfoFailCallback(msg);
            }
        });
    }
}
