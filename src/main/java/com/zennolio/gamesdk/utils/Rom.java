/*
 * Identifies the phone maker from Build.MANUFACTURER and checks for a display notch with each
 * maker's own API. The is* methods compare the maker name case-insensitively against fixed names.
 * The hasNotchAt* methods use vendor classes read by reflection, a package feature flag or a
 * system property. Nothing links the two groups: a notch check can run on any device, and each one
 * yields false where its vendor hook is missing.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * 手机厂商系统判断和各家的刘海屏检测
 */
public class Rom {

    private static final int VIVO_NOTCH = 0x00000020;

    /**
     * Two manufacturer strings count as this family.
     */
    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isVivo() {
        return "VIVO".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMiui() {
        return "XIAOMI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isFlyme() {
        return "MEIZU".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean hasNotchAtHuawei(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = c.getMethod("hasNotchInScreen");
            // The receiver argument is ignored for a static method. A non-static one, or a null
            // result that cannot be unboxed, throws and lands in the false branch.
            return (Boolean) get.invoke(c);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchAtOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    public static boolean hasNotchAtVivo(Context context) {
        try {
            Class<?> c = context.getClassLoader().loadClass("android.util.FtFeature");
            Method get = c.getMethod("isFeatureSupport", int.class);
            // The feature code is passed as the single int argument; any reflection failure or
            // null result ends in false.
            return (Boolean) get.invoke(c, VIVO_NOTCH);
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasNotchAtMiui(Context context) {
        // getSystemProperty yields "" on failure, so only an explicit "1" counts as a notch.
        return "1".equals(getSystemProperty("ro.miui.notch"));
    }

    public static boolean hasNotchAtFlyme() {
        try {
            Class<?> c = Class.forName("flyme.config.FlymeFeature");
            // getBoolean(null) reads a static field; a missing class or field ends in false.
            return c.getDeclaredField("IS_FRINGE_DEVICE").getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 刘海高度，OPPO的刘海与状态栏等高
     */
    public static int getNotchSizeAtOppo(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is not found, so the notch size falls back to 0
        // px.
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);
            // The receiver is null because get is static; the class is reached by reflection
            // because it is hidden from the public SDK.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return "";
        }
    }
}
