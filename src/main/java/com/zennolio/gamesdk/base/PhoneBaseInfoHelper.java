/*
 * Returns the device id string from Util.getDeviceParams, with a fixed fallback when no Context is
 * given.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;

import com.zennolio.gamesdk.statistics.util.Util;

public class PhoneBaseInfoHelper {

    /**
     * 设备id，没有上下文时为"unknown"
     */
    public static String getPhoneId(Context context) {
        if (context == null) {
            return "unknown";
        }
        return Util.getDeviceParams(context);
    }
}
