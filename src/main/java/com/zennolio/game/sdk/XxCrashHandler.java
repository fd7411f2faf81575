/*
 * Crash capture that installs itself as the process-wide default uncaught exception handler. On a
 * crash it builds a text report and saves it through XxCrashHandlerInfoUtils. The report holds the
 * package version, device brand, model and API level, the thread name and the full stack trace. It
 * then writes the crash time into the SPUtils preference file and passes the crash on to whichever
 * handler was installed before it, or prints the trace if there was none. init must run with a
 * Context before any crash, since uncaughtException reads mContext.
 */
package com.zennolio.game.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;

import com.zennolio.gamesdk.utils.SPUtils;
import com.zennolio.gamesdk.utils.XxCrashHandlerInfoUtils;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 崩溃捕获：保存崩溃信息和时间，下次启动时由LogReportUtils.initLogReport上报
 */
public class XxCrashHandler implements Thread.UncaughtExceptionHandler {

    private static XxCrashHandler instance;
    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private XxCrashHandler() {
    }

    public static XxCrashHandler getInstance() {
        if (instance == null) {
            instance = new XxCrashHandler();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        // Skips re-registration when init is called again; otherwise mDefaultHandler would become
        // this object and the crash would loop back into itself.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            XxCrashHandlerInfoUtils.saveCrashHandlerInfo(mContext, getCrashInfo(thread, ex));
            // commit而非apply：进程随后结束
            mContext.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).edit()
                    .putString(SPUtils.ERRORLOGTIME, time).commit();
        } catch (Throwable e) {
            Log.e("xinxin", "save crash info fail", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }

    private String getCrashInfo(Thread thread, Throwable ex) {
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append("\n");
            sb.append("versionCode=").append(pi.versionCode).append("\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        sb.append("brand=").append(Build.BRAND).append("\n");
        sb.append("model=").append(Build.MODEL).append("\n");
        sb.append("sdk=").append(Build.VERSION.SDK_INT).append("\n");
        sb.append("thread=").append(thread.getName()).append("\n");
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        sb.append(writer.toString());
        return sb.toString();
    }
}
