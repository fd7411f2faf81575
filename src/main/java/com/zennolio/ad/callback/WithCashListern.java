/*
 * Result of a cash-out request: a SendMoneyBean on success, otherwise an error code and message.
 */
package com.zennolio.ad.callback;

import com.zennolio.ad.bean.SendMoneyBean;

public interface WithCashListern {
    void onNextSucceed(SendMoneyBean sendMoneyBean);
    void onError(int errorCode,String msg);
}
