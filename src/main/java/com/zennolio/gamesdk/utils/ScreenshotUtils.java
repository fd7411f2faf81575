/*
 * Saves PNG images, either a screenshot of an activity or a given bitmap, into a folder named
 * after the app, then asks the media scanner to index the file. The folder sits under the external
 * storage root when it is mounted and under the cache directory otherwise. Files are named by
 * epoch seconds, so two saves in the same second write to the same file and the later one
 * overwrites it.
 */
package com.zennolio.gamesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import com.jraska.falcon.Falcon;
import com.zennolio.gamesdk.base.CommonFunctionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenshotUtils {
    /**
     * Falcon writes the activity's screenshot into the file, and the scan broadcast then asks the
     * media scanner to index it.
     */
    public static void copytocustompicturelib(Activity activity) throws IOException {
        long time = System.currentTimeMillis() / 1000;
        File file = createFile(activity, CommonFunctionUtils.getAppName(activity), time+".png");
        Falcon.takeScreenshot(activity, file);
        Uri uri = Uri.fromFile(file);
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Creates the folder and an empty file when they are absent. An existing file is returned as
     * it is and overwritten by the caller's write.
     */
    public static File createFile(Context context, String dirName, String fileName) throws IOException {
        String  FilePath = getRealPath(context) + "/" + dirName + "/";
        File fileDir = new File(FilePath);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        File file = new File(FilePath, fileName);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * 获取最佳路径
     *
     * @return
     */
    public static String getRealPath(Context context) {

        String RealPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            RealPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            RealPath = context.getCacheDir().getPath();
        }
        return RealPath;
    }
    public static void saveImageToGallery(Activity activity,Bitmap bmp) {
        try {
            long time = System.currentTimeMillis() / 1000;
            File file = createFile(activity, CommonFunctionUtils.getAppName(activity),time+ ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // PNG is lossless, so the quality value of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            try {
                fos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Passes null MIME types and no callback, so the scanner infers the type and nothing
            // is notified when the scan finishes.
            MediaScannerConnection.scanFile(activity, new String[]{file.toString()},
                    null,
                    null);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
