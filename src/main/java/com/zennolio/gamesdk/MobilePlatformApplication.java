/*
 * Redirects System.out and System.err into a timestamped .log file under an external-storage
 * folder, and installs itself as the default uncaught-exception handler. A crash writes an .html
 * report (a logcat dump followed by the stack trace) into the parent folder, then hands the
 * exception on. The constructor runs through getApp and captures the previous default handler
 * before replacing it; uncaughtException later relies on that stored handler.
 */
package com.zennolio.gamesdk;

import android.app.Application;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.zennolio.gamesdk.base.CommonFunctionUtils;
import com.zennolio.gamesdk.base.PhoneBaseInfoHelper;
import com.zennolio.gamesdk.log.XxUploadLog;
import com.zennolio.gamesdk.net.status.XxBaseInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class MobilePlatformApplication extends Application  implements
		Thread.UncaughtExceptionHandler {

	private static final boolean DEBUG = false;
	private static MobilePlatformApplication app;
	/**
	 * Default handler that was in place before this object took over; uncaughtException forwards
	 * every crash to it so the earlier crash behaviour still runs.
	 */
	private Thread.UncaughtExceptionHandler originalHandler;
	
	private static final String TAG = "XinXin.App";

	/**
	 * The first call runs the constructor, which installs the handler and redirects output; later
	 * calls return that same object.
	 */
	public static MobilePlatformApplication getApp() {
		if (app == null) {
			app = new MobilePlatformApplication();
		}

		return app;
	}

	private MobilePlatformApplication() {
		// Must be read before the next line replaces it, otherwise this object would be stored as
		// its own original handler and forward crashes to itself.
		originalHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
		
		try {
			// Clears old files from the log folder so only this run's log remains; if the folder
			// cannot be obtained, the null path throws and the catch leaves output unredirected.
			CommonFunctionUtils.deleteSubFile(getLogExternalRoot().getPath());
			File f=getLogExternalRoot();
			String fpathName="xx";
			// The name is "xx" plus a millisecond timestamp plus ".log", so separate runs get
			// separate files.
			fpathName+= new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss.SSS",Locale.getDefault()).format(new Date());
			fpathName+=".log";
			File file=new File(f,fpathName);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			// Autoflush is on, so each println reaches the file even if the process dies right
			// after.
			PrintStream log = new PrintStream(fileOutputStream, true);
			System.setOut(log);
			System.setErr(log);
		} catch (Exception e) {
			Log.e(TAG, "Can not initialize log output", e);
		} 
	}
	

    /**
     * Crash reports go in this folder, one level above the log subfolder; the result is null when
     * storage gives no directory or the folder cannot be created.
     */
    private File getExternalRoot() {
    	// Assume the external storage is available
    	File f = Environment.getExternalStorageDirectory();
    	if (f != null) {
    		f = new File(f, "com.zennolio.mobile");
			if (!f.exists() && !f.mkdirs()) {
				f = null;
			}
    	}
    	return f;
    }
    
    private File getLogExternalRoot() {
    	// Assume the external storage is available
    	File f = Environment.getExternalStorageDirectory();
    	if (f != null) {
    		f = new File(f, "com.zennolio.mobile" + File.separator + "log");
			if (!f.exists() && !f.mkdirs()) {
				f = null;
			}
    	}
    	return f;
    }    
    
	
	/**
	 * Free space is block size times available blocks, and the comparison is strict: with
	 * 4096-byte blocks and 1000 free blocks, a request of 4,096,000 returns false. Unmounted
	 * storage also returns false.
	 */
	public boolean isExternalStorageEnough(long requiredSpaceBytes) {
		
		boolean isStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		if (isStorageMounted) {
			File externalFileDir = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(externalFileDir.getPath());
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			return requiredSpaceBytes < (blockSize * availableBlocks);
		}
		return false;
	}

	/**
	 * Runs logcat with -d, so it dumps the current buffer and exits. It uses the long format and a
	 * verbose filter for all tags, and copies each line into pw with the platform line separator.
	 */
	private void logcat(PrintWriter pw) {
		try {
			ArrayList<String> commandLine = new ArrayList<>();
			commandLine.add("logcat");
			commandLine.add("-d");
			commandLine.add("-v");
			commandLine.add("long");
			commandLine.add("*:V");

			Process logcatProcess = Runtime.getRuntime().exec(commandLine.toArray(new String[commandLine.size()]));
			BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
			String line;
			String lend = System.getProperty("line.separator");
			while ((line = reader.readLine()) != null) {
				pw.append(line);
				pw.append(lend);
			}
			reader.close();
		} catch (IOException e) {
			// The logcat dump is optional; the crash report is written without it
		}
	}
	
	


	@Override
	public void uncaughtException(Thread thr, Throwable ex) {
		try {
			File f=getExternalRoot();
			// The report name is "crash_" plus the phone id, "_", the timestamp and ".html".
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH.mm.ss.SSS",Locale.CHINA);
			String fName="crash_";
			String pid= PhoneBaseInfoHelper.getPhoneId(XxBaseInfo.gContext);
			fName=fName+pid+"_";
			fName += sdf.format(new Date());
			fName+=".html";
			File f2=new File(f,fName);
			FileOutputStream fileOutputStream = new FileOutputStream(f2);
			PrintWriter pw=new PrintWriter(fileOutputStream);
			logcat(pw);
			ex.printStackTrace(pw);
			pw.close();
		} catch (Exception e) {
			// Ignore and let the next exception handler handle it
		} finally {
			// Runs in finally, so the previous handler is called even when writing the report
			// fails; with no previous handler, the log file is uploaded instead.
			if (originalHandler != null) {
				originalHandler.uncaughtException(thr, ex);
			}else{
				XxUploadLog.uploadLogFile();
			}
		}
	}
}
