/*
 * Static helpers for startup configuration and environment checks. Assets are read either as
 * key-value properties or as whole UTF-8 text. A channel id is taken from the name of a marker
 * entry inside the installed APK. There are also checks for blank strings and for an active
 * network. Each reader catches its IO failures and returns an empty map, null or an empty string
 * instead of throwing.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class XXSDKTools {

    /**
     * 读取assets下的properties配置，文件不存在时返回空Map
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetName) {
        Map<String, String> map = new HashMap<>();
        try {
            InputStream in = context.getAssets().open(assetName);
            Properties properties = new Properties();
            properties.load(in);
            in.close();
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 读取assets下文件的全部内容，文件不存在时返回null
     */
    public static String getAssetConfigs(Context context, String assetName) {
        try {
            InputStream in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            // Bytes are collected first and decoded once, so a multi-byte UTF-8 character split
            // across two 1024-byte reads still decodes correctly.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 逻辑渠道号：apk中META-INF/下名为 前缀+渠道号 的文件，没有则返回空串
     */
    public static String getLogicChannel(Context context, String prefix) {
        String entryPrefix = "META-INF/" + prefix;
        try {
            ZipFile zipFile = new ZipFile(context.getApplicationInfo().sourceDir);
            try {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // The first matching entry wins; with prefix "ch_", an entry META-INF/ch_1001
                    // yields "1001".
                    if (name.startsWith(entryPrefix)) {
                        return name.substring(entryPrefix.length());
                    }
                }
            } finally {
                // Closed in finally, so the early return from inside the loop still releases the
                // file.
                zipFile.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty: "  " returns true.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, and a network that is still connecting is not counted as
        // available.
        return info != null && info.isConnected();
    }
}
