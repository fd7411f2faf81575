// Stand-in for the UnionPay payment control's cashier activity (com.unionpay.uppay.PayActivity).
// Billing stand-in: it never pays. It returns at once with "pay_result" = "cancel" for a
// transaction number, or "fail" when there is none.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", TextUtils.isEmpty(getIntent().getStringExtra("tn")) ? "fail" : "cancel");
        setResult(RESULT_OK, data);
        finish();
    }
}
