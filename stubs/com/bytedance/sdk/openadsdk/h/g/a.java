// Stand-in for the Pangle ad SDK: its internal storage helper for the video cache.
package com.bytedance.sdk.openadsdk.h.g;

import android.content.Context;
import android.os.Environment;

import com.bytedance.sdk.openadsdk.core.m;

import java.io.File;

public class a {

    /**
     * Whether external storage is mounted.
     */
    public static boolean d() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static Context b() {
        return m.a();
    }

    /**
     * The directory name under the app's external cache directory (its internal one when there is
     * none).
     */
    public static File a(Context context, String name) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, name);
    }
}
