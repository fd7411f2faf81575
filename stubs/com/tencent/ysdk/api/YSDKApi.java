// Stand-in for Tencent YSDK (the app store's login and pay SDK): only the launcher hooks. It keeps
// the launcher activity and the last launch intent it was handed; nothing here logs in or pays.
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

public class YSDKApi {

    private static final String TAG = "YSDK";

    private static WeakReference<Activity> launcher;

    private static Intent launchIntent;

    public static void onCreate(Activity activity) {
        launcher = new WeakReference<>(activity);
        Log.i(TAG, "onCreate " + activity.getClass().getName());
    }

    public static void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        launchIntent = intent;
        Log.i(TAG, "handleIntent data=" + intent.getDataString() + " extras=" + intent.getExtras());
    }
}
