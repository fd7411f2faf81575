/*
 * Stores one crash report as xinxin_crash.log in the app's files directory, reads it back as UTF-8
 * and deletes it. Each save overwrites the previous report. Read and write errors are logged and
 * swallowed.
 */
package com.zennolio.gamesdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 崩溃信息保存在应用私有目录，下次启动时上报后删除
 */
public class XxCrashHandlerInfoUtils {

    private static final String FILE_NAME = "xinxin_crash.log";

    private static File getFile(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    public static void saveCrashHandlerInfo(Context context, String info) {
        try {
            FileOutputStream out = new FileOutputStream(getFile(context));
            out.write(info.getBytes("UTF-8"));
            // sync forces the bytes to storage before close, so the report survives even if the
            // process ends right after writing.
            out.getFD().sync();
            out.close();
        } catch (Exception e) {
            LogUtil.e("saveCrashHandlerInfo " + e.getMessage());
        }
    }

    /**
     * 没有崩溃信息时返回空串
     */
    public static String getCrashHandlerInfo(Context context) {
        File file = getFile(context);
        if (!file.exists()) {
            return "";
        }
        try {
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads in 4 KB chunks until -1 and decodes once at the end. Decoding once keeps
            // multi-byte characters intact when they are split across chunk boundaries.
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            LogUtil.e("getCrashHandlerInfo " + e.getMessage());
            return "";
        }
    }

    public static void delCrashHandlerInfo(Context context) {
        getFile(context).delete();
    }
}
