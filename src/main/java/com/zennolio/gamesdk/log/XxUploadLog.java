/*
 * Crash log upload. uploadLogFile scans one external-storage folder for crash_ files, reads each
 * as UTF-8 text and posts it as an error log of type 3 with its modification time. Each file gets
 * its own request and is deleted only in that request's success callback, so a failed upload keeps
 * it for the next call.
 */
package com.zennolio.gamesdk.log;

import android.os.Environment;

import com.zennolio.gamesdk.net.http.Callback;
import com.zennolio.gamesdk.net.http.XxHttpUtils;
import com.zennolio.gamesdk.net.model.BaseData;
import com.zennolio.gamesdk.net.service.BaseService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 上报sd卡上的崩溃日志（com.zennolio.mobile/crash_*.html），上报成功后删除
 */
public class XxUploadLog {

    public static void uploadLogFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "com.zennolio.mobile");
        File[] files = dir.listFiles();
        // listFiles returns null when the folder is missing or unreadable, so nothing is uploaded
        // then.
        if (files == null) {
            return;
        }
        for (final File file : files) {
            if (!file.isFile() || !file.getName().startsWith("crash_")) {
                continue;
            }
            String msg;
            try {
                msg = read(file);
            } catch (Exception e) {
                Log.e("xinxin", "uploadLogFile " + e.getMessage());
                continue;
            }
            // The error time is the file's last-modified time, not the upload time.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(file.lastModified()));
            XxHttpUtils.getInstance().post()
                    .url(BaseService.getInstance().SDK_ERRORLOG_URL())
                    .addParams("msg", msg)
                    .addParams("type", "3")
                    .addParams("error_time", time)
                    .build().execute(new Callback<BaseData>(BaseData.class) {
                @Override
                protected void onNext(BaseData data) {
                    file.delete();
                }

                @Override
                protected void onError(int code, String msg) {
                    Log.e("xinxin", "uploadLogFile onError:" + code + "," + msg);
                }
            });
        }
    }

    private static String read(File file) throws Exception {
        FileInputStream in = new FileInputStream(file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
