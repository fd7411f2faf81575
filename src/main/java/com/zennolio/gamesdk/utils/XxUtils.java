/*
 * Looks up resources by name, wraps the SDK's own SharedPreferences file, parses a saved account
 * list and measures the screen. Resource lookup and the preference helpers accept a null Context
 * and fall back to XxBaseInfo.gContext, then to the SDK's Application. The screen and dp helpers
 * use their context directly.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennolio.game.sdk.XXSDK;
import com.zennolio.gamesdk.net.model.LoginInfo;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 资源查找、SDK自己的SharedPreferences、屏幕尺寸
 */
public class XxUtils {

    private static final String PREFS_NAME = "xinxin_sdk";

    /**
     * 按名字取资源id（应用包名下），没有上下文时用XxBaseInfo.gContext或Application
     */
    public static int addRInfo(String type, String name) {
        return addRInfo(null, type, name);
    }

    public static int addRInfo(Context context, String type, String name) {
        if (context == null) {
            context = getContext();
        }
        if (context == null) {
            LogUtil.e("addRInfo no context: " + type + "/" + name);
            return 0;
        }
        // getIdentifier returns 0 when nothing matches, so callers see 0 both for "no context" and
        // for "not found".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    private static Context getContext() {
        if (XxBaseInfo.gContext != null) {
            return XxBaseInfo.gContext;
        }
        return XXSDK.getInstance().getApplication();
    }

    private static SharedPreferences getPreferences(Context context) {
        if (context == null) {
            context = getContext();
        }
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getStringKeyForValue(Context context, String key) {
        // Missing keys read as "" here and false below, so an absent key looks the same as a
        // stored empty string or false.
        return getPreferences(context).getString(key, "");
    }

    public static boolean getStringKeyForBoolValue(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // apply writes to disk asynchronously, but the next read in this process already sees the
        // new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * 旧版本保存在"xinxin_info"里的帐号列表（LoginInfo的json数组）
     */
    public static List<LoginInfo> getLoginInfo(Context context, String str) {
        List<LoginInfo> list = null;
        try {
            // The TypeToken carries the generic List<LoginInfo> type past erasure, so Gson builds
            // LoginInfo elements instead of maps.
            list = new Gson().fromJson(str, new TypeToken<List<LoginInfo>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.e("getLoginInfo " + e.getMessage());
        }
        // Null input, malformed JSON or a JSON null all give an empty list, so callers never
        // receive null.
        return list != null ? list : new ArrayList<LoginInfo>();
    }

    public static int dip2px(Context context, float dpValue) {
        return DisplayUtil.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
