/*
 * Copies the bundled asset WXPayEntryActivity.txt into the app's private files directory as
 * WXPayEntryActivity.java, reached through a lazily created shared instance. createPackage hands
 * off to wirteData, which opens the asset through getInputStr and streams it out. If the asset
 * cannot be opened, nothing is written.
 */
package com.zennolio.gamesdk.createpackage;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class XxCreatePackage {
	private final String TAG = "XxCreatePackage";

	private static XxCreatePackage mCreatePackage;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized XxCreatePackage getInstance() {
		if (mCreatePackage == null) {
			mCreatePackage = new XxCreatePackage();
		}
		return mCreatePackage;
	}

	public void createPackage(Activity context) {
		wirteData(context);
	}

	private void wirteData(Activity context) {
		InputStream inputStr = getInputStr(context);
		if (inputStr == null) {
			return;
		}
		// Written to the app's private files directory; an existing file with this name is
		// overwritten. Both streams are closed on every path.
		try (InputStream in = inputStr;
			 OutputStream outputStr = new FileOutputStream(context.getFilesDir() + "/WXPayEntryActivity.java")) {
			int length = 0;

			byte[] bytes = new byte[1024];
			// read returns -1 at end of stream. Only the first length bytes of each chunk are
			// written, so a short final read does not copy stale bytes from the 1024-byte buffer.
			while ((length = inputStr.read(bytes)) != -1) {
				outputStr.write(bytes, 0, length);
			}
			Log.i(TAG, "写入完成！");

		} catch (FileNotFoundException e) {
			Log.i(TAG, "IO异常！");
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, "IO异常！");
			e.printStackTrace();
		}
	}

	private InputStream getInputStr(Activity context) {

		AssetManager am = context.getAssets();

		try {
			// A failed open is logged and turned into null, which wirteData treats as nothing to
			// copy.
			return am.open("WXPayEntryActivity.txt");
		} catch (IOException e) {
			Log.i(TAG, "出异常了");
		}
		return null;
	}

	private File getOutputFile(Activity context) {
		String appPackageName = context.getPackageName();
		// The result is a relative path, for example "com.example.game" becomes
		// "com/example/game/wxapii/".
		String desPath = appPackageName.replace(".", "/") + "/wxapii/";
		File file = new File(desPath);

		Log.i(TAG, "desPath=" + desPath);
		if (!file.exists()) {
			file.mkdir();
		}
		File dirFile = new File("");
		Log.i(TAG, "dirFile=" + dirFile.toString());
		return dirFile;
	}
}
