/*
 * Thin wrappers over Rom's per-vendor notch checks, plus the navigation bar height taken from the
 * framework's dimen resource.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.res.Resources;

public class NotchUtils {

    /**
     * 获取刘海高度，适用于OPPO
     *
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        return Rom.getNotchSizeAtOppo(context);
    }

    /**
     * 适用于华为，小米，OPPO，VIVO，魅族
     *
     * @param context
     * @return
     */
    public static boolean hasNotch(Context context) {
        // && binds tighter than ||, so each vendor's notch check runs only on its own ROM, and the
        // first true result ends the evaluation.
        return Rom.isEmui() && Rom.hasNotchAtHuawei(context)
                || Rom.isOppo() && Rom.hasNotchAtOppo(context)
                || Rom.isVivo() && Rom.hasNotchAtVivo(context)
                || Rom.isMiui() && Rom.hasNotchAtMiui(context)
                || Rom.isFlyme() && Rom.hasNotchAtFlyme();
    }

    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            //获取NavigationBar的高度
            result = resources.getDimensionPixelSize(resources.getIdentifier(
                    "navigation_bar_height", "dimen", "android"));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

        return result;
    }
}
