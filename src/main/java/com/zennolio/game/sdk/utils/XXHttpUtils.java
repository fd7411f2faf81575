/*
 * Reads the application's manifest meta-data through PackageManager and converts single values by
 * type. getMetaData falls back to an empty Bundle when the lookup fails or no meta-data exists.
 * Because of that fallback the typed getters never see a null Bundle and return their defaults for
 * missing keys.
 */
package com.zennolio.game.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data
 */
public class XXHttpUtils {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                return info.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return new Bundle();
    }

    public static Object getObjectFromMateData(Context context, String key) {
        return getMetaData(context).get(key);
    }

    /**
     * 缺失或不是整数时返回0
     */
    public static int getIntFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value instanceof Integer ? (Integer) value : 0;
    }

    /**
     * 数字值也按字符串返回，缺失时返回null
     */
    public static String getStringFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        return value == null ? null : value.toString();
    }

    public static boolean getBooleanFromMateData(Context context, String key) {
        Object value = getObjectFromMateData(context, key);
        // Unboxes only a real Boolean; a missing key or any other type, even the text "true"
        // stored as a String, gives false.
        return value instanceof Boolean ? (Boolean) value : false;
    }
}
