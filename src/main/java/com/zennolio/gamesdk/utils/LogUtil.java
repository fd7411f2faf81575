/*
 * Logs under one tag. Info messages are dropped unless isDebug, which starts true and is then set
 * by init from the application's debuggable flag.
 */
package com.zennolio.gamesdk.utils;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zennolio.game.sdk.XXSDK;

/**
 * SDK日志，i只在可调试的包里打印，e总是打印
 */
public class LogUtil {

    private static final String TAG = "xinxin";
    private static boolean isDebug = true;

    /**
     * Until init runs, or while the SDK has no Application, i keeps printing because isDebug stays
     * true.
     */
    public static void init() {
        if (XXSDK.getInstance().getApplication() != null) {
            ApplicationInfo info = XXSDK.getInstance().getApplication().getApplicationInfo();
            isDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
