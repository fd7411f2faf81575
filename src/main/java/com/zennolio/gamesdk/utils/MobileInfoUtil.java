/*
 * Static helpers that report device hardware figures: CPU maximum frequency, name, hardware string
 * and core count, RAM and data-partition sizes, and screen resolution. Each one reads on its own
 * from sysfs or procfs, Build, ActivityManager, StatFs or DisplayMetrics. The only state they
 * share is the unit_size divisor. Most failures come back as an empty string or 0.
 */
package com.zennolio.gamesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class MobileInfoUtil {
    /**
     * 手机内存单位，部分手机为1000，部分为1024
     */
    private static final int unit_size = (android.os.Build.VERSION.SDK_INT <= 24 ? 1024 : 1000);


    /**
     * 获取CPU最大频率
     *
     * @return
     */
    public static String getCpuMaxFrep() {
        String result = "";
        try {
            // Runs cat as a child process to read cpu0's cpuinfo_max_freq, which the kernel
            // reports in kHz. If the process cannot start, result stays empty. If parsing fails,
            // the trimmed raw output is returned instead.
            String[] args = {"/system/bin/cat",
                    "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            java.lang.Process process = cmd.start();
            InputStream in = process.getInputStream();
            byte[] bs = new byte[24];
            while (in.read(bs) != -1) {
                result = result + new String(bs);
            }
            in.close();
            if (!TextUtils.isEmpty(result)) {
                // Converts kHz to MHz and truncates, so 1804800 becomes "1804". The unread buffer
                // bytes are zeros, and parseDouble's trimming drops them along with the newline.
                result = String.valueOf((int) (Double.parseDouble(result) / 1000));
            }
        } catch (Exception ignore) {

        }
        return result.trim();
    }


    /**
     * 获取cpu name
     *
     * @return
     */
    public static String getCpuName() {

        String path = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] parts;
        // Reads only the first line of /proc/cpuinfo and returns the text after its first colon
        // and the whitespace that follows. An IOException leaves the result as "".
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            line = reader.readLine();
            parts = line.split(":\\s+", 2);
            cpuInfo[0] = parts[1];
        } catch (IOException e) {
        }
        return cpuInfo[0];
    }

    /**
     * 获取cpu hardware
     *
     * @return
     */
    public static String getCpuHardWare() {

        return android.os.Build.HARDWARE;
    }

    /**
     * 获取cpu核数
     *
     * @return
     */
    public static int getCpuCores() {
        int cores;
        try {
            // Counts directory entries whose whole name matches cpu plus one digit, so cpu0 to
            // cpu9 are counted while cpufreq, cpuidle and cpu10 are not. If listFiles returns
            // null, the exception is caught and the count is 0.
            cores = new File("/sys/devices/system/cpu/").listFiles(CPU_FILTER).length;
        } catch (Exception e) {
            cores = 0;
        }
        return cores;
    }

    private static final FileFilter CPU_FILTER = new FileFilter() {
        @Override
        public boolean accept(File pathname) {
            String path = pathname.getName();
            return Pattern.matches("cpu[0-9]", path);
        }
    };

    /**
     * 获取RAM 总内存（KB）
     *
     * @return
     */
    public static String getRamTotalMemory(Context mContext) {
        String result = "";
        try {
            // If the service is null, memoryInfo keeps its default fields, so the result is "0".
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
            }

            return memoryInfo.totalMem / unit_size + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取RAM最大可用内存（KB）
     *
     * @return
     */
    public static String getRamAvailableMemory(Context mContext) {

        String result = "";
        try {
            ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            if (am != null) {
                am.getMemoryInfo(memoryInfo);
            }

            return memoryInfo.availMem / unit_size + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取ROM 总内存大小（KB）
     *
     * @return
     */
    public static String getRomTotalMemory() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        // The int block size and count widen to long when assigned, so totalBlocks * blockSize is
        // computed in long arithmetic before dividing by unit_size.
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        String result = String.valueOf(totalBlocks * blockSize / unit_size);
        return result;
    }

    /**
     * 获取ROM 可用大小（KB）
     *
     * @return
     */
    public static String getRomAvailableMemory() {
        String path = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSize();
        long availableBlocks;
        // API 18 and above uses the long variant; older versions fall back to the int count.
        if (Build.VERSION.SDK_INT >= 18) {
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            availableBlocks = stat.getAvailableBlocks();
        }
        String result = String.valueOf(availableBlocks * blockSize / unit_size);
        return result;
    }


    /**
     * 获取屏幕分辨率
     *
     * @param context
     * @return
     */
    public static String getScreenResolution(Context context) {
        // Reports the resources' DisplayMetrics as width x height in pixels, for example
        // "1080x2340".
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels + "x" + dm.heightPixels;
    }

}
