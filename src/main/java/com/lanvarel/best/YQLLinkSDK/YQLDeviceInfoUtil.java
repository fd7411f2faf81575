/*
 * Supplies the device facts the link code reports: an id, the OS text and the model name.
 * getDeviceId prefers ANDROID_ID and otherwise falls back to a random UUID stored in the yql_link
 * preferences.
 */
package com.lanvarel.best.YQLLinkSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class YQLDeviceInfoUtil {

    /**
     * The device's ANDROID_ID; a device without one gets an id made once for this install.
     */
    public static String getDeviceId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        SharedPreferences preferences = context.getSharedPreferences("yql_link", Context.MODE_PRIVATE);
        String id = preferences.getString("deviceid", null);
        // Only the first call without an ANDROID_ID creates the UUID; later calls read the stored
        // value, so the id stays the same until app data is cleared.
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("deviceid", id).apply();
        }
        return id;
    }

    public static String getOS() {
        // For example, release 13 gives "Android 13".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }
}
