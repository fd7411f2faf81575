/*
 * Reads pixel size and orientation from the current Resources configuration, so the values follow
 * rotation: width and height swap when the screen turns.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

/**
 * 当前方向下的屏幕宽高
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Configuration.ORIENTATION_PORTRAIT(1) / ORIENTATION_LANDSCAPE(2)
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
