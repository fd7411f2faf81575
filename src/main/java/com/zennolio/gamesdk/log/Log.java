/*
 * Passes info and error lines straight to android.util.Log with the caller's tag.
 */
package com.zennolio.gamesdk.log;

/**
 * SDK日志输出
 */
public class Log {

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
