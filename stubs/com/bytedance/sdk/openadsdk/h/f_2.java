// Stand-in for the Pangle ad SDK: the internal lookup of a preloaded video's address (h/f/a.java spells it f_2).
package com.bytedance.sdk.openadsdk.h;

import android.net.Uri;

import com.bytedance.sdk.openadsdk.h.a.c;

import java.io.File;

public class f_2 {

    private static final f_2 INSTANCE = new f_2();

    private boolean started;

    public static f_2 a() {
        return INSTANCE;
    }

    public synchronized void d() {
        started = true;
    }

    /**
     * The address to play a video from: the cached file when a preload kept the video under key,
     * else the url itself. The two flags are not needed by this stand-in.
     */
    public synchronized String a(boolean flag, boolean hasKey, String key, String url) {
        c cache = e_2.c();
        if (started && e_2.cachedAddressOn && cache != null && key != null) {
            File file = cache.a(key);
            if (file.isFile()) {
                return Uri.fromFile(file).toString();
            }
        }
        return url;
    }
}
