/*
 * Supplies a device identifier and a click throttle. getDeviceParams prefers the system
 * ANDROID_ID. Without one, it creates a random UUID once and keeps it in the xinxin_device
 * preferences, so later calls return the same value until the app's data is cleared.
 */
package com.zennolio.gamesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备标识
 */
public class Util {

    private static long lastClickTime;

    /**
     * 系统的ANDROID_ID，取不到时为空串
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId == null ? "" : androidId;
    }

    /**
     * 上报用的设备id：ANDROID_ID，没有时为本次安装生成并保存的UUID
     */
    public static String getDeviceParams(Context context) {
        String deviceId = getDeviceId(context);
        // A null context also returns here with the empty id, because no preferences can be opened
        // without one.
        if (!TextUtils.isEmpty(deviceId) || context == null) {
            return deviceId;
        }
        SharedPreferences preferences = context.getSharedPreferences("xinxin_device", Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // apply saves asynchronously; the new value is returned at once either way.
            preferences.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    /**
     * 距上一次不到time毫秒时返回true
     */
    public static boolean isFastDoubleClick(long time) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < time) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
