/*
 * Writes info messages to Android's log under the tag ReportBus, but only after setDebug(true) has
 * been called.
 */
package com.zennolio.reportbus.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "ReportBus";
    private static boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(TAG, msg);
        }
    }
}
