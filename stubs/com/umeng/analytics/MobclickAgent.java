// Stand-in for Umeng analytics (the real SDK sends sessions to Umeng's servers). It keeps the
// session here: the page resumed and how long it stayed in front.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {

    private static String page;

    private static long resumedAt;

    public static void onResume(Context context) {
        page = context.getClass().getName();
        resumedAt = SystemClock.elapsedRealtime();
        Log.i("MobclickAgent", "onResume " + page);
    }

    public static void onPause(Context context) {
        if (page != null && page.equals(context.getClass().getName())) {
            Log.i("MobclickAgent", "onPause " + page + " " + (SystemClock.elapsedRealtime() - resumedAt) + " ms");
        }
        page = null;
    }
}
