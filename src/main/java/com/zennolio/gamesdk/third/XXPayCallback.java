package com.zennolio.gamesdk.third;

import android.content.Intent;

/**
 * Results of a pay decorator, delivered on the main thread.
 */
public interface XXPayCallback {

    void payWebGetDataCallback(Intent intent);

    void paySDKSuccess(String paySdkResult);

    void paySDKCanecl(String paySdkResult);

    void paySDKFail(String paySdkResult);

    void payGetOrderInfoFailCallback(String channelResult);
}
