/*
 * Payment plugin that holds no state: building it only writes a debug log, and pay forwards the
 * order onward.
 */
package com.a.b.c.b;

import android.app.Activity;
import android.util.Log;

import com.zennolio.game.sdk.XXPayParams;
import com.zennolio.sdk.third.Tsdk;

/**
 * 支付插件，XXPluginFactory.initPlugin(2)按类名加载
 */
public class b {

    public b(Activity activity) {
        Log.d("xinxin", "reflect b constronter p");
    }

    public void pay(XXPayParams params) {
        // Hands the params object unchanged to the shared Tsdk instance; nothing is checked here
        // first.
        Tsdk.getInstance().paySDK(params);
    }
}
