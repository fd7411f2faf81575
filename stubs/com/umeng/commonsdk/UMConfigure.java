// Stand-in for Umeng's common SDK (analytics and push set-up). The real one reports to Umeng's
// servers; this one only takes the app key and channel from the manifest meta-data UMENG_APPKEY
// and UMENG_CHANNEL and logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static boolean logEnabled;

    public static void init(Context context, int deviceType, String pushSecret) {
        String appKey = null;
        String channel = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                appKey = metaData.get("UMENG_APPKEY") == null ? null : String.valueOf(metaData.get("UMENG_APPKEY"));
                channel = metaData.get("UMENG_CHANNEL") == null ? null : String.valueOf(metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Log.i("UMConfigure", "init appkey=" + appKey + " channel=" + channel + " deviceType=" + deviceType
                + " pushSecret " + (pushSecret == null || pushSecret.isEmpty() ? "empty" : "set"));
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
        Log.i("UMConfigure", "setLogEnabled " + enabled);
    }
}
