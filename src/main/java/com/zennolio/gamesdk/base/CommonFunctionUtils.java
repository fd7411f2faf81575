/*
 * Static helpers for reading promotion meta-data, package details and network state, plus
 * recursive directory cleanup. The three meta-data getters share getMetaString, which never
 * returns null. Package lookups fall back to "" or 0 when the app's own package cannot be found.
 */
package com.zennolio.gamesdk.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zennolio.game.sdk.utils.XXHttpUtils;

import java.io.File;

/**
 * 推广参数（meta-data）、包信息、网络状态
 */
public class CommonFunctionUtils {

    /** 推广代理（agent）id，manifest meta-data XINXIN_AGENT_ID */
    public static String getAgentId(Context context) {
        return getMetaString(context, "XINXIN_AGENT_ID");
    }

    /** 推广位（site）id，manifest meta-data XINXIN_SITE_ID */
    public static String getSiteId(Context context) {
        return getMetaString(context, "XINXIN_SITE_ID");
    }

    /** 渠道插件支持的功能，逗号分隔，manifest meta-data XINXIN_CONTROL_TYPE */
    public static String getControlType(Context context) {
        return getMetaString(context, "XINXIN_CONTROL_TYPE");
    }

    /**
     * A null context or absent key gives ""; a numeric meta-data value such as 1001 comes back as
     * "1001" through getStringFromMateData.
     */
    private static String getMetaString(Context context, String key) {
        if (context == null) {
            return "";
        }
        String value = XXHttpUtils.getStringFromMateData(context, key);
        return value == null ? "" : value;
    }

    @SuppressWarnings("deprecation")
    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; a network still
        // connecting counts as unavailable.
        return info != null && info.isConnected();
    }

    /**
     * 删除目录下的所有文件和子目录（目录本身保留）
     */
    public static void deleteSubFile(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        // Children are deleted before their parent, so each directory is already empty when its
        // delete call runs. A path that is missing or not a directory lists as null and nothing
        // happens. Delete results are ignored.
        for (File file : files) {
            if (file.isDirectory()) {
                deleteSubFile(file.getPath());
            }
            file.delete();
        }
    }

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * True exactly when PackageManager returns info for the name; NameNotFoundException means not
     * installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
