// Stand-in for the Alipay app-pay SDK's PayTask (com.alipay.sdk.app), which is not served here.
// Billing stand-in: it never pays. An order string is answered "user cancelled" (6001), an empty
// one "order error" (4000).
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "4000");
            result.put("memo", "订单信息错误");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户取消");
        }
        result.put("result", "");
        return result;
    }
}
