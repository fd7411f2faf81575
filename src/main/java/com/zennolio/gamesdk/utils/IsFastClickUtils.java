/*
 * Throttles clicks with two independent static timestamps, so isFastClick and isFastDoubleClick
 * never block each other.
 */
package com.zennolio.gamesdk.utils;

/**
 * 防止重复点击：距上一次不到time毫秒时返回true
 */
public class IsFastClickUtils {

    private static long lastClickTime;
    private static long lastDoubleClickTime;

    public static boolean isFastClick(int time) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < time) {
            return true;
        }
        // The timestamp moves only on an accepted click, so rapid taps stay blocked until time ms
        // have passed since the last accepted one.
        lastClickTime = now;
        return false;
    }

    public static boolean isFastDoubleClick(long time) {
        long now = System.currentTimeMillis();
        if (now - lastDoubleClickTime < time) {
            return true;
        }
        lastDoubleClickTime = now;
        return false;
    }
}
