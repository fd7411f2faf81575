// Stand-in for the Pangle ad SDK: its internal debug logger, as the video-cache preloader calls it.
package com.bytedance.sdk.openadsdk.utils;

import android.util.Log;

public class s {

    private static final String TAG = "TTAdSdk";

    /**
     * Whether debug logging is on (adb shell setprop log.tag.TTAdSdk DEBUG).
     */
    public static boolean c() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void b(String tag, String msg) {
        if (c()) {
            Log.d(tag, msg);
        }
    }
}
