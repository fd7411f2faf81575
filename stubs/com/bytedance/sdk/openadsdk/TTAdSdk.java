// Stand-in for the Pangle ad SDK: its entry point.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.core.m;

public class TTAdSdk {

    private static TTAdManager adManager;

    public static void init(Context context, TTAdConfig config) {
        m.a(context);
        adManager = new TTAdManagerImpl(config.getAppId());
    }

    /**
     * The manager made by init, or null before it.
     */
    public static TTAdManager getAdManager() {
        return adManager;
    }
}
