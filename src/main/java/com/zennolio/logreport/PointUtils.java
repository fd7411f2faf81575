/*
 * Sends tracking-point reports asynchronously to the POINT_ACTIVATION endpoint and only logs
 * whether each one succeeded.
 */
package com.zennolio.logreport;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;
import com.zennolio.gamesdk.utils.LogUtil;

/**
 * 埋点上报
 */

public class PointUtils {

    /**
     * Posts type, msg and order id (as orderid). type is final so the callbacks can log it, and
     * inside onError the callback's own msg parameter hides the outer msg. The try catches only
     * exceptions thrown while building or queuing the request; network failures arrive later
     * through onError.
     */
    public static void getBurialPonit(final String type, final String orderId, final String msg) {
        try {
            XxHttpUtils.getInstance()
                    .post()
                    .url(BaseService.getInstance().POINT_ACTIVATION())
                    .addParams("type", type)
                    .addParams("msg", msg)
                    .addParams("orderid", orderId)
                    .build()
                    .execute(new Callback<BaseData>(BaseData.class) {
                        @Override
                        protected void onError(int code, String msg) {
                            LogUtil.e("getBurialPonit onError:" + type);
                        }

                        @Override
                        protected void onNext(BaseData bean) {
                            LogUtil.i("getBurialPonit success:" + type);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void getBurialPonit(String type, String msg) {

    }
}
