// Stand-in for the UnionPay payment control's entry point (com.unionpay.UPPayAssistEx), which is not
// served here. Billing stand-in: it opens the stand-in cashier (com.unionpay.uppay.PayActivity),
// which never pays and answers as the user cancelling.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

    public static final int REQUEST_CODE = 10;

    public static void startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
        Intent intent = new Intent(activity, PayActivity.class);
        intent.putExtra("tn", orderInfo);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
