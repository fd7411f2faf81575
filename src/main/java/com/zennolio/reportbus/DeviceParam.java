/*
 * Static getters read device, app and network facts, with context-based ones going through the
 * Application that ReportBus.init stores in Inspector. Before init those fail on a null context,
 * except the two version getters, which catch the failure and return an empty string. Every value
 * is read fresh on each call, except the UUID, which is created once and kept in shared
 * preferences.
 */
package com.zennolio.reportbus;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.UUID;

/**
 * 设备和应用信息，容量单位为KB
 */
public class DeviceParam {

    private static Context context() {
        return Inspector.getInspector().getApplication();
    }

    private static PackageInfo packageInfo() throws Exception {
        return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
    }

    public static String getAppVersionName() {
        try {
            return packageInfo().versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionCode() {
        try {
            return String.valueOf(packageInfo().versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOs() {
        return "android";
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * wifi、mobile，无网络为none
     */
    public static String getNetWordType() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected type other than Wi-Fi, such as Ethernet, is reported as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * 首次生成后保存，之后不变
     */
    public static String getUUID() {
        SharedPreferences sp = context().getSharedPreferences("reportbus", Context.MODE_PRIVATE);
        // The first call generates a random UUID and saves it with apply, so later calls and later
        // app runs read the same value back.
        String uuid = sp.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }

    public static String getMemoy() {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // totalMem is in bytes; dividing by 1024 gives KB, e.g. 4,294,967,296 bytes becomes
        // 4194304.
        return String.valueOf(memoryInfo.totalMem / 1024);
    }

    public static String getCpuHardWare() {
        return Build.HARDWARE;
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /**
     * 单位MHz，读不到为空串
     */
    public static String getCpuMaxFrequency() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
            String line = reader.readLine();
            reader.close();
            // The file holds kHz, so dividing by 1000 gives MHz, e.g. 2000000 becomes 2000; a
            // missing file, a null line or a non-number ends in the empty string.
            return String.valueOf(Long.parseLong(line.trim()) / 1000);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getDiskSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Bytes of the data partition divided by 1024 to give KB; the remaining-size getter below
        // does the same with available bytes.
        return String.valueOf(stat.getTotalBytes() / 1024);
    }

    public static String getRemainDiskSize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return String.valueOf(stat.getAvailableBytes() / 1024);
    }

    public static String getResolution() {
        DisplayMetrics dm = context().getResources().getDisplayMetrics();
        // Pixels as width x height in the current orientation, e.g. 1080x2340.
        return dm.widthPixels + "x" + dm.heightPixels;
    }
}
